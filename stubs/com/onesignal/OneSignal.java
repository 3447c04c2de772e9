// Stand-in for the OneSignal push SDK: it keeps the subscription state; no message is received from outside
// (a push arrives as the broadcast that AndroidPushNotificationReceiver handles).
package com.onesignal;

import android.content.Context;
import android.util.Log;

public class OneSignal {
    private static Context appContext;
    private static boolean subscribed = true;

    public static void init(Context context, String appId) {
        appContext = context.getApplicationContext();
        Log.i("OneSignal", "init " + appId);
    }

    public static void setSubscription(boolean enable) {
        subscribed = enable;
    }
}
