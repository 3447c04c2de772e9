package unnamed;

/**
 * Told when the store reports that purchases changed outside the game.
 */
public interface IabBroadcastListener {
    void onBroadcastReceived();
}
