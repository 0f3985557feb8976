/*
 * Robolectric tests for the account and login screens, run against the test API server. One test
 * logs out on the profile screen, logs back in through LoginActivity, and checks that the buttons
 * swap and the same profile instance comes back. Another checks the login error toast and the
 * replies of the forgot-password dialog for a known address, an unknown one and a badly formed
 * one. The last walks the register form through four invalid inputs.
 */
package com.rennotec.app;

import static com.rennotec.app.InviteTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rennotec.app.ui.LoginActivity;
import com.rennotec.app.ui.UserProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void profileLogoutLoginCycle() {
        Host host = new Host();
        InviteTest.home(host);
        Activity profile = InviteTest.drawer(host, "My Account");
        assertTrue(profile instanceof UserProfileActivity);
        assertEquals("Free Account", text(profile, R.id.textAccount));
        // A user registered through the welcome flow counts as logged in, so logout is the button
        // visible at first.
        assertTrue(shown(profile, R.id.buttonLogout));
        profile.findViewById(R.id.buttonLogout).performClick();
        assertTrue(shown(profile, R.id.btn_login) && !shown(profile, R.id.buttonLogout));

        profile.findViewById(R.id.btn_login).performClick();
        Activity login = host.await(LoginActivity.class);
        ViewGroup tabs = login.findViewById(R.id.login_tabs);
        assertEquals("Login", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Register", ((TextView) tabs.getChildAt(1)).getText().toString());
        // A successful login finishes LoginActivity and returns to the same profile instance,
        // whose onResume refresh swaps the buttons back.
        login.findViewById(R.id.btn_login).performClick();
        assertSame(profile, host.await(UserProfileActivity.class));
        assertTrue(login.isFinishing());
        assertTrue(shown(profile, R.id.buttonLogout) && !shown(profile, R.id.btn_login));
    }

    private static String forgot(Host host, Activity login, String email) {
        login.findViewById(R.id.textForgotPassword).performClick();
        // The latest dialog is the address prompt, and android.R.id.input is the field inside it.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(android.R.id.input)).setText(email);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the host run before looking for a reply dialog.
        host.run(400);
        AlertDialog reply = ShadowAlertDialog.getLatestAlertDialog();
        // If no new dialog appeared, the latest dialog is still the prompt and null is returned,
        // which is what an invalid address gives because it only shows a toast.
        return reply == ask ? null : String.valueOf(shadowOf(reply).getMessage());
    }

    @Test
    public void loginErrorsAndForgotPassword() {
        Host host = new Host();
        // An ANDROID_ID the server has no account for makes the login fail with a toast.
        Settings.Secure.putString(host.app.getContentResolver(), Settings.Secure.ANDROID_ID, "t4-unknown");
        Activity login = host.launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.btn_login).performClick();
        // Polls at most 100 times, running the host 50 each time, until the first toast appears,
        // so the test can't hang and doesn't read the toast too early.
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == 0; i++) host.run(50);
        assertEquals("No account for this device", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        assertEquals("A password reset link has been sent to user@example.com", forgot(host, login, "user@example.com"));
        // An unknown address gets the error reply instead of the sent message.
        assertTrue(forgot(host, login, "nobody@example.com").startsWith("Sadly we got an error"));
        // Earlier toasts are cleared so that the latest toast read below comes from the invalid
        // address.
        ShadowToast.reset();
        assertNull(forgot(host, login, "not-an-email"));
        assertEquals("Please input valid email address.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerFormValidation() {
        Host host = new Host();
        Activity login = host.launch(LoginActivity.class, new Intent());
        ((ViewGroup) login.findViewById(R.id.login_tabs)).getChildAt(1).performClick();
        int[] ids = {R.id.input_name, R.id.input_email, R.id.input_password, R.id.input_reEnterPassword};
        // Each step gives name, email, password and repeated password, then the index of the field
        // that must carry the error, then the error text. Each step fixes the earlier fault: "abc"
        // draws msg_email_password on the password field, while "abcd" gets past that check and
        // fails only on the mismatch.
        String[][] steps = {
            {"", "", "", "", "0", host.app.getString(R.string.msg_field_required)},
            {"Ann", "ann@", "", "", "1", host.app.getString(R.string.msg_email_invalid)},
            {"Ann", "ann@example.com", "abc", "", "2", host.app.getString(R.string.msg_email_password)},
            {"Ann", "ann@example.com", "abcd", "abce", "3", "Password not matched."},
        };
        for (String[] s : steps) {
            for (int i = 0; i < 4; i++) ((EditText) login.findViewById(ids[i])).setText(s[i]);
            login.findViewById(R.id.btn_signup).performClick();
            // s[4] picks the field: 0 for name, 1 for email, 2 for password and 3 for the repeat.
            EditText failed = login.findViewById(ids[Integer.parseInt(s[4])]);
            assertEquals(s[5], String.valueOf(failed.getError()));
        }
    }
}
