// Stand-in for the Heyzap ads SDK: starting it makes its ads available (see InterstitialAd, IncentivizedAd).
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

public class HeyzapAds {
    static boolean started;

    /** Told whether a rewarded video was watched to the end. */
    public interface OnIncentiveResultListener {
        void onComplete(String tag);

        void onIncomplete(String tag);
    }

    public static void start(String publisherId, Activity activity) {
        Log.i("HeyzapAds", "start");
        started = true;
    }
}
