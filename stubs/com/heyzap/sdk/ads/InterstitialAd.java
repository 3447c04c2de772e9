// Stand-in for Heyzap's interstitial: once fetched it is available; showing it records the impression and closes at once.
package com.heyzap.sdk.ads;

import android.app.Activity;

public class InterstitialAd {
    public static int displayCount;
    private static boolean fetched;

    public static void fetch() {
        fetched = HeyzapAds.started;
    }

    public static boolean isAvailable() {
        return fetched;
    }

    public static void display(Activity activity) {
        if (fetched) {
            displayCount++;
            fetched = false;
        }
    }
}
