package unnamed;

public interface GameSession {
    boolean isRunning();

    /**
     * Schedules a local notification with title and text after delayMs; the same id replaces it.
     */
    void scheduleLocalNotification(int id,String title,String text,int delayMs);
    boolean isUnlocked(String id);

    void reportError(Throwable err);

    void showMessage(String object);

    /**
     * Starts the platform's services; the platform then calls app.onPlatformInitialized() on the
     * game's thread.
     */
    void setScreen(AppGame app);

    void consumeGameRequestInvite();

    int getRemoteSetting(String name);

    void setPushNotificationsEnabled(boolean enabled);

    String getGameRequestInvitedIp();
    /**
     * Returns a NetworkClient, and callers should go by that type.
     */
    NetworkClient getFacebookWrapper();

    GameListener getAdsWrapper();

    PurchaseListener getAnalyticsWrapper();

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
    GameServices getGameServices();
}
