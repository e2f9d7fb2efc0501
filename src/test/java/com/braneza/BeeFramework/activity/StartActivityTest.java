package com.braneza.BeeFramework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.widget.VideoView;

import com.ZENVONOR.JIAMI360.R;
import com.ZENVONOR.JIAMI360.activity.A0_SigninActivity;
import com.ZENVONOR.JIAMI360.activity.GalleryImageActivity;
import com.ZENVONOR.JIAMI360.api.ServerTestBase;
import com.ZENVONOR.pdfui.PDFActivity;
import com.amap.api.location.AMapLocationClientOption;
import com.velreren.njsizhi.SearchActivity;
import com.velreren.service.FileMonitorService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest extends ServerTestBase {
    private SharedPreferences prefs() {
        return app.getSharedPreferences("userInfo", 0);
    }

    @Before
    public void permissionsHeldAndMonitorBindable() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        FileMonitorService monitor = Robolectric.setupService(FileMonitorService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileMonitorService.class), monitor.onBind(null));
    }

    private String nextScreen(android.app.Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void agreeingLeadsThroughTheSplashToTheHomeScreenAndSignIn() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        privacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(prefs().getBoolean("isFirstRunAlert", true));
        assertEquals(2, prefs().getInt("isTencentAD", 0));
        assertEquals(AMapLocationClientOption.AMapLocationProtocol.HTTPS, AMapLocationClientOption.getLocationProtocol());
        Intent gallery = shadowOf(start).getNextStartedActivity();
        assertEquals(GalleryImageActivity.class.getName(), gallery.getComponent().getClassName());
        assertTrue(start.isFinishing());
        GalleryImageActivity galleryScreen = Robolectric.buildActivity(GalleryImageActivity.class, gallery).setup().get();
        Intent home = shadowOf(galleryScreen).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), home.getComponent().getClassName());
        SearchActivity homeScreen = Robolectric.buildActivity(SearchActivity.class, home).setup().get();
        assertEquals(A0_SigninActivity.class.getName(), nextScreen(homeScreen));
    }

    @Test
    public void notNowCloses() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.isFinishing());
        assertTrue(prefs().getBoolean("isFirstRunAlert", true));
    }

    @Test
    public void secondRunSkipsTheDialogAndRotatesTheSplash() {
        prefs().edit().putBoolean("isFirstRunAlert", false).putInt("isTencentAD", 3).commit();
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, prefs().getInt("isTencentAD", 0));
        VideoView video = start.findViewById(R.id.videoview);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(GalleryImageActivity.class.getName(), nextScreen(start));
    }

    @Test
    public void fileHandedInByAnotherAppIsOpened() {
        prefs().edit().putBoolean("isFirstRunAlert", false).commit();
        Intent view = new Intent(Intent.ACTION_VIEW,
                Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2Freport.pdf"));
        StartActivity start = Robolectric.buildActivity(StartActivity.class, view).setup().get();
        Intent opened = shadowOf(start).getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("/sdcard/Download/report.pdf", opened.getStringExtra("weburl"));
    }
}
