/*
 * Posts the two notifications used for VPN state. showOngoingNotification shows a status
 * notification that cannot be dismissed, built from a custom layout, with ID 0. showMessage posts
 * a dismissible text notification with ID 1. On Android O and later both use the
 * "com.rennotec.app" channel at minimum importance, and NotificationCompat before that. Because
 * the IDs are fixed, repeated calls update the existing notifications instead of adding new ones.
 */
package com.rennotec.app.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.rennotec.app.R;
import com.rennotec.app.ui.DisconnectVPN;
import com.rennotec.app.ui.HomeActivity;

public class VpnNotifier {

    /**
     * isVpnOn chooses the tap target, the text and the status icon. serverLocation appears only in
     * the text shown when the VPN is off.
     */
    public static void showOngoingNotification(Context context, boolean isVpnOn, String serverLocation) {
        Intent intent;

        if (!isVpnOn) {
            intent = new Intent(context, HomeActivity.class);
            // HomeActivity receives the "start" extra. NEW_TASK together with CLEAR_TASK replaces
            // any existing task, so home opens fresh. NEW_TASK is also required because the
            // context may be an application or service rather than an activity.
            intent.putExtra("start", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            intent = DisconnectVPN.createIntentWithParam(context, true);
        }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and overwrites its
        // extras. The tap target therefore always follows the latest call, for example switching
        // from the home screen to the disconnect intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_ongoing_notify);

        if (isVpnOn) {
            remoteViews.setTextViewText(R.id.textStatus, "Tap to disconnect VPN");
            remoteViews.setImageViewResource(R.id.imageStatus, R.drawable.ic_check_on);
            remoteViews.setImageViewResource(R.id.imageBg, R.drawable.shape_notification_gray);
        } else {
            remoteViews.setTextViewText(R.id.textStatus, "Tap to connect to " + serverLocation);
            remoteViews.setImageViewResource(R.id.imageStatus, R.drawable.ic_check_off);
            // Both branches use the same gray background; only the text and the check icon differ.
            remoteViews.setImageViewResource(R.id.imageBg, R.drawable.shape_notification_gray);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

            builder.setContentIntent(pendingIntent);
            builder.setTicker("One VPN");
            builder.setSmallIcon(R.drawable.ic_notification);
            // Not auto-cancelled and marked ongoing, so tapping or swiping never removes it; only
            // a later notify with ID 0 changes it.
            builder.setAutoCancel(false);
            builder.setOngoing(true);

            Notification notification = builder.build();
            // Before O the custom layout is attached by assigning contentView on the built
            // notification.
            notification.contentView = remoteViews;

            notificationManager.notify(0, notification);
        } else {
            // A channel's importance is fixed once it has been created. Changing this value later
            // has no effect on devices that already hold the channel.
            int importance = NotificationManager.IMPORTANCE_MIN;
            NotificationChannel notificationChannel = new NotificationChannel("com.rennotec.app", "Channel One", importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            notificationManager.createNotificationChannel(notificationChannel);

            Notification.Builder builder = new Notification.Builder(context, "com.rennotec.app");

            builder.setContentIntent(pendingIntent);
            builder.setTicker("One VPN");
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            builder.setSmallIcon(R.drawable.ic_notification);
            builder.setAutoCancel(false);
            builder.setOngoing(true);
            builder.setCustomContentView(remoteViews);

            // Same ID 0 as the branch for older versions, so every call updates the single status
            // notification.
            notificationManager.notify(0, builder.build());
        }
    }

    /**
     * Posts a dismissible message with ID 1, beside the status notification.
     */
    public static void showMessage(Context context, String title, String body) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true);

            notificationManager.notify(1, builder.build());
        } else {
            // Same channel as the status notification; creating it again changes nothing.
            notificationManager.createNotificationChannel(new NotificationChannel("com.rennotec.app", "Channel One", NotificationManager.IMPORTANCE_MIN));

            Notification.Builder builder = new Notification.Builder(context, "com.rennotec.app");

            builder.setSmallIcon(R.drawable.ic_notification);
            builder.setContentTitle(title);
            builder.setContentText(body);
            builder.setAutoCancel(true);

            notificationManager.notify(1, builder.build());
        }
    }
}
