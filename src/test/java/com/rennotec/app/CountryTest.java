/*
 * Robolectric tests for the country picker. chooseServer goes from the welcome screen through home
 * into CountryActivity and checks the rows and status colours on both tabs. It then reloads an
 * emptied server pool, first through the refresh menu item and then through a pull gesture. Last,
 * it picks a country on a recreated picker and checks that home shows it as connected and that the
 * choice survives a reset of AppData's statics. listByTypeAndAdRow feeds a hand-written server
 * list into ServerOption.listByType and checks the grouping and order.
 */
package com.rennotec.app;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PorterDuffColorFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennotec.app.data.AppData;
import com.rennotec.app.data.ServerOption;
import com.rennotec.app.model.Server;
import com.rennotec.app.ui.CountryActivity;
import com.rennotec.app.ui.HomeActivity;
import com.rennotec.app.ui.InviteActivity;
import com.rennotec.app.ui.WelcomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CountryTest {
    /**
     * The expected free-tab rows in order: a fixed first row, three countries, a row with a
     * visible ad banner, then one more country.
     */
    private static final List<String> FREE = asList("Best Choice", "United States", "Germany", "Singapore", "ad", "Japan");

    @Test
    public void chooseServer() {
        Host host = new Host();
        host.launch(WelcomeActivity.class, null).findViewById(R.id.buttonStart).performClick();
        HomeActivity home = host.await(HomeActivity.class);
        host.run(500);
        home.findViewById(R.id.selectCountry).performClick();
        CountryActivity c = host.await(CountryActivity.class);
        ViewGroup tabs = c.findViewById(R.id.login_tabs);
        assertEquals(c.getString(R.string.free), ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals(c.getString(R.string.fastest_server), ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals(FREE, rows(c));
        // There are five colours for six rows because colours skips any row whose status image has
        // no colour filter.
        assertEquals(asList(0xff00bf33, 0xff16dda5, 0xffff8000, 0xffff8000, 0xffd85b38), colours(c));

        tabs.getChildAt(1).performClick();
        // The fastest tab lists the countries in a different order and has no ad row.
        assertEquals(asList("Best Choice", "Japan", "United States", "Germany", "Singapore"), rows(c));
        assertEquals(asList(0xff16dda5, 0xff16dda5, 0xff16dda5, 0xffff8000, 0xffd85b38), colours(c));
        // Choosing Japan on this tab opens InviteActivity, and finishing that screen returns to
        // the picker.
        row(c, "Japan").performClick();
        host.await(InviteActivity.class).finish();
        host.await(CountryActivity.class);

        // With the pool emptied, the free tab keeps only the fixed first row and the ad row until
        // the list is loaded again.
        AppData.getServerPool().setServers(new ArrayList<Server>());
        tabs.getChildAt(0).performClick();
        assertEquals(asList("Best Choice", "ad"), rows(c));
        shadowOf(c).clickMenuItem(R.id.action_refresh);
        host.run(500);
        assertEquals(FREE, rows(c));

        AppData.getServerPool().setServers(new ArrayList<Server>());
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(0).performClick();
        // The same reload is reached with a downward drag on the swipe container, after a tab
        // switch has redrawn the emptied list.
        pull(c.findViewById(R.id.containerSwipe));
        host.run(500);
        assertEquals(FREE, rows(c));

        // Recreates the picker through its controller so that the final pick runs on a fresh
        // instance.
        for (ActivityController<? extends Activity> a : host.activities) if (a.get() == c) c = (CountryActivity) a.recreate().get();
        // Picking Germany returns to the same HomeActivity, which then shows that country and a
        // connected button.
        row(c, "Germany").performClick();
        assertEquals(home, host.await(HomeActivity.class));
        host.run(100);
        assertEquals("Germany", ((TextView) home.findViewById(R.id.txtCountry)).getText().toString());
        assertEquals("Connected", ((TextView) home.findViewById(R.id.buttonConnect)).getText().toString());
        // Germany is still selected after AppData's statics are reset, so the choice is not kept
        // only in a static field.
        Host.resetStatics(AppData.class);
        assertEquals("Germany", AppData.getSelectedServer().getCountryName());
    }

    @Test
    public void listByTypeAndAdRow() {
        Host host = new Host();
        // Gson reads this unquoted JSON into the fields by their names, and a server with no
        // weight gets 0.
        AppData.getServerPool().setServers(new Gson().<ArrayList<Server>>fromJson("[{country_long:B,flag:b,type:0,weight:3},"
                + "{country_long:A,flag:a1,type:1},{country_long:A,flag:a2,type:0,weight:2},"
                + "{country_long:B,flag:b2,type:0,weight:0},{country_long:C,flag:c,type:0,weight:1}]",
                new TypeToken<ArrayList<Server>>() {}.getType()));
        List<String> free = new ArrayList<>();
        for (ServerOption o : ServerOption.listByType(0)) free.add(o.getCountryName() + o.getFlag());
        // The result fits keeping each country's highest-weight server (b with 3 over b2 with 0)
        // and listing countries by that weight upward: C has 1, A has 2, B has 3.
        assertEquals(asList("Cc", "Aa2", "Bb"), free);
        // A's type 1 server is listed on its own and not merged with A's type 0 entry.
        assertEquals("a1", ServerOption.listByType(1).get(0).getFlag());
        assertEquals(1, ServerOption.listByType(1).size());
        // CountryActivity shows the fixed first row and an ad row ahead of these countries.
        assertEquals(asList("Best Choice", "ad", "C", "A", "B"), rows(host.launch(CountryActivity.class, null)));
    }

    private static ViewGroup list(Activity a) {
        return (ViewGroup) ((ViewGroup) a.findViewById(R.id.recyclerView)).getChildAt(0);
    }

    private static List<String> rows(Activity a) {
        ViewGroup list = list(a);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row whose banner container is visible is recorded as "ad" in place of its name.
            boolean ad = row.findViewById(R.id.banner_ad_container).getVisibility() == View.VISIBLE;
            out.add(ad ? "ad" : ((TextView) row.findViewById(R.id.textName)).getText().toString());
        }
        return out;
    }

    private static List<Integer> colours(Activity a) {
        ViewGroup list = list(a);
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView status = list.getChildAt(i).findViewById(R.id.imageStatus);
            // Rows with no colour filter add nothing, so this list can be shorter than the row
            // list.
            if (status.getColorFilter() != null) out.add(((PorterDuffColorFilter) status.getColorFilter()).getColor());
        }
        return out;
    }

    private static View row(Activity a, String name) {
        ViewGroup list = list(a);
        int i = rows(a).indexOf(name);
        // When the row is absent, the assertion fails with the missing name as its message.
        assertTrue(name, i >= 0);
        return list.getChildAt(i);
    }

    private static void pull(View v) {
        float dp = v.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // Y positions in pixels: down at 10, then moves 20 dp and 70 dp lower, then up where the
        // last move ended. This is the downward drag the test relies on to start a refresh, and
        // all the events share one time stamp.
        float[] ys = {10, 10 + 20 * dp, 10 + 70 * dp, 10 + 70 * dp};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 50, ys[i], 0));
    }
}
