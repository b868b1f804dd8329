/*
 * Posts a notification handed over in a broadcast: the intent carries the built Notification under
 * the NOTIFICATION extra and its id under NOTIFICATION_ID, and onReceive passes both to the system
 * notification manager.
 */
package com.privetor.android.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationPublisher extends BroadcastReceiver {

    public static String NOTIFICATION_ID = "yoga-retreat-notification";
    public static String NOTIFICATION = "yoga-retreat-notification--";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager =   (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        // Falls back to id 0 when the extra is absent, and posting with an id already shown
        // replaces that notification.
        int id = intent.getIntExtra(NOTIFICATION_ID, 0);
        GLog.d("Posting notification with id "+id);
        notificationManager.notify(id, notification);
    }
}
