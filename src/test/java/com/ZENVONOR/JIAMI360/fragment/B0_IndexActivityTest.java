package com.ZENVONOR.JIAMI360.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ZENVONOR.JIAMI360.R;
import com.ZENVONOR.JIAMI360.activity.A0_SigninActivity;
import com.ZENVONOR.JIAMI360.activity.B2_ProductDetailActivity;
import com.ZENVONOR.JIAMI360.adapter.BannerPagerAdapter;
import com.ZENVONOR.JIAMI360.api.ServerTestBase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h2000dp")
public class B0_IndexActivityTest extends ServerTestBase {

    @Before
    public void signIn() {
        app.getSharedPreferences("userInfo", 0).edit().putString("uid", "21").putInt("userid", 21)
                .putString("username", "amy").commit();
    }

    /** Opens the index and waits for its device list. */
    private B0_IndexActivity open(Intent intent) throws Exception {
        final B0_IndexActivity index = Robolectric.buildActivity(B0_IndexActivity.class, intent).setup().get();
        waitUntil(() -> index.dataModel.equipments.size() == 1 && list(index).getChildCount() > 2);
        return index;
    }

    private static ListView list(B0_IndexActivity index) {
        return (ListView) index.findViewById(R.id.listView_home);
    }

    /** The first slot of the list's first row of devices. */
    private static View firstSlot(B0_IndexActivity index) {
        return list(index).findViewById(R.id.item_first);
    }

    private static String firstName(B0_IndexActivity index) {
        return ((TextView) firstSlot(index).findViewById(R.id.item_text)).getText().toString();
    }

    private int requests(String path) {
        int n = 0;
        for (int i = 0; i < server.received.size(); i++) {
            n += server.received.get(i).path.equals(path) ? 1 : 0;
        }
        return n;
    }

    /** The header the list shows while it refreshes, after the banner. */
    static View refreshIndicator(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getView(1, null, list);
    }

