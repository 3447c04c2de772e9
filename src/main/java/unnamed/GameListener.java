package unnamed;

/**
 * Ads: the interstitial shown between deaths, the rewarded video and the offer wall.
 */
public interface GameListener {
    boolean isInterstitialReady();

    void loadInterstitial();

    void showInterstitial();

    boolean isVideoLoading();

    boolean isVideoAvailable();

    void loadVideo();

    /**
     * The listener gets onResult(completed, points) once the video closes.
     */
    void showVideo(ResultListener listener);

    boolean isOfferwallAvailable();

    /**
     * The listener gets the points earned on the offer wall.
     */
    void showOfferwall(ProgressListener listener);
}
