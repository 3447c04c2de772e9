// Stand-in for ru.lenovo.banner_2 (an outside package that AndroidLauncher.onCreate calls first): it only logs.
package ru.lenovo;

import android.app.Activity;
import android.util.Log;

public class banner_2 {
    public static void lenovo(Activity activity) {
        Log.i("banner_2", "lenovo(" + activity.getClass().getSimpleName() + ")");
    }
}
