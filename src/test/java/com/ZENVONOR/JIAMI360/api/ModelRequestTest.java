package com.ZENVONOR.JIAMI360.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModelRequestTest extends ServerTestBase {

    @Test
    public void homeDataReachesTheListenerWithBannersAndDevices() throws Exception {
        EquipmentHomeCache home = new EquipmentHomeCache(app, 0);
        home.addResponseListener(listener);
        home.requestHomeData();
        awaitTold(1);
        assertTrue(told.get(0).endsWith("/home/data"));
        assertEquals(4, home.homeBanners.size());
        assertEquals(3, home.homeEquipments.size());
        assertEquals("PC-Office", home.homeEquipments.get(0).name);
    }

    @Test
    public void deviceListIsAskedForTheSignedInUserOnly() throws Exception {
        EquipmentHomeCache home = new EquipmentHomeCache(app, 0);
        home.addResponseListener(listener);
        home.requestEquipments(0);                       // signed out: no request
        app.getSharedPreferences("userInfo", 0).edit().putInt("userid", 21).commit();
        home.requestEquipments(0);
        awaitTold(1);
        assertEquals(1, server.received.size());
        assertEquals(21, lastSent().getInt("userid"));
        assertEquals(2, home.equipments.size());
        assertEquals(2, home.equipments.get(0).goods.size());
    }

    @Test
    public void cartListCountsTheQuantitiesAndDeletingEmptiesIt() throws Exception {
        CartManager cart = new CartManager(app);
        cart.addResponseListener(listener);
        cart.reloadCart();
        awaitTold(1);
        assertTrue(told.get(0).endsWith("/cart/list"));
        assertEquals(1, cart.count);

        cart.deleteCartItem(-1);
        awaitTold(2);
        assertTrue(told.get(1).endsWith("/cart/delete_all"));
        cart.reloadCart();
        awaitTold(3);
        assertEquals(0, cart.count);
    }

    private SharedPreferences signedIn() throws Exception {
        UserApi api = new UserApi(app);
        api.addResponseListener(listener);
        api.signIn("amy", "amy-pass", "");
        awaitTold(1);
        return app.getSharedPreferences("userInfo", 0);
    }

    @Test
    public void userInfoRefreshesThePrefsOfTheSignedInUser() throws Exception {
        SharedPreferences prefs = signedIn();
        assertTrue(prefs.getBoolean("isVip", false));
        server.find("users", "username", "amy").put("brief", "Moved to HQ").put("vipDate", "2026-01-01");

        UserManager manager = new UserManager(app);
        manager.addResponseListener(listener);
        manager.loadUserInfo(false);
        awaitTold(2);
        assertTrue(told.get(1).endsWith("/user/info"));
        assertEquals("Moved to HQ", prefs.getString("brief", ""));
        assertFalse(prefs.getBoolean("isVip", true));
    }

    @Test
    public void anotherUsersInviteCodeSetsTheParentAndAWrongOneIsRefused() throws Exception {
        SharedPreferences prefs = signedIn();
        UserManager manager = new UserManager(app);
        manager.submitInviteCode("NOPE", "");
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("请输入正确的邀请码！", ShadowToast.getTextOfLatestToast());

        manager.addResponseListener(listener);
        manager.submitInviteCode("BOB77", "");
        awaitTold(2);
        assertEquals(22, prefs.getInt("parent_id", 0));
    }
}
