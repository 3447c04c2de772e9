/*
 * Bridges a Tapjoy interstitial placement into Fyber's interstitial mediation. Construction
 * immediately requests content through a Handler on the main looper, which creates a TJPlacement
 * with this adapter as its listener. Tapjoy callbacks become Fyber events: ready content marks an
 * ad available, a failed or empty request fires a validation error, showing fires an impression
 * and dismissing fires a close. show() relies on the posted request having already assigned
 * tjPlacement.
 */
package com.fyber.mediation.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fyber.ads.interstitials.mediation.InterstitialMediationAdapter;
import com.fyber.utils.FyberLogger;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;

import java.util.Map;

import unnamed.CompletionCallback;
import unnamed.TapjoyPlacementListener2;

/**
 * {@link InterstitialMediationAdapter} implementation of Tapjoy.
 */
public class TapjoyInterstitialMediationAdapter extends InterstitialMediationAdapter<TapjoyMediationAdapter> implements TapjoyPlacementListener2{

    private static final String TAG = TapjoyInterstitialMediationAdapter.class.getSimpleName();
    private final Map<String, Object> configs;
    private final Handler mHandler;
    private Activity mActivity;

    TJPlacement tjPlacement;

    public TapjoyInterstitialMediationAdapter(TapjoyMediationAdapter fyberMediationAdapter,
                                       Activity activity,
                                       Map<String, Object> configs) {
        super(fyberMediationAdapter);
        // Bound to the main looper, so placement creation runs on the UI thread whichever thread
        // builds the adapter.
        mHandler = new Handler(Looper.getMainLooper());
        mActivity = null;
        mActivity = activity;
        this.configs = configs;
        // The first request starts as soon as the adapter exists.
        checkForAds(activity);
    }

    @Override
    protected void checkForAds(final Context context) {
        FyberLogger.i(TAG, "checkForAds()");
        mHandler.post(new Runnable() {
            @Override
            public void run()
            {
                // Each request replaces tjPlacement, so show() always uses the most recently
                // requested placement.
                tjPlacement = new TJPlacement(context, TapjoyMediationAdapter.INTERSTITIAL, TapjoyInterstitialMediationAdapter.this);
                tjPlacement.requestContent();
            }
        });
    }

    @Override
    protected boolean show(Activity activity) {
        FyberLogger.i(TAG, "show()");
        // tjPlacement is set only when the posted runnable runs, so show() must not be called
        // before that; it reports true without checking that content is available.
        tjPlacement.showContent();
        return true;
    }

    @Override
    public void onRequestSuccess(TJPlacement tjPlacement) {
        // A successful request alone does not mark an ad available; that waits for onContentReady.
        if (!tjPlacement.isContentAvailable()) {
            fireValidationErrorEvent("No Tapjoy interstitials available");
        }

    }

    @Override
    public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
        fireValidationErrorEvent("Tapjoy interstitial request failed");
    }

    @Override
    public void onContentReady(TJPlacement tjPlacement)
    {
        setAdAvailable();
    }

    @Override
    public void onContentShow(TJPlacement tjPlacement)
    {
        fireImpressionEvent();
    }

    @Override
    public void onContentDismiss(TJPlacement tjPlacement)
    {
        fireCloseEvent();
    }

    @Override
    public void onRewardRequest(TJPlacement tjPlacement, CompletionCallback completionCallback, String claimValue, int rewardValue)
    {
        // This is not used as we don't expect any reward
    }

    /**
     * Purchase requests get no handling and no callback completion.
     */
    @Override
    public void onPurchaseRequest(TJPlacement tjPlacement, CompletionCallback completionCallback, String purchaseValue) {

    }
}
