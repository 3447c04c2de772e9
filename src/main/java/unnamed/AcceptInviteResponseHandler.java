/*
 * Turns the reply to an invite-accept HTTP request into one boolean for a ResultCallback. It
 * reports true only when the server answers status 200 with a JSON body whose "success" is true.
 * It reports false on cancellation, transport failure, any other status or a false flag. The
 * callback may be null, and every path checks it before calling.
 */
package unnamed;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

class AcceptInviteResponseHandler implements Net.HttpResponseListener {
    private final ServerApi owner;
    /**
     * May be null; the handler then only logs.
     */
    private final ResultCallback callback;

    AcceptInviteResponseHandler(ServerApi owner,ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void cancelled() {
        // Cancellation is reported exactly like failure, so the callback cannot tell the two
        // apart.
        DebugOverlay.print("EvvevoServerHelper", "acceptFbInvite cancelled()");
        if(callback != null)
            callback.onToggled(false);
    }

    @Override
    public void failed(Throwable t) {
        t.printStackTrace();
        DebugOverlay.print("EvvevoServerHelper", "acceptFbInvite failed()");
        if(callback != null)
            callback.onToggled(false);

    }

    @Override
    public void handleHttpResponse(Net.HttpResponse httpResponse) {
        DebugOverlay.print("EvvevoServerHelper", "handleHttpResponse()");
        // Any status other than 200, including other 2xx codes, counts as failure without the body
        // being read.
        if (httpResponse.getStatus().getStatusCode() == 200) {
            JsonValue response = new JsonReader().parse(httpResponse.getResultAsString());
            boolean success = response.getBoolean("success");
            if(success) {
                if(callback != null)
                callback.onToggled(true);
            }
            else {
                DebugOverlay.print("EvvevoServerHelper", "acceptFbInvite sumting wong success false;");
                if(callback != null)
                    callback.onToggled(false);
            }
        } else {
            DebugOverlay.print("EvvevoServerHelper", "acceptFbInvite wrong status code " + httpResponse.getStatus().getStatusCode());
            if(callback != null)
                callback.onToggled(false);
        }
    }
}
