package com.ZENVONOR.JIAMI360.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.ZENVONOR.JIAMI360.R;
import com.ZENVONOR.JIAMI360.api.ServerTestBase;
import com.ZENVONOR.JIAMI360.jm.PolicyapplyActivity;
import com.velreren.njsizhi.FilesListActivity;
import com.velreren.service.FileMonitorService;

import core.framework.license.ServiceState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SAGEMainActivityTest extends ServerTestBase {
    private SAGEMainActivity activity;

    @Before
    public void signedInWithTheMonitorBound() {
        app.getSharedPreferences("userInfo", 0).edit().putString("uid", "5").putInt("userid", 5).putInt("groupid", 77).commit();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
        FileMonitorService monitor = Robolectric.setupService(FileMonitorService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileMonitorService.class), monitor.onBind(null));
        activity = Robolectric.setupActivity(SAGEMainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void dropKey() {
        ServiceState.secondaryKey = null;
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private void openVaultTab() {
        activity.findViewById(R.id.tab_vault).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeTabShowsTheBannerAndTheDevicesTheServerHolds() throws Exception {
        ViewPager banners = activity.findViewById(R.id.banner_pager);
        ListView list = activity.findViewById(R.id.list);
        for (int i = 0; i < 500 && banners.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, banners.getAdapter().getCount());
        assertEquals(3, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void vaultTabReplacesTheHomeTab() {
        openVaultTab();
        assertTrue(activity.findViewById(R.id.ArcMenu_conment).isShown());
        assertFalse(activity.findViewById(R.id.list).isShown());
    }

    @Test
    public void auditShortcutOpensThePolicyScreen() {
        activity.findViewById(R.id.btn_accreditation).performClick();
        Intent started = next();
        assertEquals(PolicyapplyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("audit", started.getStringExtra("flag"));
    }

    @Test
    public void photoFromTheArcMenuLandsInTheVault() throws Exception {
        openVaultTab();
        ViewGroup menu = activity.findViewById(R.id.ArcMenu_conment);
        menu.getChildAt(3).performClick();
        Intent capture = next();
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.getAction());
        File[] shots = activity.getExternalCacheDir().listFiles((dir, name) -> name.startsWith("IMG_"));
        Files.write(shots[0].toPath(), "jpeg".getBytes());
        ServiceState.secondaryKey = "test's own key!!".getBytes();
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());
        File stored = new File(activity.getFilesDir(), "Picture/" + shots[0].getName());
        assertArrayEquals("jpeg".getBytes(), Files.readAllBytes(stored.toPath()));
        assertFalse(shots[0].exists());
    }

    @Test
    public void recordingFromTheArcMenuLandsInTheVault() throws Exception {
        openVaultTab();
        ((ViewGroup) activity.findViewById(R.id.ArcMenu_conment)).getChildAt(7).performClick();
        Intent record = next();
        assertEquals(MediaStore.Audio.Media.RECORD_SOUND_ACTION, record.getAction());
        shadowOf(activity).receiveResult(record, Activity.RESULT_OK, null);
        assertEquals("录音异常！", ShadowToast.getTextOfLatestToast());
        Uri uri = Uri.parse("content://com.example.recorder/recordings/42");     // the recorder's new recording
        RoboCursor names = new RoboCursor();
        names.setColumnNames(Arrays.asList(OpenableColumns.DISPLAY_NAME));
        names.setResults(new Object[][] {{"Voice 1.m4a"}});
        shadowOf(activity.getContentResolver()).setCursor(uri, names);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("m4a".getBytes()));
        shadowOf(activity).receiveResult(record, Activity.RESULT_OK, new Intent().setData(uri));
        assertArrayEquals("m4a".getBytes(), Files.readAllBytes(new File(activity.getFilesDir(), "Music/Voice 1.m4a").toPath()));
        assertEquals("已保存到保险箱！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vaultItemOpensTheStrongboxListing() {
        openVaultTab();
        ((ViewGroup) activity.findViewById(R.id.ArcMenu_conment)).getChildAt(1).performClick();
        Intent started = next();
        assertEquals(FilesListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("strongbox", started.getStringExtra("type"));
    }
}
