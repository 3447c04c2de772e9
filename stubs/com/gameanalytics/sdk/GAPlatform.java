// Stand-in for GameAnalytics' activity hooks (for old Android versions): it keeps the session state.
package com.gameanalytics.sdk;

import android.app.Activity;

public class GAPlatform {
    private static boolean sessionActive;

    public static void onActivityPaused(Activity activity) {
        sessionActive = false;
    }

    public static void onActivityStopped(Activity activity) {
        sessionActive = false;
    }

    public static void onActivityResumed(Activity activity) {
        sessionActive = true;
    }
}
