/*
 * Builds a low-priority notification whose tap opens NewMainActivity, and returns it without
 * posting it. The PendingIntent is created once per AppNotification instance and reused on later
 * calls. On Android O and above, each call also registers a low-importance channel keyed by the
 * application ID and builds against it. Below O, it sets minimum priority instead.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.NewMainActivity;

public class AppNotification {
    /**
     * Cached after the first call, so it keeps the context given on that first call.
     */
    private  PendingIntent notificationPendingIntent;
    public Notification setNotification(Context context, String title, String des, int icon) {
        if (notificationPendingIntent == null) {
            Intent notificationIntent = new Intent(context, NewMainActivity.class);
            // SINGLE_TOP with CLEAR_TOP brings an existing NewMainActivity forward and clears
            // activities above it instead of stacking a new copy.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // From R the intent is marked immutable; on earlier releases it gets flags 0.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R) {
                notificationPendingIntent = PendingIntent.getActivity(context, 0,
                        notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                notificationPendingIntent = PendingIntent.getActivity(context, 0,
                        notificationIntent, 0);
            }
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getResources().getString(R.string.permanent_notification);
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(BuildConfig.APPLICATION_ID, name, importance);

            mChannel.setDescription(context.getResources().getString(R.string.notification_des));

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, BuildConfig.APPLICATION_ID);

            if (manager != null) {
                // Creating a channel with an ID that already exists does not duplicate it, so
                // repeating this on every call reuses the same channel.
                manager.createNotificationChannel(mChannel);
            }
            mBuilder.setSmallIcon(icon);
            mBuilder.setColor(ContextCompat.getColor(context, R.color.colorAccent));
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(des);
            mBuilder.setContentIntent(notificationPendingIntent);
            notification = mBuilder.build();
        } else {
            // Below O the platform has no channels, so this ID string has no effect there.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "channel");
            mBuilder.setSmallIcon(icon);
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(des);
            mBuilder.setPriority(NotificationCompat.PRIORITY_MIN);
            mBuilder.setContentIntent(notificationPendingIntent);
            notification = mBuilder.build();
        }
        return notification;
    }
}
