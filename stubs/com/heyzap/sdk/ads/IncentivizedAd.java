// Stand-in for Heyzap's rewarded video: once fetched it is available; showing it plays to the end at once and
// tells the listener onComplete.
package com.heyzap.sdk.ads;

import android.app.Activity;

public class IncentivizedAd {
    private static boolean fetched;
    private static HeyzapAds.OnIncentiveResultListener listener;

    public static void fetch() {
        fetched = HeyzapAds.started;
    }

    public static boolean isAvailable() {
        return fetched;
    }

    public static void setOnIncentiveResultListener(HeyzapAds.OnIncentiveResultListener resultListener) {
        listener = resultListener;
    }

    public static void display(Activity activity) {
        if (!fetched) {
            return;
        }
        fetched = false;
        if (listener != null) {
            listener.onComplete(null);
        }
    }
}
