package com.ZENVONOR.JIAMI360.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.JALBERO.DrawManager.ERP_DrawDetailActivity;
import com.ZENVONOR.JIAMI360.R;
import com.ZENVONOR.JIAMI360.api.ServerTestBase;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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

    /** Opens the drawing screen as started and waits for its name line. */
    private String drawingShown(Intent opened) throws Exception {
        ERP_DrawDetailActivity draw = Robolectric.buildActivity(ERP_DrawDetailActivity.class, opened).setup().get();
        final TextView name = (TextView) draw.findViewById(R.id.draw_name);
        waitUntil(() -> name.getText().length() > 0);
        return name.getText().toString();
    }

    @Test
    public void erpAccountSeesTheTreeChildrenTheServerHolds() throws Exception {
        ERP_B0_IndexActivity index = open();
        assertEquals("用户 User：1;  设备 Device：2", summary(index));
        assertEquals("Computers", ((TextView) index.findViewById(R.id.group_name)).getText().toString());
    }

    @Test
    public void refreshShowsWhatTheServerNowHolds() throws Exception {
        ERP_B0_IndexActivity index = open();
        server.find("devices", "code", 3).put("user_name", "bob");
        B0_IndexActivityTest.pull((ListView) index.findViewById(R.id.equipment_list));
        waitUntil(() -> summary(index).startsWith("用户 User：2"));
        assertEquals("用户 User：2;  设备 Device：2", summary(index));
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
        assertEquals("DWG-0042", opened.getStringExtra("drawId"));
        assertEquals("Bracket C", drawingShown(opened));
        waitUntil(() -> app.getSharedPreferences("eplm", 0).getInt("MaxObjId", 0) == 510);
        assertEquals(500, app.getSharedPreferences("eplm", 0).getInt("ObjId", 0));
    }

    @Test
    public void aRowOpensItsDrawing() throws Exception {
        ERP_B0_IndexActivity index = open();
        ListView list = (ListView) index.findViewById(R.id.equipment_list);
        list.findViewById(R.id.group_name).performClick();
        Intent opened = shadowOf(index).getNextStartedActivity();
        assertEquals(ERP_DrawDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Office PC housing A", drawingShown(opened));
    }
}
