/*
 * Tests the invite screens against the API server run by Host: the Invite screen showing a user's
 * code, counters and rewards and sharing a store link, the same screen built from stored invite
 * info under a Chinese locale, and Set Inviter validation. Each test first reaches Home as a fresh
 * device and then opens a screen from the navigation drawer. Extra users are registered directly
 * through Host.post, so the server holds an invitee or a second code. Host.run gives each server
 * round trip time to finish before assertions read views or toasts.
 */
package com.rennotec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rennotec.app.data.AppData;
import com.rennotec.app.model.InviteInfoModel;
import com.rennotec.app.model.User;
import com.rennotec.app.ui.HomeActivity;
import com.rennotec.app.ui.InviteActivity;
import com.rennotec.app.ui.SetInviterActivity;
import com.rennotec.app.ui.WelcomeActivity;

import java.io.IOException;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    /** A new device (own server user) taps Start on Welcome and reaches Home. */
    static HomeActivity home(Host host) {
        // A random ANDROID_ID makes the server register a new user for this test.
        Settings.Secure.putString(host.app.getContentResolver(), Settings.Secure.ANDROID_ID, "t4-" + UUID.randomUUID());
        host.launch(WelcomeActivity.class, new Intent()).findViewById(R.id.buttonStart).performClick();
        return host.await(HomeActivity.class);
    }

    static Activity drawer(Host host, String item) {
        ViewGroup nav = host.front().findViewById(R.id.nav_view);
        for (int i = 0; i < nav.getChildCount(); i++) {
            View row = nav.getChildAt(i);
            // Clicks every drawer row whose text matches. Nothing is clicked if none matches, and
            // then the front screen stays the same.
            if (row instanceof TextView && item.equals(((TextView) row).getText().toString())) row.performClick();
        }
        host.run(500);
        return host.front();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int newUser() throws IOException {
        // Registers a throwaway device and returns the user id from the JSON reply.
        return new Gson().fromJson(Host.post("api/register", "device_id=" + UUID.randomUUID()), User.class).id;
    }

    @Test
    public void inviteShowsServerInfoAndShares() throws Exception {
        Host host = new Host();
        home(host);
        // The code is built as "RN" plus 1000 plus the user id, so id 5 gives RN1005. The screen
        // is expected to show exactly this.
        String code = "RN" + (1000 + AppData.getUser().id);
        // A second user names this code as inviter, which gives the current user one invitee
        // before the screen loads.
        Host.post("api/setInviter", "user_id=" + newUser() + "&invit_code=" + code);
        Activity invite = drawer(host, "Invite Friends");
        host.run(500);
        assertTrue(invite instanceof InviteActivity);
        assertEquals(code, text(invite, R.id.txt_invit_code));
        // After one invitee, the four counters read 1, 5, 10 and 1 in that order.
        assertEquals("1 5 10 1", text(invite, R.id.invite_num1_txt) + " " + text(invite, R.id.invite_num2_txt)
                + " " + text(invite, R.id.invite_num3_txt) + " " + text(invite, R.id.invite_num_txt));
        assertEquals("1 Month 6 Months 1 Year", text(invite, R.id.reward_total_txt) + " "
                + text(invite, R.id.invite_reward2_txt) + " " + text(invite, R.id.invite_reward3_txt));

        invite.findViewById(R.id.btn_invite).performClick();
        host.run(100);
        // The chooser intent has no component, so Host stores it in outside. The newest entry is
        // the share that was just started.
        Intent chooser = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.rennotec.app"));

        // After the statics are cleared, the invite info is read back from preferences, which
        // shows the screen saved what it loaded.
        Host.resetStatics(AppData.class);
        assertEquals(code, AppData.getInviteInfo().invit_code);
    }

    @Test
    @Config(qualifiers = "zh")
    public void storedInfoWithChineseRewards() {
        Host host = new Host();
        InviteInfoModel stored = new InviteInfoModel();
        stored.invit_code = "RN4242";
        // Stores the info and then clears the statics, so the activity reads it from preferences.
        // Nothing comes from the server here.
        AppData.setInviteInfo(stored);
        Host.resetStatics(AppData.class);
        Activity invite = host.launch(InviteActivity.class, new Intent());
        host.run(500);
        assertEquals("RN4242", text(invite, R.id.txt_invit_code));
        assertEquals("6个月", text(invite, R.id.invite_reward2_txt));
        assertEquals("1个年", text(invite, R.id.invite_reward3_txt));
    }

    @Test
    public void setInviter() throws Exception {
        Host host = new Host();
        home(host);
        Activity set = drawer(host, "Set Inviter");
        TextView field = set.findViewById(R.id.input_invitation_code);
        View submit = set.findViewById(R.id.btn_setinviter);
        submit.performClick();
        host.run(300);
        // An empty submit sets a field error and sends no request, so no toast is shown yet.
        assertEquals(host.app.getString(R.string.msg_field_required), field.getError());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Own code, a code that matches no user, and a code of a freshly registered user, each
        // paired with the toast expected for it.
        String[][] cases = {
            {"RN" + (1000 + AppData.getUser().id), "You cannot use your own invite code"},
            {"RN0", "Invalid invite code"},
            {"RN" + (1000 + newUser()), "Set Inviter Successed"},
        };
        for (String[] c : cases) {
            field.setText(c[0]);
            submit.performClick();
            host.run(400);
            // The code is passed as the failure message, so a failing case names its input.
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
    }
}
