/*
 * Handles the authentication reply. On status 200 with "success" true and a string "api_key", it
 * stores the key on the ServerApi, records a purchase flag in PrefsStore, reconciles the stored
 * user email with the server's, then reports through the callback. Every other outcome reports
 * false. When the stored email differs, the result waits until ServerApi.updateEmail answers
 * through an EmailUpdateCallback, which reports true whatever that update returns.
 */
package unnamed;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

class AuthResponseHandler implements Net.HttpResponseListener {

    private final ServerApi owner;
    /**
     * Package-visible so EmailUpdateCallback can report through it; it is called without null
     * checks, so it must be non-null.
     */
    final ResultCallback callback;

    AuthResponseHandler(ServerApi owner,ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void cancelled() {
        DebugOverlay.print("EvvevoServerHelper", "authenticate cancelled()");
        callback.onToggled(false);
    }

    @Override
    public void failed(Throwable t) {
        t.printStackTrace();
        DebugOverlay.print("EvvevoServerHelper", "authenticate failed()");
        callback.onToggled(false);
    }

    @Override
    public void handleHttpResponse(Net.HttpResponse httpResponse) {
        DebugOverlay.print("EvvevoServerHelper", "handleHttpResponse()");
        if (httpResponse.getStatus().getStatusCode() == 200) {
            JsonValue response = new JsonReader().parse(httpResponse.getResultAsString());
            boolean success = response.getBoolean("success");

            JsonValue email = response.get("email");
            JsonValue items = response.get("api_key");

            // Both checks must pass; a non-string api_key fails even when success is true.
            if(success && items.isString()) {
                owner.apiKey = items.asString();

                String serverEmail = email.asString();

                boolean purchasedAnyting = response.get("purchased_anything").asBoolean();
                DebugOverlay.print("EvvevoServerHelper", "purchased anything " + purchasedAnyting);
                // The flag is only ever set here, so a false reply never clears one stored
                // earlier.
                if(purchasedAnyting) {
                    PrefsStore.getInstance().putBoolean("whatupwhatupbitchezz", true);
                }

                String userEmail = PrefsStore.getInstance().getString("user_email", null);

                // There are three cases: no stored email and a non-empty server email stores it
                // and reports true; a stored email that differs calls updateEmail and waits;
                // anything else reports true at once, e.g. stored null with server "" takes the
                // last branch.
                if(userEmail == null && serverEmail != null && !serverEmail.equals("")) {
                    PrefsStore.getInstance().putString("user_email", serverEmail);
                    callback.onToggled(true);
                } else if(userEmail != null && !userEmail.equals(email.asString())) {
                    DebugOverlay.log("updating email, user email: " + userEmail + ", server gave " + email.asString());
                    ServerApi.getInstance().updateEmail(new EmailUpdateCallback(this));
                } else
                callback.onToggled(true);
            } else
            {
                DebugOverlay.print("EvvevoServerHelper", "authenticate sumting wong " + success + ", items:"+items.toString());
                callback.onToggled(false);
            }
        } else {
            DebugOverlay.print("EvvevoServerHelper", "authenticate wrong status code " + httpResponse.getStatus().getStatusCode());
            callback.onToggled(false);
        }
    }
}
