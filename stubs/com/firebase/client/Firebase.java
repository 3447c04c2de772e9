// Stand-in for the legacy Firebase client: keeps the Android context it is given.
package com.firebase.client;

import android.content.Context;

public class Firebase {
    private static Context androidContext;

    public static void setAndroidContext(Context context) {
        androidContext = context.getApplicationContext();
    }
}
