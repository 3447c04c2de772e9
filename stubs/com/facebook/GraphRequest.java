// Stand-in for the Facebook Android SDK (AAR only): graph paths are answered at once from the game requests recorded by the stand-in's GameRequestDialog
// (GET reads a request's data, DELETE forgets it); nothing is sent.
package com.facebook;

import com.facebook.share.widget.GameRequestDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final String graphPath;
    private final Callback callback;
    private HttpMethod httpMethod = HttpMethod.GET;

    private GraphRequest(String graphPath, Callback callback) {
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(graphPath, callback);
    }

    public void setHttpMethod(HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    public void executeAsync() {
        JSONObject object = null;
        String data = GameRequestDialog.sentRequests.get(graphPath);
        if (httpMethod == HttpMethod.DELETE) {
            GameRequestDialog.sentRequests.remove(graphPath);
        } else if (data != null) {
            try {
                object = new JSONObject().put("id", graphPath).put("data", data);
            } catch (JSONException e) {
                throw new FacebookException(e.getMessage());
            }
        }
        if (callback != null) {
            callback.onCompleted(new GraphResponse(object));
        }
    }
}
