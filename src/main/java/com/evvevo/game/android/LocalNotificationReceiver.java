/*
 * Turns a broadcast's "title" and "text" extras into a status-bar notification that opens
 * AndroidLauncher when tapped.
 */
package com.evvevo.game.android;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

public class LocalNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent)
    {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("text"));

        Intent startIntent = new Intent(context, AndroidLauncher.class);
        // The "alertId" extra, defaulting to 1, is the request code, so distinct alerts get
        // distinct PendingIntents; FLAG_UPDATE_CURRENT reuses an existing one with the same code.
        PendingIntent contentIntent = PendingIntent.getActivity(context, (int) intent.getIntExtra("alertId", 1), startIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(contentIntent);

        // The notification id is always 1, so each new notification replaces the one already
        // shown.
        manager.notify(/*id*/1, builder.build());
    }

}
