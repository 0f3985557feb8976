/*
 * Calls each ApiCalls endpoint against ApiServer and checks the listener results. Rec implements
 * all listener interfaces and stores one result in got. call hands it to an API call and keeps
 * running the host until got is set. Accounts, server lists, coupons, invite codes and
 * ErrorResponse parsing are covered, with error texts compared as "error: " plus the message.
 */
package com.rennotec.app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennotec.app.Host;
import com.rennotec.app.callback.*;
import com.rennotec.app.model.*;
import apiserver.ApiServer;

import java.util.ArrayList;
import java.util.UUID;
import java.util.function.Consumer;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiCallsTest {
    private final Host host = new Host();

    /**
     * Each callback turns its argument into one comparable value. A level becomes an int, a
     * message its text, a location "lat,lng", success "ok", and any error "error: " plus its text.
     */
    static class Rec implements UpdateListener, UserListener, LevelListener, MessageListener, ServerListListener,
            ServerListener, InviteInfoListener, StatusListener, LatLngListener {
        Object got;
        public void onUpdate(Update u) { got = u; }
        public void onUser(User u) { got = u; }
        public void onLevel(LevelModel l) { got = l.getLevel(); }
        public void onMessage(MessageModel m) { got = m.getMessage(); }
        public void onServersLoaded(ArrayList<Server> l) { got = l; }
        public void onServer(Server s) { got = s; }
        public void onInviteInfo(InviteInfoModel i) { got = i; }
        public void onSuccess() { got = "ok"; }
        public void onLatLng(LatLngModel l) { got = l.getLat() + "," + l.getLng(); }
        public void onError(String e) { got = "error: " + e; }
    }

    /**
     * Polls up to 200 times with host.run(50) between checks. If no callback comes, it returns
     * null.
     */
    private Object call(Consumer<Rec> c) {
        Rec r = new Rec();
        c.accept(r);
        for (int i = 0; i < 200 && r.got == null; i++) host.run(50);
        return r.got;
    }

    @Test
    public void accountCalls() {
        // A random device id starts without an account, so login and level both fail first.
        String device = "dev-" + UUID.randomUUID();
        assertEquals("error: No account for this device", call(r -> ApiCalls.login(device, r)));
        assertEquals("error: No account for this device", call(r -> ApiCalls.getLevel(device, r)));
        User u = (User) call(r -> ApiCalls.register(device, r));
        assertTrue(u.isLoggedIn());
        assertEquals(u.token, ((User) call(r -> ApiCalls.login(device, r))).token);
        // A newly registered account starts at level 0.
        assertEquals(0, call(r -> ApiCalls.getLevel(device, r)));
        assertEquals("error: Missing device_id", call(r -> ApiCalls.register("", r)));
        assertEquals("A password reset link has been sent to user@example.com",
                call(r -> ApiCalls.forgotPassword("user@example.com", r)));
        assertEquals("error: No account with this e-mail", call(r -> ApiCalls.forgotPassword("x@y.zz", r)));
    }

    @Test
    public void serverCallsAndCoupon() {
        // The method reference fits Consumer<Rec> because Rec is an UpdateListener.
        Update update = (Update) call(ApiCalls::checkUpdate);
        assertEquals(123, update.getVersionCode());
        // Latitude and longitude are joined by Rec as "37.77,-122.42".
        assertEquals("37.77,-122.42", call(ApiCalls::getLatLng));
        String device = "dev-" + UUID.randomUUID();
        call(r -> ApiCalls.register(device, r));
        ArrayList<?> servers = (ArrayList<?>) call(r -> ApiCalls.getUserServers(device, r));
        assertEquals(8, servers.size());
        Server free = (Server) call(r -> ApiCalls.getBestServer(device, r));
        assertEquals("United States", free.getCountryLong());
        // A level-0 account gets a free (type 0) best server.
        assertEquals(0, free.getType());

        assertEquals("error: Invalid coupon", call(r -> ApiCalls.purchaseByCoupon(device, "SPRING50", r)));
        // The coupon is added as "Spring50" but redeemed as "SPRING50", and "spring50" then counts
        // as already used. This shows codes are matched ignoring case and can be used once.
        ApiServer.addCoupon("Spring50");
        assertEquals(1, call(r -> ApiCalls.purchaseByCoupon(device, "SPRING50", r)));
        assertEquals("error: Coupon already used", call(r -> ApiCalls.purchaseByCoupon(device, "spring50", r)));
        assertEquals(1, call(r -> ApiCalls.getLevel(device, r)));
        Server premium = (Server) call(r -> ApiCalls.getBestServer(device, r));
        // After the coupon raises the level to 1, the best server becomes a type 1 server.
        assertEquals("Japan", premium.getCountryLong());
        assertEquals(1, premium.getType());
    }

    @Test
    public void inviteCalls() {
        User a = (User) call(r -> ApiCalls.register("dev-" + UUID.randomUUID(), r));
        User b = (User) call(r -> ApiCalls.register("dev-" + UUID.randomUUID(), r));
        String code = ((InviteInfoModel) call(r -> ApiCalls.getInviteInfo(a.id, r))).invit_code;
        // Codes are "RN" followed by 1000 plus the user id; user 7, for example, gets RN1007.
        assertEquals("RN" + (1000 + a.id), code);
        assertEquals("error: No such user", call(r -> ApiCalls.getInviteInfo(99999, r)));
        // Self-invites, unknown codes and a second inviter are all rejected, and only the first
        // valid set succeeds.
        assertEquals("error: You cannot use your own invite code", call(r -> ApiCalls.setInviter(a.id, code, r)));
        assertEquals("error: Invalid invite code", call(r -> ApiCalls.setInviter(b.id, "XX1", r)));
        assertEquals("ok", call(r -> ApiCalls.setInviter(b.id, code, r)));
        assertEquals("error: Inviter already set", call(r -> ApiCalls.setInviter(b.id, code, r)));
        InviteInfoModel info = (InviteInfoModel) call(r -> ApiCalls.getInviteInfo(a.id, r));
        // After b sets a's code as its inviter, a's invite count is 1.
        assertEquals(1, info.invit_count);
        assertEquals("1 Month", info.invit_reward_en);
    }

    @Test
    public void errorResponseMessage() {
        MediaType json = MediaType.parse("application/json");
        // The JSON "message" field is used when present. An empty JSON object or a non-JSON body
        // gives "Unknown issue".
        assertEquals("Busy", ErrorResponse.parse(Response.error(503, ResponseBody.create(json, "{\"message\":\"Busy\"}"))).getMessage());
        assertEquals("Unknown issue", ErrorResponse.parse(Response.error(500, ResponseBody.create(json, "{}"))).getMessage());
        assertEquals("Unknown issue", ErrorResponse.parse(Response.error(502, ResponseBody.create(MediaType.parse("text/html"), "<html>Bad Gateway</html>"))).getMessage());
    }
}
