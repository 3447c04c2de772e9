package unnamed;

/**
 * Facebook: login and game-request invites.
 */
public interface NetworkClient {
    void login(ResponseCallback callback);

    /**
     * data is the JSON attached to the request, or null; callback may be null.
     */
    void sendInvite(String message, String data, ListCallback callback);
}
