/*
 * Broadcast receiver that posts a notification built from the broadcast's extras. The title and
 * text extras become its content, and the int extra id becomes its notification id, so a later
 * broadcast with the same id replaces the earlier notification.
 */
package com.ixdaro;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class NativeNotification extends BroadcastReceiver {
    private static final String CHANNEL_ID = "native_notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a notification needs a channel, so this runs on every broadcast;
            // creating a channel that already exists leaves its settings as they are.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("text"))
                .setAutoCancel(true);
        // A broadcast without an id extra uses 0.
        manager.notify(intent.getIntExtra("id", 0), builder.build());
    }
}
