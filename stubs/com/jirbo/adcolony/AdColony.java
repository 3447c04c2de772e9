// Stand-in for the AdColony SDK's lifecycle calls: nothing configures it here, so it reports not configured.
package com.jirbo.adcolony;

import android.app.Activity;

public class AdColony {
    private static boolean configured;
    private static Activity resumedActivity;

    public static boolean isConfigured() {
        return configured;
    }

    public static void pause() {
        resumedActivity = null;
    }

    public static void resume(Activity activity) {
        resumedActivity = activity;
    }
}
