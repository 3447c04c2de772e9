package unnamed;

/**
 * None of the three callbacks carries arguments, so no error detail is passed.
 */
public interface PlaybackListener {
    /**
     * Player playback completed.
     */
    void onComplete();

    /**
     * Player playback error occurred.
     */
    void onError();

    /**
     * Player is prepared.
     */
    void onPrepared();
}
