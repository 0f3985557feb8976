/*
 * Turns incoming Firebase data messages into a notification that opens SplashActivity when tapped.
 * onMessageReceived wraps the data map in a JSONObject and needs both a "body" key and a "title"
 * key. It then passes them to showNotification. showNotification posts on a high-importance
 * channel on Android O and later, and through NotificationCompat on earlier versions. A message
 * with no data, or one missing either key, shows nothing.
 */
package com.rennotec.app.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.rennotec.app.R;
import com.rennotec.app.ui.SplashActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages that carry only a notification part have an empty data map, so they are skipped
        // here.
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> params = remoteMessage.getData();
            JSONObject object = new JSONObject(params);

            try {
                // getString throws JSONException if the key is absent. The catch below then drops
                // the whole message.
                String notificationBody = object.getString("body");
                String notificationTitle = object.getString("title");

                Intent intent = new Intent(getApplicationContext(), SplashActivity.class);

                // Every message uses this same ID, so a new message replaces the one already shown
                // instead of stacking beside it.
                int notificationID = 10000002;

                showNotification(intent, notificationID, notificationTitle, notificationBody);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showNotification(Intent intent, int notificationId, String title, String body) {
        try {
            // The cast keeps only the low 32 bits of the time. It just needs to differ between
            // calls, so each PendingIntent gets its own request code instead of matching an
            // earlier one.
            int requestID = (int) System.currentTimeMillis();

            // FLAG_ONE_SHOT lets this pending intent be sent once only; after the first tap it
            // cannot fire again.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, requestID, intent, PendingIntent.FLAG_ONE_SHOT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Android O and later require a channel; creating an existing channel again changes
            // nothing, so this runs on every message. Its ID is not the silent status channel's.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = "com.rennotec.app.messages";
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Channel One", NotificationManager.IMPORTANCE_HIGH);

                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setShowBadge(true);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

                mNotificationManager.createNotificationChannel(notificationChannel);

                Notification notification = new Notification.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent)
                        .build();

                mNotificationManager.notify(notificationId, notification);
            } else {
                // Below O no channel exists, so the compat builder is created without a channel
                // ID.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

                mNotificationManager.notify(notificationId, builder.build());
            }
        } catch (Exception e) {
            // Any failure while building or posting is printed, and the message is then dropped
            // without a notification.
            e.printStackTrace();
        }
    }
}
