/*
 * Robolectric tests for the home screen's navigation drawer. One test opens the drawer from the
 * toolbar icon for each of six items. For each one it checks that the drawer closes, that home
 * stays in front briefly, and that the matching screen then appears. It ends by checking the
 * upgrade link and the exit button. The other test registers a device with a paid purchase and
 * checks that the header shows premium with no upgrade link.
 */
package com.rennotec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import apiserver.ApiServer;

import com.rennotec.app.network.ApiClient;
import com.rennotec.app.ui.AboutActivity;
import com.rennotec.app.ui.HomeActivity;
import com.rennotec.app.ui.InviteActivity;
import com.rennotec.app.ui.LanguageActivity;
import com.rennotec.app.ui.SetInviterActivity;
import com.rennotec.app.ui.UserProfileActivity;
import com.rennotec.app.ui.WelcomeActivity;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void everyItemExitAndUpgrade() {
        Host host = new Host();
        HomeActivity home = home(host);
        View nav = home.findViewById(R.id.nav_view);
        Toolbar bar = home.findViewById(R.id.toolbar);
        ArrayList<View> icon = new ArrayList<>();
        // The toolbar's navigation icon is found by its content description.
        bar.findViewsWithText(icon, bar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);

        String[] titles = {"My Account", home.getString(R.string.set_language), "About", "Live Chat",
                home.getString(R.string.invite_friends), "Set Inviter"};
        Class<?>[] screens = {UserProfileActivity.class, LanguageActivity.class, AboutActivity.class,
                ZopimChatActivity.class, InviteActivity.class, SetInviterActivity.class};
        // titles and screens are parallel arrays, and each item starts with the drawer closed.
        for (int i = 0; i < titles.length; i++) {
            assertFalse(nav.isShown());
            icon.get(0).performClick();
            assertTrue(nav.isShown());
            row(home, titles[i]).performClick();
            assertFalse(nav.isShown());
            // Home is still in front after 250, and the item's screen shows only after another
            // 100, so it opens some time after the drawer closes.
            host.run(250);
            assertSame(home, host.front());
            host.run(100);
            assertEquals(screens[i], host.front().getClass());
            host.front().finish();
            host.await(HomeActivity.class);
        }

        assertEquals(home.getString(R.string.free_account), ((TextView) home.findViewById(R.id.textAccount)).getText().toString());
        // On a free account the upgrade text opens InviteActivity.
        home.findViewById(R.id.textAccountUpdate).performClick();
        host.await(InviteActivity.class).finish();
        host.await(HomeActivity.class).findViewById(R.id.buttonExit).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void premiumHeader() throws Exception {
        Host host = new Host();
        Settings.Secure.putString(host.app.getContentResolver(), Settings.Secure.ANDROID_ID, "drawer-premium");
        // The token is marked paid on ApiServer before register and purchase go through the app's
        // API client, so home starts with a premium user.
        ApiServer.markPaid("drawer-paid");
        ApiClient.getApi().register("drawer-premium").execute();
        ApiClient.getApi().purchase("drawer-premium", "sku", "drawer-paid").execute();
        HomeActivity home = home(host);
        assertEquals(home.getString(R.string.premium_account), ((TextView) home.findViewById(R.id.textAccount)).getText().toString());
        // isShown is false whether the link itself is hidden or one of its parents is.
        assertFalse(home.findViewById(R.id.textAccountUpdate).isShown());
    }

    private static HomeActivity home(Host host) {
        // Goes through the welcome start button so that a registered user exists, then runs the
        // host for 500 before returning home.
        host.launch(WelcomeActivity.class, null).findViewById(R.id.buttonStart).performClick();
        HomeActivity home = host.await(HomeActivity.class);
        host.run(500);
        return home;
    }

    private static View row(HomeActivity home, String title) {
        ViewGroup nav = home.findViewById(R.id.nav_view);
        for (int i = 0; i < nav.getChildCount(); i++) {
            View v = nav.getChildAt(i);
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(title)) return v;
        }
        // Fails the test with the title of the missing row.
        throw new AssertionError("no row " + title);
    }
}
