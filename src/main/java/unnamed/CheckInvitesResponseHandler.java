/*
 * Turns the reply to an invite-check request into an InviteCheckCallback call. On status 200 with
 * "success" true, it passes the server's "new_acceptors_count" and "total_accepted_count". On
 * cancellation, transport failure, a non-200 status or a false flag, it passes false with both
 * counts 0. A null callback is allowed and is checked on every path.
 */
package unnamed;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

class CheckInvitesResponseHandler implements Net.HttpResponseListener {
    private final ServerApi owner;
    private final InviteCheckCallback callback;

    CheckInvitesResponseHandler(ServerApi owner,InviteCheckCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void cancelled() {
        DebugOverlay.print("EvvevoServerHelper", "checkFbInvites cancelled()");
        if(callback != null)
            callback.onInvitesChecked(false,0,0);
    }

    @Override
    public void failed(Throwable t) {
        t.printStackTrace();
        DebugOverlay.print("EvvevoServerHelper", "checkFbInvites failed()");
        if(callback != null)
            callback.onInvitesChecked(false,0,0);

    }

    @Override
    public void handleHttpResponse(Net.HttpResponse httpResponse) {
        DebugOverlay.print("EvvevoServerHelper", "handleHttpResponse()");
        if (httpResponse.getStatus().getStatusCode() == 200) {
            JsonValue response = new JsonReader().parse(httpResponse.getResultAsString());
            // Counts are read only after success is confirmed, so a failed reply needs no count
            // fields.
            boolean success = response.getBoolean("success");
            if(success) {
                if(callback != null)
                    callback.onInvitesChecked(true,response.getInt("new_acceptors_count"),response.getInt("total_accepted_count"));
            }
            else {
                DebugOverlay.print("EvvevoServerHelper", "checkFbInvites sumting wong success false;");
                if(callback != null)
                    callback.onInvitesChecked(false,0,0);
            }
        } else {
            DebugOverlay.print("EvvevoServerHelper", "checkFbInvites wrong status code " + httpResponse.getStatus().getStatusCode());
            // Zero counts on failure carry no data; only the success flag tells them apart from a
            // real zero.
            if(callback != null)
                callback.onInvitesChecked(false,0,0);
        }
    }
}
