package unnamed;

public interface GameSession {
    boolean isRunning();

    /**
     * The first category is an int and the third a String.
     */
    void reportEvent(int category,String name,String category1,int value);
    boolean isUnlocked(String id);

    void reportError(Throwable err);

    void showMessage(String object);

    /**
     * Starts the platform's services; the platform then calls app.onPlatformInitialized() on the
     * game's thread.
     */
    void setScreen(AppGame app);

    void consumeGameRequestInvite();

    int getCounter(String name);

    void setPaused(boolean optionsVisible);

    String getGameRequestInvitedIp();
    /**
     * Returns a NetworkClient, and callers should go by that type.
     */
    NetworkClient getSettings();

    GameListener getInventory();

    PurchaseListener getStats();

    int getClientVersion();

    int getGold();

    boolean isOnline();

    boolean isInternetConnectionTooSlow();

    boolean isInternetConnectionSlowButAvailable();

    float getOsApiLevel();

    boolean canUseFrameBuffers();

    boolean isTouchDevice();

    String getLanguage();
    PurchaseBridge getShop();
    GameServices getMatch();
}
