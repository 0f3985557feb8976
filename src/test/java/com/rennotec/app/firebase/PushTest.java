/*
 * Drives the Firebase messaging and instance-id services by starting them with plain intents and
 * checks their effects. A push with only a body posts nothing. One with a title and body posts a
 * single notification that opens SplashActivity on a high-importance channel, while the ongoing
 * VPN notification uses a minimum-importance channel. A token refresh has to reach the server for
 * the host's device id.
 */
package com.rennotec.app.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.rennotec.app.Host;
import com.rennotec.app.ui.SplashActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void dataMessageShowsNotificationOpeningSplash() {
        Host host = new Host();
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent push = new Intent(host.app, MyFirebaseMessagingService.class);
        // Body only: no notification is expected.
        host.app.startService(new Intent(push).putExtra("body", "No title"));
        host.run(100);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        // Title and body together produce exactly one notification.
        host.app.startService(new Intent(push).putExtra("title", "Sale").putExtra("body", "50% off"));
        host.run(100);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        assertEquals(1, all.size());
        Notification n = all.get(0);
        assertEquals("Sale", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("50% off", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        VpnNotifier.showOngoingNotification(host.app, true, "Japan");
        assertEquals(NotificationManager.IMPORTANCE_HIGH, nm.getNotificationChannel(n.getChannelId()).getImportance());
        // Notification id 0 is read after showOngoingNotification posts the VPN status, and its
        // channel must be of minimum importance.
        assertEquals(NotificationManager.IMPORTANCE_MIN, nm.getNotificationChannel(shadowOf(nm).getNotification(0).getChannelId()).getImportance());
    }

    @Test
    public void tokenRefreshSendsTokenToServer() {
        Host host = new Host();
        host.app.startService(new Intent(host.app, MyFirebaseInstanceIDService.class));
        String token = FirebaseInstanceId.getInstance().getToken();
        // Polls up to 100 times with host.run(50) until the server has stored the same token for
        // this device.
        for (int i = 0; i < 100 && !token.equals(Host.server().tokenOf(Host.DEVICE_ID)); i++) host.run(50);
        assertEquals(token, Host.server().tokenOf(Host.DEVICE_ID));
    }
}
