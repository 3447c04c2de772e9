package com.evvevo.game.android;

import android.app.Activity;

import com.evvevo.game.utils.AdsWrapper;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.InterstitialAd;
import com.heyzap.sdk.ads.VideoAd;

/**
 * Ads through Heyzap, recording when an interstitial or video was last displayed.
 */
public class AndroidAdsWrapper implements AdsWrapper {
    
    private Activity activity;
    private long lastShownInterstitialTimestamp;
    private long lastShownVideoTimestamp;
    
    public AndroidAdsWrapper(Activity activity){
        this.activity = activity;
    }
    
    @Override
    public void init(){
        HeyzapAds.start("YOUR_HEYZAP_PUBLISHER_ID", activity);
    }

    @Override
    public void showInterstitial() {
        InterstitialAd.display(activity);
        
        // This time is taken right after display is requested, not when the ad closes.
        lastShownInterstitialTimestamp = System.currentTimeMillis();
    }

    @Override
    public void fetchVideoAdIfNeeded() {
        // A fetch is made only when no video is ready, so repeated calls don't refetch.
        if(!VideoAd.isAvailable()){
            VideoAd.fetch();
        }
    }

    @Override
    public void showVideoAdIfAvailable() {
        if(VideoAd.isAvailable()){
            VideoAd.display(activity);
            
            // The timestamp changes only when a video was actually available.
            lastShownVideoTimestamp = System.currentTimeMillis();
        }
    }

    @Override
    public boolean isVideoAdAvailable() {
        return VideoAd.isAvailable();
    }

    @Override
    public long getLastShownInterstitialTimestamp() {
        return lastShownInterstitialTimestamp;
    }

    @Override
    public long getLastShownVideoTimestamp() {
        return lastShownVideoTimestamp;
    }

}
