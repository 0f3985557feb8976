/*
 * Checks the language picker reached from Home's drawer. The picker lists English and Chinese and
 * marks the current language with a check drawable. Choosing Chinese returns to Home and persists
 * "zh". Choosing English afterwards updates the marks in place. rows turns each list row into its
 * name plus " ✓" when its status image was created from ic_checked.
 */
package com.rennotec.app;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennotec.app.data.AppData;
import com.rennotec.app.ui.HomeActivity;
import com.rennotec.app.ui.LanguageActivity;
import com.rennotec.app.ui.WelcomeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    /**
     * The JVM default locale is captured at construction and restored after each test, so a
     * language picked here does not carry into later tests.
     */
    private final Locale before = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(before);
    }

    @Test
    public void chooseLanguage() {
        Host host = new Host();
        host.launch(WelcomeActivity.class, null).findViewById(R.id.buttonStart).performClick();
        HomeActivity home = host.await(HomeActivity.class);
        LanguageActivity lang = open(host, home);
        assertEquals(asList("English", "汉语"), rows(lang));
        rowsView(lang).getChildAt(1).performClick();
        // Picking a row returns to Home, and the test waits for that before reopening the picker.
        host.await(HomeActivity.class);

        lang = open(host, home);
        assertEquals("zh", lang.getCurrentLocale().getLanguage());
        assertEquals(asList("English", "汉语 ✓"), rows(lang));
        // Clearing the statics makes AppData read the language back from preferences, which proves
        // the choice was saved.
        Host.resetStatics(AppData.class);
        assertEquals("zh", AppData.getLanguage().getCode());
        rowsView(lang).getChildAt(0).performClick();
        // No looper run is needed here, because tapping English moves the check mark at once.
        assertEquals(asList("English ✓", "汉语"), rows(lang));
    }

    private static LanguageActivity open(Host host, HomeActivity home) {
        ViewGroup nav = home.findViewById(R.id.nav_view);
        for (int i = 0; i < nav.getChildCount(); i++) {
            View v = nav.getChildAt(i);
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(home.getString(R.string.set_language))) {
                v.performClick();
            }
        }
        return host.await(LanguageActivity.class);
    }

    private static ViewGroup rowsView(LanguageActivity a) {
        // The rows are children of the first child of the view found by recyclerView, not of that
        // view itself.
        return (ViewGroup) ((ViewGroup) a.findViewById(R.id.recyclerView)).getChildAt(0);
    }

    private static List<String> rows(LanguageActivity a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rowsView(a).getChildCount(); i++) {
            View row = rowsView(a).getChildAt(i);
            ImageView status = row.findViewById(R.id.imageStatus);
            // Whether a row is checked is told by the resource its status drawable came from, not
            // by its text.
            boolean checked = shadowOf(status.getDrawable()).getCreatedFromResId() == R.drawable.ic_checked;
            out.add(((TextView) row.findViewById(R.id.textName)).getText() + (checked ? " ✓" : ""));
        }
        return out;
    }
}
