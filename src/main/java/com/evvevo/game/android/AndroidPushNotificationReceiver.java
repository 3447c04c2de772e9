/*
 * Reads a push payload from the "data" bundle extra, logs it, and parses its "custom" string as
 * JSON. When the payload's isActive flag is true, it passes "ingame_text" from the nested "a"
 * object to AppGame.setPendingMessage. Any failure, such as a missing bundle, missing keys or bad
 * JSON, is caught and printed, so a malformed push is dropped without crashing.
 */
package com.evvevo.game.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;

import org.json.JSONObject;

import unnamed.AppGame;
import unnamed.DebugOverlay;

public class AndroidPushNotificationReceiver
        extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle additionalData = intent.getBundleExtra("data");

        try {
            String title = additionalData.getString("title");
            // Bundle.getBoolean returns false for an absent key, so such a push never hands text
            // over.
            boolean isActive = additionalData.getBoolean("isActive");
            DebugOverlay.print("AndroidPushNotificationReceiver", "push notification received, title: " + title + ", isActive: " + isActive + ", custom: " + additionalData.getString("custom"));
            JSONObject custom = new JSONObject(additionalData.getString("custom"));

            // getJSONObject throws when "a" is missing, which aborts before the isActive check
            // even for inactive pushes.
            JSONObject myDataValue = custom.getJSONObject("a");
            if (isActive) {
                // hand the text over to the game to show it in game
                if (myDataValue.has("ingame_text")) {
                    String msg = myDataValue.getString("ingame_text");
                    if (msg != null) {
                        AppGame.setPendingMessage(msg);
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
