package com.ZENVONOR.JIAMI360.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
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
}
