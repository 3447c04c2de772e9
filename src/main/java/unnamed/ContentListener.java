package unnamed;

/**
 * Neither callback carries a placement or name, unlike TapjoyPlacementListener2.
 */
public interface ContentListener {

    /**
     * Notifies that the content is ready
     */
    void onContentReady();

    /**
     * Notifies that the content has been closed
     */
    void onClosed();
}
