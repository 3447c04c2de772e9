/*
 * Serves ads for the game through the Heyzap and Tapjoy SDKs. init must run once before anything
 * else: it starts both SDKs and prefetches an interstitial and a rewarded video. The load methods
 * fetch only when nothing is cached. The show methods display what is cached and record the time.
 * Ad callbacks reach the game's listeners through Gdx.app.postRunnable, so they run on the game's
 * thread. The videoRequested flag links loadVideo and isVideoLoading.
 */
package unnamed;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.heyzap.sdk.ads.InterstitialAd;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

import java.util.Hashtable;

/**
 * Ads through Heyzap (interstitial, rewarded video) and the Tapjoy offer wall, recording when an
 * interstitial or video was last displayed.
 */
public class AdsWrapper implements GameListener {
    
    /** The points a watched video earns, as the free-items screen shows ("+5"). */
    private static final int VIDEO_POINTS = 5;

    private Activity activity;
    private long lastShownInterstitialTimestamp;
    private long lastShownVideoTimestamp;
    /**
     * Set only when loadVideo starts a fetch; cleared lazily by isVideoLoading once a video is
     * available.
     */
    private boolean videoRequested;
    
    public AdsWrapper(Activity activity){
        this.activity = activity;
    }
    
    /**
     * Prefetching here lets an interstitial and a video be ready before their first show.
     */
    public void init(){
        HeyzapAds.start("YOUR_HEYZAP_PUBLISHER_ID", activity);
        TapjoyFacade.requestAction(activity, "YOUR_TAPJOY_SDK_KEY", new Hashtable<String, Object>());
        InterstitialAd.fetch();
        loadVideo();
    }

    @Override
    public boolean isInterstitialReady() {
        return InterstitialAd.isAvailable();
    }

    @Override
    public void loadInterstitial() {
        if(!InterstitialAd.isAvailable()){
            InterstitialAd.fetch();
        }
    }

    @Override
    public void showInterstitial() {
        InterstitialAd.display(activity);
        
        // Taken right after display is requested, whether or not the ad actually appears.
        lastShownInterstitialTimestamp = System.currentTimeMillis();
    }

    /**
     * True from loadVideo until a video is available.
     */
    @Override
    public boolean isVideoLoading() {
        // Reading also clears the flag, so once a video is available every later call returns
        // false until loadVideo starts another fetch.
        if(videoRequested && IncentivizedAd.isAvailable()){
            videoRequested = false;
        }
        return videoRequested;
    }

    @Override
    public void loadVideo() {
        if(!IncentivizedAd.isAvailable()){
            // Stays false when a video is already cached, so isVideoLoading then reports no
            // loading.
            videoRequested = true;
            IncentivizedAd.fetch();
        }
    }

    /**
     * The listener is told on the game's thread: (true, VIDEO_POINTS) when the video was watched to
     * the end, (false, 0) otherwise.
     */
    @Override
    public void showVideo(final ResultListener listener) {
        // With no video available, nothing is displayed, no timestamp is recorded and the listener
        // is never called.
        if(IncentivizedAd.isAvailable()){
            // A new result listener is set on every showing, so results go to the listener of the
            // latest call.
            IncentivizedAd.setOnIncentiveResultListener(new HeyzapAds.OnIncentiveResultListener() {
                @Override
                public void onComplete(String tag) {
                    postResult(listener, true, VIDEO_POINTS);
                }

                @Override
                public void onIncomplete(String tag) {
                    postResult(listener, false, 0);
                }
            });
            IncentivizedAd.display(activity);
            
            lastShownVideoTimestamp = System.currentTimeMillis();
        }
    }

    private static void postResult(final ResultListener listener, final boolean success, final int points) {
        // Wraps the result in a Runnable so onResult runs on the game's thread, not inside the ad
        // callback.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                listener.onResult(success, points);
            }
        });
    }

    @Override
    public boolean isVideoAvailable() {
        return IncentivizedAd.isAvailable();
    }

    @Override
    public boolean isOfferwallAvailable() {
        // Counts as available once Tapjoy is connected; no offer wall content is fetched in
        // advance.
        return TapjoyFacade.isConnected();
    }

    /**
     * Currency earned on the offer wall reaches the listener as onProgress(amount), and its closing
     * as onComplete(), both on the game's thread.
     */
    @Override
    public void showOfferwall(final ProgressListener listener) {
        // Replaced on each call, so only the newest ProgressListener receives earned currency.
        TapjoyFacade.setOfferListener(new OfferListener() {
            @Override
            public void onEarnedCurrency(String currencyName, final int amount) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(amount);
                    }
                });
            }
        });
        // One Runnable serves both ends of the placement, a failed request and a dismissed wall.
        final Runnable complete = new Runnable() {
            @Override
            public void run() {
                listener.onComplete();
            }
        };
        // A fresh placement is requested on each call, and its content is shown as soon as it is
        // ready.
        new TJPlacement(activity, "offerwall", new TJPlacementListener() {
            @Override
            public void onRequestFailure(TJPlacement placement, String error) {
                Gdx.app.postRunnable(complete);
            }

            @Override
            public void onContentReady(TJPlacement placement) {
                placement.showContent();
            }

            @Override
            public void onContentDismiss(TJPlacement placement) {
                Gdx.app.postRunnable(complete);
            }
        }).requestContent();
    }

    /**
     * Zero until showInterstitial is first called.
     */
    public long getLastShownInterstitialTimestamp() {
        return lastShownInterstitialTimestamp;
    }

    /**
     * Zero until a video is first displayed.
     */
    public long getLastShownVideoTimestamp() {
        return lastShownVideoTimestamp;
    }

}
