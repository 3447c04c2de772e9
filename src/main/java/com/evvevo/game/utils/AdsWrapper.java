/*
 * Declares platform ad hooks: init, interstitial and video ads, video fetching, and last-shown
 * timestamps.
 */
package com.evvevo.game.utils;

public interface AdsWrapper
{
	public long getLastShownInterstitialTimestamp();
	public long getLastShownVideoTimestamp();
	
	public void fetchVideoAdIfNeeded();
	public boolean isVideoAdAvailable();
	void showVideoAdIfAvailable();
	void showInterstitial();
	void init();
}