    /** Pulls the list down from the picture of its first device, which takes clicks. */
    static void pull(ListView list) {
        int[] at = new int[2];
        int[] from = new int[2];
        list.getLocationInWindow(at);
        list.findViewById(R.id.item_first).findViewById(R.id.item_image).getLocationInWindow(from);
        float x = from[0] - at[0] + 2;
        float y = from[1] - at[1] + 2;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y + 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y + 300, 0));
    }

    @Test
    public void indexListsTheDevicesTheServerHolds() throws Exception {
        B0_IndexActivity index = open(null);
        assertEquals("Phone-Amy", firstName(index));
        assertEquals("用户 User：1;  设备 Device：1", ((TextView) index.findViewById(R.id.count_textview)).getText().toString());
    }

    @Test
    public void eachPullFromADeviceRefreshesOnceAndShowsAChangeMadeOnTheServer() throws Exception {
        B0_IndexActivity index = open(null);
        pull(list(index));
        waitUntil(() -> requests("/home/equipment") == 2);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, requests("/home/equipment"));
        assertEquals("1", server.find("devices", "code", 3).getString("status"));     // the picture was not clicked
        server.find("devices", "code", 3).put("name", "Phone-Front-Desk");
        pull(list(index));
        waitUntil(() -> firstName(index).equals("Phone-Front-Desk"));
        assertEquals("Phone-Front-Desk", firstName(index));
        assertEquals(View.GONE, refreshIndicator(list(index)).getVisibility());
        assertEquals(2, list(index).getHeaderViewsCount());                           // the banner and the refresh header
    }

    @Test
    public void renamedDeviceIsKeptByTheServer() throws Exception {
        B0_IndexActivity index = open(null);
        index.findViewById(R.id.renameButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Amy's phone");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(index.isFinishing());
        open(shadowOf(index).getNextStartedActivity());
        waitUntil(() -> requests("/home/equipment") == 2);
        assertEquals("Amy's phone", server.find("devices", "code", 3).getString("name"));
    }

    @Test
    public void switchingADeviceIsKeptByTheServer() throws Exception {
        B0_IndexActivity index = open(null);
        firstSlot(index).findViewById(R.id.item_image).performClick();
        waitUntil(() -> "0".equals(server.find("devices", "code", 3).optString("status")));
        assertEquals("0", server.find("devices", "code", 3).getString("status"));
    }

    @Test
    public void aMemberWithoutRightsCannotSwitch() throws Exception {
        app.getSharedPreferences("userInfo", 0).edit().putInt("rank_level", 2).putInt("priv", 1).commit();
        B0_IndexActivity index = open(null);
        firstSlot(index).findViewById(R.id.item_image).performClick();
        assertEquals("没有权限，请联系企业管理员设置权限！", ShadowToast.getTextOfLatestToast());
        assertEquals("1", server.find("devices", "code", 3).getString("status"));
    }

    @Test
    public void aProductBannerOpensItsDetail() throws Exception {
        app.getSharedPreferences("userInfo", 0).edit().putInt("equipment_type", 1).commit();
        B0_IndexActivity index = open(null);
        waitUntil(() -> index.dataModel.homeBanners.size() == 4);
        BannerPagerAdapter banners = (BannerPagerAdapter) ((androidx.viewpager.widget.ViewPager)
                index.findViewById(R.id.banner_pager)).getAdapter();
        View goods = banners.views.get(0);
        assertEquals("goods", new JSONObject((String) goods.getTag()).getString("action"));
        goods.performClick();
        Intent opened = shadowOf(index).getNextStartedActivity();
        assertEquals(B2_ProductDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("good_id"));
        assertFalse(index.isFinishing());
    }

    @Test
    public void refreshFromTheSecondBannerShowsTheBannersTheServerNowHolds() throws Exception {
        app.getSharedPreferences("userInfo", 0).edit().putInt("equipment_type", 1).commit();
        B0_IndexActivity index = open(null);
        androidx.viewpager.widget.ViewPager pager = index.findViewById(R.id.banner_pager);
        waitUntil(() -> pager.getAdapter().getCount() == 3);
        pager.setCurrentItem(1);
        server.all("banners").remove(0);
        server.all("banners").remove(0);
        pull(list(index));
        waitUntil(() -> index.dataModel.homeBanners.size() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        BannerPagerAdapter pages = (BannerPagerAdapter) pager.getAdapter();
        assertEquals(2, pages.getCount());
        assertEquals(3, new JSONObject((String) pages.views.get(0).getTag()).getInt("id"));
    }

    @Test
    public void anInviteReachesTheServer() throws Exception {
        B0_IndexActivity index = open(null);
        index.findViewById(R.id.invite_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("bob");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> server.find("invites", "invitee", "bob") != null);
        assertEquals(21, server.find("invites", "invitee", "bob").getInt("userid"));
    }

    @Test
    public void theTitleSwitchesToTheOtherDeviceType() throws Exception {
        B0_IndexActivity index = open(null);
        index.findViewById(R.id.titleText).performClick();
        assertEquals(1, app.getSharedPreferences("userInfo", 0).getInt("equipment_type", 0));
        assertTrue(index.isFinishing());
        assertEquals("PC-Office", firstName(open(shadowOf(index).getNextStartedActivity())));
    }

    @Test
    public void aSignedOutUserIsSentToSignIn() throws Exception {
        B0_IndexActivity index = open(null);
        app.getSharedPreferences("userInfo", 0).edit().putString("uid", "").commit();
        index.findViewById(R.id.audit_button).performClick();
        assertEquals(A0_SigninActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aUserWhoSignsInAfterTheLaunchCanShare() throws Exception {
        app.getSharedPreferences("userInfo", 0).edit().putString("uid", "").commit();
        B0_IndexActivity index = open(null);
        assertEquals(A0_SigninActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        app.getSharedPreferences("userInfo", 0).edit().putString("uid", "21").commit();
        index.findViewById(R.id.share_button).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(index).getNextStartedActivity().getAction());
    }
}
