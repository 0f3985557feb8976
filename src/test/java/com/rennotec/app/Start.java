/*
 * Runs the app from a launcher intent on SplashActivity under Robolectric and lets it play for a
 * set time, acting as the user on the welcome screen. Each activity passed to the Host's onScreen
 * hook is printed 800 ms later with its title and visible texts, and saved as a numbered PNG.
 * Preferences are loaded from a tab-separated file before launch and written back after the run,
 * so the next run starts where this one ended. When a saved run is no longer the first, the device
 * is registered with the server before launch. With start.tour set, a scripted walk through the
 * drawer follows.
 */
package com.rennotec.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennotec.app.ui.SplashActivity;
import com.rennotec.app.ui.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start (mvn -q test -Pstart): launches SplashActivity as the launcher would and plays
 * the device for some seconds, printing each screen and saving it as target/screens/NN-Name.png.
 * The app's preferences are kept in target/start/prefs.tsv, so a second start is a later run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * One preference per line as key, type tag and value separated by tabs. The tag is "b" for
     * booleans and "s" for everything else. restore reads this file before launch and save
     * rewrites it after the run.
     */
    private final File state = new File("target/start/prefs.tsv");
    /**
     * Screen counter shared by every show call, from both start and tour. It is incremented before
     * use, so the first screen is 01.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        // onScreen is overridden to print the activity 800 ms after it is passed in. On the
        // welcome screen it also clicks Start, so the flow moves on without a person.
        Host host = new Host() {
            @Override
            protected void onScreen(Activity activity) {
                // shown once its data has had time to come in
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    show(activity);
                    if (activity instanceof WelcomeActivity) {
                        System.out.println("[user] taps Start");
                        activity.findViewById(R.id.buttonStart).performClick();
                    }
                }, 800);
            }
        };
        // Restoring has to happen before the launch so the splash screen reads the saved values.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host.app);
        restore(prefs);
        // A missing key counts as a first run. With no state file, or a file without this key,
        // nothing is registered ahead of the launch.
        if (!prefs.getBoolean("is_first_run", true)) {
            // the server of a later run still knows this device
            Host.post("api/register", "device_id=" + Host.DEVICE_ID);
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        host.launch(SplashActivity.class, launcher);
        // Long.getLong reads the start.millis system property and falls back to 8000 when it is
        // absent or not a number.
        host.run(Long.getLong("start.millis", 8000));
        // Saving after the run keeps whatever the app wrote during it, such as is_first_run, for
        // the next start.
        save(prefs);
        // Boolean.getBoolean is true only when the property text is "true", ignoring case.
        if (Boolean.getBoolean("start.tour")) tour(host);
    }

    /** -Dstart.tour=true: the user then opens the server list, the language, FAQ and login screens. */
    private void tour(Host host) {
        System.out.println("[user] taps the server card");
        // The server list opens on top, and back waits 2500 ms and presses back to return home.
        host.front().findViewById(R.id.selectCountry).performClick();
        back(host);
        // Each item is matched against the exact text of the nav_view's direct TextView children.
        // Rows nested deeper are never clicked.
        for (String item : new String[] {"Language", "About", "My Account", "Invite Friends", "Set Inviter", "Live Chat"}) {
            System.out.println("[user] opens the drawer and taps " + item);
            ((DrawerLayout) host.front().findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
            host.run(100);
            // Only the Language pass is captured while the drawer is open.
            if (item.equals("Language")) show(host.front());
            View nav = host.front().findViewById(R.id.nav_view);
            for (int i = 0; i < ((ViewGroup) nav).getChildCount(); i++) {
                View row = ((ViewGroup) nav).getChildAt(i);
                if (row instanceof TextView && item.contentEquals(((TextView) row).getText())) row.performClick();
            }
            host.run(1000);
            // About offers FAQ and privacy buttons, and the other screens offer logout and login.
            // A button that is absent or hidden is skipped.
            for (int id : item.equals("About") ? new int[] {R.id.buttonFaq, R.id.buttonPrivacy} : new int[] {R.id.buttonLogout, R.id.btn_login}) {
                View next = host.front().findViewById(id);
                if (next == null || !next.isShown()) continue;
                System.out.println("[user] taps " + next.getResources().getResourceEntryName(id));
                next.performClick();
                host.run(2500);
                // Logout is not followed by back, because the back at the end of the item pass
                // returns from that screen instead.
                if (id != R.id.buttonLogout) back(host);
            }
            back(host);
        }
    }

    /**
     * Waits, presses back on whichever activity is in front, then gives the transition 300 ms.
     */
    private static void back(Host host) {
        host.run(2500);
        host.front().onBackPressed();
        host.run(300);
    }

    /**
     * A null activity is ignored. Texts come from the activity window plus any showing dialog
     * whose context unwraps to this activity.
     */
    private void show(Activity activity) {
        if (activity == null) return;
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && ownedBy(d.getContext(), activity)) collect(d.getWindow().getDecorView(), texts);
        }
        // For example, the third screen, if it is a HomeActivity, becomes "03-HomeActivity". The
        // counter advances even when no PNG is written.
        String name = String.format("%02d-%s", ++shots, activity.getClass().getSimpleName());
        // The action bar title is used when an action bar exists; otherwise the activity title is
        // printed.
        System.out.println("== " + name + " | title: " + (activity.getActionBar() != null ? activity.getActionBar().getTitle() : activity.getTitle()) + "\n   " + String.join(" | ", texts));
        View root = activity.getWindow().getDecorView();
        // A width of 0 means the window has not been laid out, and Bitmap.createBitmap rejects a
        // zero size. The texts are still printed.
        if (root.getWidth() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View box = d.getWindow().getDecorView();
            if (!d.isShowing() || !ownedBy(d.getContext(), activity)) continue;
            canvas.save();
            // Dialogs are drawn centred over the screen. For a 1080×1920 root and an 800×600
            // dialog, the offset is (140, 660).
            canvas.translate((root.getWidth() - box.getWidth()) / 2f, (root.getHeight() - box.getHeight()) / 2f);
            box.draw(canvas);
            canvas.restore();
        }
        File png = new File("target/screens/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Follows the ContextWrapper chain through base contexts until it reaches the activity or a
     * context that is not a wrapper. This keeps dialogs of other activities out of the screenshot.
     */
    private static boolean ownedBy(Context c, Activity activity) {
        while (c instanceof ContextWrapper && c != activity) c = ((ContextWrapper) c).getBaseContext();
        return c == activity;
    }

    /**
     * Depth-first walk that drops a hidden view together with its whole subtree. Empty texts are
     * skipped, and newlines become spaces so each screen prints as one line.
     */
    private static void collect(View v, List<String> texts) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }

    /**
     * With no state file, nothing is changed, which is the first-run case.
     */
    private void restore(SharedPreferences prefs) throws IOException {
        if (!state.exists()) return;
        SharedPreferences.Editor editor = prefs.edit();
        for (String line : Files.readAllLines(state.toPath(), StandardCharsets.UTF_8)) {
            // Splitting into at most three parts keeps any tabs inside the value.
            String[] kv = line.split("\t", 3);
            // Only the "b" tag is read back as a boolean. Every other tag comes back as a string,
            // so a saved int would return as text.
            if (kv[1].equals("b")) editor.putBoolean(kv[0], Boolean.parseBoolean(kv[2]));
            else editor.putString(kv[0], kv[2]);
        }
        // commit writes synchronously, so the values are in place before the launch that follows.
        editor.commit();
    }

    private void save(SharedPreferences prefs) throws IOException {
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            boolean b = e.getValue() instanceof Boolean;
            // Non-boolean values are written with their toString and tagged "s".
            out.append(e.getKey()).append(b ? "\tb\t" : "\ts\t").append(e.getValue()).append('\n');
        }
        // Creates target/start on the first save.
        state.getParentFile().mkdirs();
        Files.write(state.toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
    }
}
