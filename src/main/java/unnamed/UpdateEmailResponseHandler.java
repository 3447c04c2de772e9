/*
 * Turns the reply to an email-update request into one boolean for a ResultCallback. It reports
 * true only for status 200 with a JSON "success" of true. It reports false for cancellation,
 * transport failure, any other status or a false flag. A null callback is allowed and is checked
 * on every path. When the callback is an EmailUpdateCallback, any of these results ends the
 * pending authentication as a success.
 */
package unnamed;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

class UpdateEmailResponseHandler implements Net.HttpResponseListener {
    private final ServerApi owner;
    private final ResultCallback callback;

    UpdateEmailResponseHandler(ServerApi owner,ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void cancelled() {
        DebugOverlay.print("EvvevoServerHelper", "update email cancelled()");
        if(callback != null)
            callback.onToggled(false);
    }

    @Override
    public void failed(Throwable t) {
        t.printStackTrace();
        DebugOverlay.print("EvvevoServerHelper", "update email failed()");
        if(callback != null)
            callback.onToggled(false);
    }

    @Override
    public void handleHttpResponse(Net.HttpResponse httpResponse) {
        DebugOverlay.print("EvvevoServerHelper", "handleHttpResponse()");
        // Other status codes skip body parsing, so an error reply's body is never read.
        if (httpResponse.getStatus().getStatusCode() == 200) {
            JsonValue response = new JsonReader().parse(httpResponse.getResultAsString());

            boolean success = response.getBoolean("success");
            if(success) {
                if(callback != null)
                callback.onToggled(true);
            }
            else
            {
                DebugOverlay.print("EvvevoServerHelper", "update email sumting wong " + success);
                if(callback != null)
                    callback.onToggled(false);
            }
        } else {
            DebugOverlay.print("EvvevoServerHelper", "update email wrong status code " + httpResponse.getStatus().getStatusCode());
            if(callback != null)
                callback.onToggled(false);
        }
    }
}
