/*
 * Checks the two Android notification receivers under Robolectric on SDK 35. A reminder scheduled
 * through AndroidPlatformWrapper becomes a wake-up alarm, and its saved intent, handed to
 * LocalNotificationReceiver, posts a notification with the given title and text and a tap intent
 * for AndroidLauncher. A push broadcast handed to AndroidPushNotificationReceiver makes its
 * in-game text pending for the game only when the push is marked active.
 */
package com.evvevo.game.android;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import unnamed.AndroidPlatformWrapper;
import unnamed.AppGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NotificationReceiversTest {

    @Test
    public void scheduledReminderIsShownByLocalNotificationReceiver() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Id 1 is used again below to look the notification up; only the alarm's type is asserted,
        // not its trigger time.
        new AndroidPlatformWrapper(activity).scheduleLocalNotification(1, "Day 3", "Keep your streak", 60000);

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The test does not wait for the alarm to fire. It takes the intent saved in the alarm's
        // PendingIntent and delivers it to the receiver itself.
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        new LocalNotificationReceiver().onReceive(activity, intent);

        Notification notification = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Day 3", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Keep your streak", notification.extras.getString(Notification.EXTRA_TEXT));
        // The content intent must name AndroidLauncher, so a tap on the notification opens the
        // game's activity.
        assertEquals(AndroidLauncher.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /**
     * Builds a broadcast shaped like the push service's background broadcast: a data bundle with a
     * title, the isActive flag, and a custom JSON string whose a.ingame_text field carries the
     * text. For example, "hi" gives {"a": {"ingame_text": "hi"}}.
     */
    private static Intent push(boolean isActive, String text) {
        Bundle data = new Bundle();
        data.putString("title", "News");
        data.putBoolean("isActive", isActive);
        data.putString("custom", "{\"a\": {\"ingame_text\": \"" + text + "\"}}");
        return new Intent("com.onesignal.BackgroundBroadcast.RECEIVE").putExtra("data", data);
    }

    @Test
    public void pushTextReachesTheGameOnlyWhileItIsActive() {
        AppGame game = new AppGame(null);
        // Clears any message left by earlier code, so the first assertion sees only what this test
        // sends.
        game.clearPendingMessage();
        Context context = Robolectric.buildActivity(Activity.class).get();

        // An inactive push must leave nothing pending, even though its text is present.
        new AndroidPushNotificationReceiver().onReceive(context, push(false, "ignored"));
        assertFalse(game.isMessagePending());

        new AndroidPushNotificationReceiver().onReceive(context, push(true, "Double points today"));
        assertTrue(game.isMessagePending());
        assertEquals("Double points today", game.getPendingMessage());
    }
}
