/*
 * Two calls, show and dismiss, each bound to a given Activity.
 */
package unnamed;

import android.app.Activity;

public interface PopupController {
    void show(Activity activity);
    void dismiss(Activity activity);
}
