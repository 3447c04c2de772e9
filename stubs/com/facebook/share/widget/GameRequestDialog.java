// Stand-in for the Facebook Android SDK (AAR only): a game request is recorded (id -> data), not sent, and the registered
// callback is told at once that it went to one friend.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameRequestDialog {
    public static final Map<String, String> sentRequests = new LinkedHashMap<>();
    private static int nextRequestId = 1000;

    private FacebookCallback<Result> callback;

    public GameRequestDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public void show(GameRequestContent content) {
        String requestId = String.valueOf(nextRequestId++);
        sentRequests.put(requestId, content.getData());
        if (callback != null) {
            callback.onSuccess(new Result(requestId, new ArrayList<>(Collections.singletonList("friend_1"))));
        }
    }

    public static final class Result {
        private final String requestId;
        private final List<String> recipients;

        Result(String requestId, List<String> recipients) {
            this.requestId = requestId;
            this.recipients = recipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }
}
