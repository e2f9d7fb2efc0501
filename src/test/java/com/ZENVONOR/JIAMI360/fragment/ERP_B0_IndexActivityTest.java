package com.ZENVONOR.JIAMI360.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.JALBERO.DrawManager.ERP_DrawDetailActivity;
import com.ZENVONOR.JIAMI360.R;
import com.ZENVONOR.JIAMI360.adapter.BannerPagerAdapter;
import com.ZENVONOR.JIAMI360.activity.A0_SigninActivity;
import com.ZENVONOR.JIAMI360.api.ServerTestBase;
import com.yzq.zxinglibrary.android.CaptureActivity;

import androidx.viewpager.widget.ViewPager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h2000dp")
public class ERP_B0_IndexActivityTest extends ServerTestBase {

    @Before
    public void signInAsErpAccount() {
        app.getSharedPreferences("userInfo", 0).edit().putString("uid", "21").putInt("userid", 21)
                .putString("username", "amy").putString("rank_name", "e动秘书").commit();
    }

    private ERP_B0_IndexActivity open() throws Exception {
        final ERP_B0_IndexActivity index = Robolectric.buildActivity(ERP_B0_IndexActivity.class).setup().get();
        waitUntil(() -> summary(index).startsWith("用户"));
        return index;
    }

    private static String summary(ERP_B0_IndexActivity index) {
        return ((TextView) index.findViewById(R.id.summary)).getText().toString();
    }

    @Test
    public void erpAccountSeesTheTreeChildrenTheServerHolds() throws Exception {
        ERP_B0_IndexActivity index = open();
        assertEquals("用户 User：1;  设备 Device：1", summary(index));
        assertEquals("Computers", ((TextView) index.findViewById(R.id.group_name)).getText().toString());
    }

    @Test
    public void refreshShowsWhatTheServerNowHolds() throws Exception {
        ERP_B0_IndexActivity index = open();
        server.find("devices", "code", 3).put("user_name", "bob");
        server.find("categories", "id", 2).put("type", 1);
        B0_IndexActivityTest.pull((ListView) index.findViewById(R.id.equipment_list));
        waitUntil(() -> summary(index).startsWith("用户 User：2"));
        assertEquals("用户 User：2;  设备 Device：2", summary(index));
        assertEquals(View.GONE, B0_IndexActivityTest.refreshIndicator((ListView) index.findViewById(R.id.equipment_list)).getVisibility());
    }

    @Test
    public void refreshFromTheSecondBannerShowsTheBannersTheServerNowHolds() throws Exception {
        ERP_B0_IndexActivity index = open();
        ViewPager pager = index.findViewById(R.id.banner);
        waitUntil(() -> pager.getAdapter().getCount() == 3);
        pager.setCurrentItem(1);
        server.all("banners").remove(0);
        server.all("banners").remove(0);
        B0_IndexActivityTest.pull((ListView) index.findViewById(R.id.equipment_list));
        waitUntil(() -> index.dataModel.homeBanners.size() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        BannerPagerAdapter pages = (BannerPagerAdapter) pager.getAdapter();
        assertEquals(2, pages.getCount());
        assertEquals(3, new JSONObject((String) pages.views.get(0).getTag()).getInt("id"));
        assertEquals(4, new JSONObject((String) pages.views.get(1).getTag()).getInt("id"));
    }

    @Test
    public void scannedCodeOpensItsDrawing() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ERP_B0_IndexActivity index = open();
        index.findViewById(R.id.scan_button).performClick();
        Intent scan = shadowOf(index).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        CaptureActivity.scanNext("DWG-0042");
        Activity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).create().get();
        shadowOf(index).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        Intent opened = shadowOf(index).getNextStartedActivity();
        waitUntil(() -> app.getSharedPreferences("eplm", 0).getInt("MaxObjId", 0) == 510);
        ERP_DrawDetailActivity draw = Robolectric.buildActivity(ERP_DrawDetailActivity.class, opened).setup().get();
        assertEquals("DWG-0042", ((TextView) draw.findViewById(R.id.draw_id)).getText().toString());
        assertEquals("500", ((TextView) draw.findViewById(R.id.obj_id)).getText().toString());
    }

    @Test
    public void aUserWhoSignsInAfterTheLaunchCanDraw() throws Exception {
        app.getSharedPreferences("userInfo", 0).edit().putString("uid", "").commit();
        ERP_B0_IndexActivity index = open();
        assertEquals(A0_SigninActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        app.getSharedPreferences("userInfo", 0).edit().putString("uid", "21").commit();
        index.findViewById(R.id.draw_button).performClick();
        assertEquals(ERP_DrawDetailActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        waitUntil(() -> app.getSharedPreferences("eplm", 0).getInt("MaxObjId", 0) == 510);
    }

    @Test
    public void theScannerOpensOnceTheUserGrantsTheCamera() throws Exception {
        ERP_B0_IndexActivity index = open();
        index.findViewById(R.id.scan_button).performClick();
        Intent ask = shadowOf(index).getNextStartedActivityForResult().intent;
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        shadowOf(app).grantPermissions(asked);
        shadowOf(index).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {0, 0}));
        Intent scan = shadowOf(index).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
    }

    @Test
    public void renamedDeviceIsKeptByTheServer() throws Exception {
        ERP_B0_IndexActivity index = open();
        index.findViewById(R.id.setting).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Amy's PC");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(index.isFinishing());
        Robolectric.buildActivity(ERP_B0_IndexActivity.class, shadowOf(index).getNextStartedActivity()).setup();
        waitUntil(() -> "Amy's PC".equals(server.find("devices", "code", 1).optString("name")));
        assertEquals("Amy's PC", server.find("devices", "code", 1).getString("name"));
    }
}
