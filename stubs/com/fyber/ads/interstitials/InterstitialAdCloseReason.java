// Stand-in for the Fyber SDK's interstitial close reason (not served): only the type, which
// unnamed.InterstitialAdListener names.
package com.fyber.ads.interstitials;

public enum InterstitialAdCloseReason {
}
