/*
 * Bridges a Tapjoy video placement into Fyber's rewarded-video mediation. The constructor
 * registers this adapter with TapjoyFacade as the video listener, then requests content on the
 * main thread, creating a TJPlacement with this adapter as the listener. Request outcomes are
 * reported through sendValidationEvent: Success when content is ready, NoVideoAvailable when a
 * request returns none, and NetworkError on failure. Playback callbacks map start to
 * notifyVideoStarted, completion to setVideoPlayed, dismissal to notifyCloseEngagement and errors
 * to notifyVideoError. startVideo relies on the request having already assigned tjPlacement.
 */
package com.fyber.mediation.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fyber.ads.videos.mediation.RewardedVideoMediationAdapter;
import com.fyber.ads.videos.mediation.TPNVideoValidationResult;
import com.fyber.utils.FyberLogger;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;

import java.util.Map;

import unnamed.CompletionCallback;
import unnamed.TapjoyFacade;
import unnamed.TapjoyPlacementListener2;
import unnamed.VideoListener2;

/**
 * {@link RewardedVideoMediationAdapter} implementation of Tapjoy listener.
 */
public class TapjoyRewardedVideoMediationAdapter extends RewardedVideoMediationAdapter<TapjoyMediationAdapter> implements TapjoyPlacementListener2, VideoListener2 {

    private static final String TAG = TapjoyRewardedVideoMediationAdapter.class.getSimpleName();
    private final Map<String, Object> configs;
    private final Handler mHandler;
    private final Activity mActivity;
    TJPlacement tjPlacement;

    public TapjoyRewardedVideoMediationAdapter(TapjoyMediationAdapter mediationAdapter, Activity activity, Map<String, Object> configs) {
        super(mediationAdapter);
        mHandler = new Handler(Looper.getMainLooper());
        mActivity = activity;
        this.configs = configs;
        // Registered before the request so that playback error and completion callbacks reach this
        // adapter.
        TapjoyFacade.setVideoListener(this);
        videosAvailable(mActivity);
    }

    /**
     * statusCode is ignored; every playback error is reported the same way.
     */
    @Override
    public void onVideoError(int statusCode)
    {
        // This message is sent when there is an error during video playback.
        notifyVideoError();
    }

    @Override
    public void onVideoComplete()
    {
        // This message is sent when the video is completed.
        setVideoPlayed();
    }

    @Override
    public void videosAvailable(final Context context) {

        FyberLogger.i(TAG, "videosAvailable()");
        mHandler.post(new Runnable() {
            @Override
            public void run()
            {

                // Each call replaces tjPlacement with a new placement whose callbacks come back to
                // this adapter.
                tjPlacement = new TJPlacement(context, TapjoyMediationAdapter.VIDEO, TapjoyRewardedVideoMediationAdapter.this);
                tjPlacement.requestContent();

              }
        });
    }

    @Override
    public void startVideo(Activity activity) {

        FyberLogger.i(TAG, "startVideo()");
        // tjPlacement is assigned only inside the posted runnable, so startVideo must not run
        // before that request has started.
        tjPlacement.showContent();

    }


    @Override
    public void onRequestSuccess(TJPlacement tjPlacement) {
        // A successful request with no content is reported as no video, while available content is
        // reported later through onContentReady.
        if (!tjPlacement.isContentAvailable()) {
            sendValidationEvent(TPNVideoValidationResult.NoVideoAvailable);
        }

    }

    @Override
    public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
        // Every request failure maps to NetworkError, whatever the TJError says.
        sendValidationEvent(TPNVideoValidationResult.NetworkError);
    }

    @Override
    public void onContentReady(TJPlacement tjPlacement)
    {
        sendValidationEvent(TPNVideoValidationResult.Success);
    }

    @Override
    public void onContentShow(TJPlacement tjPlacement)
    {
        notifyVideoStarted();
    }

    @Override
    public void onContentDismiss(TJPlacement tjPlacement)
    {
        // Dismissing the video closes the engagement; the reward itself rests on onVideoComplete
        // having called setVideoPlayed.
        notifyCloseEngagement();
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
