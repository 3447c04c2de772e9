// Stand-in for the Chartboost SDK's activity hooks: it shows no ad of its own, so it never consumes Back.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {
    private static void log(String event, Activity activity) {
        Log.d("Chartboost", event + " " + activity.getClass().getSimpleName());
    }

    public static boolean onBackPressed() {
        return false;
    }

    public static void onStart(Activity activity) {
        log("onStart", activity);
    }

    public static void onResume(Activity activity) {
        log("onResume", activity);
    }

    public static void onPause(Activity activity) {
        log("onPause", activity);
    }

    public static void onStop(Activity activity) {
        log("onStop", activity);
    }

    public static void onDestroy(Activity activity) {
        log("onDestroy", activity);
    }
}
