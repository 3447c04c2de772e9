package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.net.HttpParametersUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The client of the item server's account calls. authenticate gets the api key that the item,
 * reward and purchase calls send; the handlers parse the answers and fill apiKey.
 */
public class ServerApi {

    private static ServerApi instance;

    String apiKey;

    public static ServerApi getInstance() {
        if (instance == null) {
            instance = new ServerApi();
        }
        return instance;
    }

    public String getApiKey() {
        return apiKey;
    }

    /**
     * Signs this device in by its id (pref ios_cfuuid, made once and kept) and the stored email.
     */
    public void authenticate(ResultCallback callback) {
        DebugOverlay.print("EvvevoServerHelper", "authenticate");
        String deviceId = PrefsStore.getInstance().getString("ios_cfuuid", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            PrefsStore.getInstance().putString("ios_cfuuid", deviceId);
        }
        Map<String, String> parameters = new HashMap<>();
        parameters.put("uuid", deviceId);
        parameters.put("email", PrefsStore.getInstance().getString("user_email", ""));
        send("https://items.shop.example/authenticate", parameters, new AuthResponseHandler(this, callback));
    }

    public void updateEmail(ResultCallback callback) {
        DebugOverlay.print("EvvevoServerHelper", "update email");
        Map<String, String> parameters = new HashMap<>();
        parameters.put("api_key", apiKey);
        parameters.put("email", PrefsStore.getInstance().getString("user_email", ""));
        send("https://items.shop.example/updateemail", parameters, new UpdateEmailResponseHandler(this, callback));
    }

    /**
     * Sends the Facebook requests recorded as sent ("requestId_recipientId", comma separated); the
     * server answers how many of them were accepted, and how many of those are new.
     */
    public void checkFbInvites(InviteCheckCallback callback) {
        DebugOverlay.print("EvvevoServerHelper", "checkFbInvites");
        if (apiKey == null) {
            DebugOverlay.print("EvvevoServerHelper", "api key null");
            callback.onInvitesChecked(false, 0, 0);
            return;
        }
        Map<String, String> parameters = new HashMap<>();
        parameters.put("api_key", apiKey);
        parameters.put("requests", String.join(",", PrefsStore.getInstance().getFbSentRequests()));
        send("https://items.shop.example/checkfbinvites", parameters, new CheckInvitesResponseHandler(this, callback));
    }

    /**
     * Tells the server that this player accepted the Facebook request with the given id. The request
     * is read at the start, before the main menu signs in, so without an api key this signs in first.
     */
    public void acceptFbInvite(final String requestId, final ResultCallback callback) {
        DebugOverlay.print("EvvevoServerHelper", "acceptFbInvite " + requestId);
        if (apiKey == null) {
            authenticate(new ResultCallback() {
                @Override
                public void onToggled(boolean signedIn) {
                    if (signedIn) {
                        acceptFbInvite(requestId, callback);
                    } else if (callback != null) {
                        callback.onToggled(false);
                    }
                }
            });
            return;
        }
        Map<String, String> parameters = new HashMap<>();
        parameters.put("api_key", apiKey);
        parameters.put("request_id", requestId);
        send("https://items.shop.example/acceptfbinvite", parameters, new AcceptInviteResponseHandler(this, callback));
    }

    private void send(String url, Map<String, String> parameters, com.badlogic.gdx.Net.HttpResponseListener listener) {
        HttpRequest request = new HttpRequest("POST");
        request.setUrl(ApiHost.url(url));
        request.setContent(HttpParametersUtils.convertHttpParameters(parameters));
        request.setTimeOut(5000);
        Gdx.net.sendHttpRequest(request, listener);
    }
}
