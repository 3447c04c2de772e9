// Stand-in for the Facebook Android SDK (AAR only): a graph answer holding a JSON object (null when the path was not found).
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject object;

    GraphResponse(JSONObject object) {
        this.object = object;
    }

    public JSONObject getJSONObject() {
        return object;
    }

    @Override
    public String toString() {
        return "GraphResponse{" + object + "}";
    }
}
