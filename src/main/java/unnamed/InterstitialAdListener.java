/*
 * Callbacks for an interstitial being shown, closed with a reason, or failing with a string.
 */
package unnamed;

import com.fyber.ads.interstitials.InterstitialAdCloseReason;

public abstract interface InterstitialAdListener
{
  public abstract void onInterstitialAdClosed(InterstitialAdCloseReason paramInterstitialAdCloseReason);
  
  public abstract void onInterstitialAdError(String paramString);
  
  public abstract void onInterstitialAdShown();
}
