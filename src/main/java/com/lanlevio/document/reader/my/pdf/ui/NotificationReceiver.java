/*
 * Broadcast receiver that, each time it fires, posts a high-importance reminder notification built
 * from a custom layout, which opens WelcomeActivity when tapped. The notification ID is fixed, so
 * a new broadcast replaces the previous notification instead of adding another.
 */
package com.lanlevio.document.reader.my.pdf.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import com.lanlevio.document.reader.my.pdf.R;

public class NotificationReceiver extends BroadcastReceiver {
    private static final int NOTIFICATION_ID = 1; // Fixed ID for single notification
    private static final String CHANNEL_ID = "CustomNotificationChannel";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("NotificationReceiver", "onReceive triggered!");

        showCustomNotification(context);
    }

    private void showCustomNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Log.e("showCustomNotification","showCustomNotification");
        // Channels are required from Android 8 (API 26). Creating a channel with an existing ID
        // does not change its importance, so the high importance set here takes effect only when
        // the channel is first created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "Custom Notifications",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setShowBadge(true);
            notificationManager.createNotificationChannel(channel);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Custom Notifications",
                    NotificationManager.IMPORTANCE_HIGH));
        }

        Intent notificationIntent = new Intent(context, WelcomeActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on every
        // broadcast. FLAG_IMMUTABLE supplies the mutability flag that Android 12 and later require
        // on PendingIntents.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Custom layout for the notification
        RemoteViews collapsedView = new RemoteViews(context.getPackageName(), R.layout.mypdf_notification_layout);
        collapsedView.setTextViewText(R.id.notification_message, "New PDF just added! Open the app to take a look.");
        collapsedView.setTextViewText(R.id.notification_title, context.getString(R.string.app_name));
        // Only the icon view in the custom layout gets its own click handler. Taps elsewhere fall
        // back to the content intent set on the builder, which targets the same activity.
        collapsedView.setOnClickPendingIntent(R.id.notification_icon, contentIntent);
        // PRIORITY_HIGH covers devices below Android 8, where channels do not exist. setAutoCancel
        // removes the notification once its content intent fires.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.mypdf_notif) 
                .setCustomContentView(collapsedView) // Apply custom layout
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);

        Notification notification = builder.build();
        notificationManager.notify(NOTIFICATION_ID, notification);
    }
}
