/*
 * Static entry points that each forward their arguments to the object returned by ha.a(), adding
 * no checks or state of their own.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.tapjoy.internal.ha;

import java.util.Hashtable;

public final class TapjoyFacade {
    public static void setMessageListener(int i, MessageListener messageListener) {
        ha.a().a(i, messageListener);
    }

    public static boolean isConnected() {
        return ha.a().g();
    }

    /**
     * onActivityResume and onActivityPause pass the same Activity to two different methods, a and
     * b, of that object.
     */
    public static void onActivityResume(Activity activity) {
        ha.a().a(activity);
    }

    public static boolean requestAction(Context context, String str, Hashtable hashtable) {
        // Passes null as the fourth argument and returns that call's boolean unchanged.
        return ha.a().a(context, str, hashtable, null);
    }

    public static void onActivityPause(Activity activity) {
        ha.a().b(activity);
    }

    public static void setDebugEnabled(boolean z) {
        ha.a().a(z);
    }

    public static void setOfferListener(OfferListener offerListener) {
        ha.a().a(offerListener);
    }

    public static void setVideoListener(VideoListener2 videoListener2) {
        ha.a().a(videoListener2);
    }

    public static void trackPurchase(String itemName, String currency, double d, String placement) {
        ha.a().a(itemName, currency, d, placement);
    }
}
