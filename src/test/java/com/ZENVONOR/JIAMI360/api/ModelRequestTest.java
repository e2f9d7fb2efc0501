package com.ZENVONOR.JIAMI360.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.ZENVONOR.JIAMI360.protocol.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelRequestTest extends ServerTestBase {

    @Test
    public void cartListCountsTheQuantities() throws Exception {
        CartManager cart = new CartManager(app);
        cart.addResponseListener(listener);
        cart.reloadCart();
        awaitTold(1);
        assertTrue(told.get(0).endsWith("/cart/list"));
        assertEquals(1, cart.count);
    }

    @Test
    public void aSecondOrderCheckListsNoGoodsOnceTheCartIsEmptied() throws Exception {
        CartManager cart = new CartManager(app);
        cart.addResponseListener(listener);
        cart.checkOrder();
        awaitTold(1);
        assertEquals(1, cart.checkOrderItems.size());
        cart.deleteCartItem(-1);
        awaitTold(2);
        cart.checkOrder();
        awaitTold(3);
        assertEquals(0, cart.checkOrderItems.size());
    }

    @Test
    public void userInfoRefreshesThePrefsOfTheSignedInUserAfterARestart() throws Exception {
        UserApi api = new UserApi(app);
        api.addResponseListener(listener);
        server.find("users", "username", "amy").put("vipDate", "2027-06-01");     // no seeded user is a VIP
        api.signIn("amy", "amy-pass", "");
        awaitTold(1);
        SharedPreferences prefs = app.getSharedPreferences("userInfo", 0);
        assertTrue(prefs.getBoolean("isVip", false));
        server.find("users", "username", "amy").put("brief", "Moved to HQ").put("vipDate", "2026-01-01");
        Session.getInstance().uid = null;       // the app starts anew: its session is gone, the prefs stay
        Session.getInstance().sid = null;

        UserManager manager = new UserManager(app);
        manager.addResponseListener(listener);
        manager.loadUserInfo(false);
        awaitTold(2);
        assertTrue(told.get(1).endsWith("/user/info"));
        assertEquals("Moved to HQ", prefs.getString("brief", ""));
        assertFalse(prefs.getBoolean("isVip", true));
    }
}
