/*
 * Unit-level checks of the app's rules, run under Robolectric with a fresh Host for clean statics
 * and the application context. They cover AppData persistence and fallbacks on bad stored JSON,
 * ServerPool picking, ServerOption copying and weight comparison, and input validation. They also
 * cover distance maths, TimePrefs clamping, PayloadDecoder outputs, ElapsedTimer ticks,
 * ImageLoader placeholders and sizing, and two custom views. Persistence checks write values,
 * clear AppData's statics with Host.resetStatics, and read again, so the values come from
 * preferences.
 */
package com.rennotec.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rennotec.app.custom.BottomButton;
import com.rennotec.app.custom.SelectorLinearLayout;
import com.rennotec.app.data.AppData;
import com.rennotec.app.data.ServerOption;
import com.rennotec.app.data.ServerPool;
import com.rennotec.app.model.Server;
import com.rennotec.app.model.User;
import com.rennotec.app.util.ImageLoader;
import com.rennotec.app.util.InputValidator;
import com.rennotec.app.util.InputValidator.ValueHolder;
import com.rennotec.app.util.LocationUtil;
import com.rennotec.app.util.LocationUtil.GeoPoint;
import com.rennotec.app.util.PayloadDecoder;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Host host = new Host();
    private final Gson gson = new Gson();

    private Server server(String country, int type, String config) {
        // The flag is the first two letters of the country, so the country must have at least two
        // characters.
        return gson.fromJson("{\"country_long\":\"" + country + "\",\"flag\":\"" + country.substring(0, 2)
                + "\",\"type\":" + type + ",\"config_data\":\"" + config + "\"}", Server.class);
    }

    @Test
    public void appDataPersistsAndFallsBack() {
        assertTrue(AppData.isFirstRun());
        assertFalse(AppData.getUser().isLoggedIn());
        assertTrue(AppData.getSelectedServer().isBestChoice());
        // On a fresh install there is no user, Best Choice is selected, and the location is
        // invalid.
        assertTrue(LocationUtil.isInvalid(AppData.getLocation()));

        User u = gson.fromJson("{\"token\":\"t1\",\"id\":7,\"level\":2}", User.class);
        AppData.setUser(u);
        new ServerOption().setFromServer(server("Japan", 1, "x")).save();
        AppData.setLocation(35.5, 139.5);
        AppData.setFirstRun(false);
        Host.resetStatics(AppData.class);
        assertEquals("t1", AppData.getUser().token);
        assertEquals(2, AppData.getUser().level);
        assertEquals("Japan", AppData.getServerCountry());
        assertEquals(1, AppData.getSelectedServer().getType());
        assertEquals(139.5, AppData.getLocation().longitude, 0);
        assertFalse(AppData.isFirstRun());

        // Unparseable user JSON and a wrong-shaped value under the selected-server key both make
        // the getters fall back to defaults and not throw.
        AppData.getPrefs().putString(User.KEY, "{bad");
        AppData.getPrefs().putString("sv0031.2.2", "[1]");
        Host.resetStatics(AppData.class);
        assertFalse(AppData.getUser().isLoggedIn());
        assertTrue(AppData.getSelectedServer().isBestChoice());
    }

    @Test
    public void serverPoolAndOption() {
        ServerPool pool = new ServerPool();
        ServerOption japan1 = new ServerOption().setFromServer(server("Japan", 1, "x"));
        // An empty pool gives null for both a matching pick and a random pick.
        assertNull(pool.pickServer(japan1));
        assertNull(pool.pickRandom());
        Server jp0 = server("Japan", 0, "a"), jp1 = server("Japan", 1, "b"), de1 = server("Germany", 1, "");
        pool.setServers(new ArrayList<>(Arrays.asList(jp0, jp1, de1)));
        // The pick matches on country and type as well, so Japan type 1 returns jp1 and not jp0.
        assertSame(jp1, pool.pickServer(japan1));
        // Germany has an empty config, so it is never picked. Best Choice does not match a pool
        // entry either.
        assertNull(pool.pickServer(new ServerOption().setFromServer(de1)));
        assertNull(pool.pickServer(new ServerOption()));
        // Five random picks never return the server with an empty config.
        for (int i = 0; i < 5; i++) assertNotSame(de1, pool.pickRandom());

        ServerOption best = new ServerOption();
        assertTrue(best.isBestChoice());
        assertEquals("Best Choice", best.getCountryName());
        assertFalse(japan1.isBestChoice());
        ServerOption w19 = gson.fromJson("{\"flag\":\"jp\",\"weight\":1.9}", ServerOption.class);
        ServerOption w12 = gson.fromJson("{\"flag\":\"de\",\"weight\":1.2}", ServerOption.class);
        ServerOption w25 = gson.fromJson("{\"flag\":\"us\",\"weight\":2.5}", ServerOption.class);
        // The expected results show only the whole part of the weight counting: 1.9 against 1.2
        // gives 0, and 2.5 against 1.9 gives 1.
        assertEquals(0, w19.compareWeight(w12));
        assertEquals(1, w25.compareWeight(w19));
        ServerOption copy = new ServerOption().copyFrom(w19);
        assertEquals(1.9f, copy.getWeight(), 0);
        copy.setFromServer(jp0);
        // setFromServer resets the weight to 0 and takes the server's type.
        assertEquals(0f, copy.getWeight(), 0);
        assertEquals(0, copy.getType());
        // Passing null to setFromServer or copyFrom leaves a Best Choice option with zero weight.
        assertTrue(copy.copyFrom(w19).setFromServer(null).isBestChoice());
        assertEquals(0f, copy.getWeight(), 0);
        assertTrue(copy.copyFrom(w19).copyFrom(null).isBestChoice());
        assertEquals(0f, copy.getWeight(), 0);
    }

    @Test
    public void inputValidator() {
        EditText field = new EditText(host.app);
        ValueHolder<String> holder = new ValueHolder<>();
        holder.setValue("old");
        assertFalse(InputValidator.validateRequired(field, holder));
        assertEquals(host.app.getString(R.string.msg_field_required), field.getError().toString());
        // A failed check leaves the holder's previous value unchanged.
        assertEquals("old", holder.getValue());
        field.setText("not-an-email");
        assertFalse(InputValidator.validateEmail(field, holder));
        assertEquals(host.app.getString(R.string.msg_email_invalid), field.getError().toString());
        field.setText("a@b.co");
        assertTrue(InputValidator.validateEmail(field, holder));
        assertNull(field.getError());
        assertEquals("a@b.co", holder.getValue());
        field.setText("abc");
        assertFalse(InputValidator.validatePassword(field, holder));
        // A password shorter than four characters fails, and four characters pass.
        assertEquals(host.app.getString(R.string.msg_email_password), field.getError().toString());
        field.setText("abcd");
        assertTrue(InputValidator.validatePassword(field, holder));
    }

    @Test
    public void smallUtilities() throws Exception {
        assertTrue(LocationUtil.isInvalid(null));
        assertTrue(LocationUtil.isInvalid(new GeoPoint(0, 0)));
        assertFalse(LocationUtil.isInvalid(new GeoPoint(0, 1)));
        // One degree of longitude at the equator is about 6371 km × π/180 ≈ 111195 m. The 500 m
        // delta allows for a slightly different Earth radius.
        assertEquals(111195, LocationUtil.distanceBetween(new GeoPoint(0, 0), new GeoPoint(0, 1)), 500);

        assertEquals(0, TimePrefs.getTime(host.app));
        TimePrefs.setTime(host.app, 42);
        assertEquals(42, TimePrefs.getTime(host.app));
        TimePrefs.setTime(host.app, -5);
        // A negative time is stored but reads back as 0.
        assertEquals(0, TimePrefs.getTime(host.app));

        String jp = "Y2xpZW50CmRldiB0dW4KcHJvdG8gdWRwCnJlbW90ZSBvc2ExLnZwbi5leGFtcGxlIDExOTQKbm9iaW5kCnBlcnNpc3Qta2V5CmNpcGhlciBBRVMtMjU2LUdDTQp2ZXJiIDMK";
        assertTrue(PayloadDecoder.decode(jp).startsWith("client\ndev tun\nproto udp\nremote osa1.vpn.example 1194\n"));
        // The inputs and their expected outputs are fixed pairs.
        assertEquals("hi", PayloadDecoder.decode("aG101kk0WoNg1L"));
        assertEquals("xy", PayloadDecoder.decode("eDEwMXkRy0NJonG"));

        // Vector is synchronized, and the loop below polls the list with Thread.sleep while the
        // timer adds to it.
        List<Long> ticks = new Vector<>();
        ElapsedTimer timer = new ElapsedTimer(1);
        timer.setListener(ticks::add);
        timer.start();
        host.run(3000);
        // Waits up to about two more seconds of wall time for tick 3, after the looper has been
        // run for three seconds.
        for (int i = 0; i < 40 && !ticks.contains(3L); i++) Thread.sleep(50);
        assertEquals(Long.valueOf(0), ticks.get(0));
        assertTrue(ticks.toString(), ticks.contains(3L));
        timer.stop();
        int n = ticks.size();
        Thread.sleep(2200);
        // One extra tick after stop is allowed, in case a tick was already under way.
        assertTrue(ticks.size() <= n + 1);
    }

    @Test
    public void imageLoader() throws Exception {
        ImageView empty = new ImageView(host.app);
        ImageLoader.loadImage("", empty);
        // An empty path sets the ic_empty drawable at once.
        assertEquals(R.drawable.ic_empty, shadowOf(empty.getDrawable()).getCreatedFromResId());

        String url = Host.server().baseUrl() + "flags/jp.png";
        ImageView flag = new ImageView(host.app);
        ImageLoader.loadImage(url, flag);
        // A drawable is set at once, and the loaded image replaces it later, which awaitWidth
        // waits for.
        assertNotNull(flag.getDrawable());
        awaitWidth(flag, 16);

        File png = File.createTempFile("flag", ".png");
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, png.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        ImageView file = new ImageView(host.app);
        // The view is laid out 32 wide before loading, and the image loaded from the file is
        // expected at that width.
        file.layout(0, 0, 32, 22);
        ImageLoader.loadImage(png.getPath(), file);
        awaitWidth(file, 32);
    }

    private void awaitWidth(ImageView v, int width) {
        // Polls for up to 60 runs of 50 ms, about three seconds of looper time, until the drawable
        // reaches the width.
        for (int i = 0; i < 60 && v.getDrawable().getIntrinsicWidth() != width; i++) host.run(50);
        assertEquals(width, v.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void bottomButtonChecksOnceOnTap() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        BottomButton b = new BottomButton(a, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.selectable, "true").addAttribute(R.attr.text, "Home").build());
        TextView label = b.findViewById(R.id.textName);
        View header = b.findViewById(R.id.viewHeader);
        assertEquals("Home", label.getText().toString());
        assertEquals(View.GONE, header.getVisibility());
        assertEquals(Color.parseColor("#777777"), label.getCurrentTextColor());
        List<Boolean> checks = new ArrayList<>();
        b.setOnCheckedListener(checks::add);
        tap(b);
        tap(b);
        // Two taps give a single true callback, because tapping a checked button does not call the
        // listener again.
        assertEquals(Arrays.asList(true), checks);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(Color.parseColor("#5FACFF"), label.getCurrentTextColor());
        b.setChecked(false);
        assertEquals(View.GONE, header.getVisibility());

        // Without the selectable attribute, a tap does not check the button and the header stays
        // hidden.
        BottomButton plain = new BottomButton(a, Robolectric.buildAttributeSet().build());
        tap(plain);
        assertEquals(View.GONE, plain.findViewById(R.id.viewHeader).getVisibility());
    }

    private static void tap(View v) {
        // A down and an up at (1,1) inside the view make one tap.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void selectorLayoutDrawsSelectorOverChildren() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Without a listSelector the layout skips drawing, and with one it draws.
        assertTrue(new SelectorLinearLayout(a).willNotDraw());
        SelectorLinearLayout layout = new SelectorLinearLayout(a, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.listSelector, "@android:color/primary_text_light").build());
        assertFalse(layout.willNotDraw());
        a.setContentView(layout);
        layout.layout(0, 0, 40, 20);
        List<String> drawn = new ArrayList<>();
        // This Canvas records each drawRect call as its bounds plus the paint colour in hex.
        Canvas canvas = new Canvas() {
            @Override
            public void drawRect(Rect r, Paint p) {
                drawn.add(r.toShortString() + " " + Integer.toHexString(p.getColor()));
            }
        };
        layout.draw(canvas);
        layout.setEnabled(false);
        layout.draw(canvas);
        // Both draws cover the full 40×20 bounds. Enabled gives opaque ff000000, and disabled
        // gives 80000000, the same black at half alpha.
        assertEquals(Arrays.asList("[0,0][40,20] ff000000", "[0,0][40,20] 80000000"), drawn);
    }
}
