/*
 * Checks that a queued purchase raises the user's level only after the server marks it paid. The
 * purchase is written as JSON into AppData's prefs under the pending key and AppData statics are
 * reset to reload it. While unpaid, processing leaves the level and the entry unchanged. After
 * markPaid, the host gains a MyService, and running its onStart removes the entry and raises the
 * level by one, a change that survives another reset.
 */
package com.rennotec.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import apiserver.ApiServer;

import com.rennotec.app.Host;
import com.rennotec.app.data.AppData;
import com.rennotec.app.network.ApiClient;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    @Test
    public void pollAppliesPendingPurchaseOnlyOncePaid() throws Exception {
        Host host = new Host();
        // A device of its own: the level it buys stays on the shared server.
        Settings.Secure.putString(host.app.getContentResolver(), Settings.Secure.ANDROID_ID, "background-device");
        AppData.setUser(ApiClient.getApi().register("background-device").execute().body());
        String token = "pt-" + UUID.randomUUID();
        AppData.getPrefs().putString("pending0011.2.2",
                "{\"items\":[{\"sku\":\"premium_month\",\"purchaseToken\":\"" + token + "\"}]}");
        // Resetting AppData's statics makes it rebuild its state after the pending entry has been
        // written.
        Host.resetStatics(AppData.class);
        int level = AppData.getUser().level;

        AppData.getPending().process();
        assertEquals(level, AppData.getUser().level);
        assertTrue(AppData.getPrefs().getString("pending0011.2.2").contains(token));
        // poll still returns the unpaid purchase.
        assertTrue(AppData.getPending().poll() != null);

        ApiServer.markPaid(token);
        assertTrue(host.services.isEmpty());
        // Waits up to 100 × 50 ms while the token is still pending.
        for (int i = 0; i < 100 && AppData.getPrefs().getString("pending0011.2.2").contains(token); i++) host.run(50);
        assertTrue(host.services.get(0) instanceof MyService);
        host.services.get(0).onStart(null, 2);
        assertFalse(AppData.getPrefs().getString("pending0011.2.2").contains(token));
        assertEquals(level + 1, AppData.getUser().level);
        // A second reset shows the new level was stored, not only held in memory.
        Host.resetStatics(AppData.class);
        assertEquals(level + 1, AppData.getUser().level);
        // Once applied, nothing is left to poll.
        assertEquals(null, AppData.getPending().poll());
    }
}
