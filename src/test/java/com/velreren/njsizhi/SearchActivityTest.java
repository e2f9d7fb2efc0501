package com.velreren.njsizhi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.ZENVONOR.JIAMI360.R;
import com.velreren.service.FileMonitorService;

import core.framework.license.ServiceState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private SearchActivity home;

    @Before
    public void signedInHomeScreen() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("userInfo", 0).edit().putString("uid", "5").putInt("userid", 5).putInt("groupid", 77).commit();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FileMonitorService monitor = Robolectric.setupService(FileMonitorService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileMonitorService.class), monitor.onBind(null));
        home = Robolectric.setupActivity(SearchActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void dropKey() {
        ServiceState.secondaryKey = null;
    }

    @Test
    public void categoryTileOpensTheFileListOfItsType() {
        home.findViewById(R.id.picture_layout).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(FilesListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("img", started.getStringExtra("type"));
    }

    @Test
    public void cameraPhotoLandsInTheVault() throws Exception {
        File shot = takePhoto();
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, new Intent());
        File stored = new File(home.getFilesDir(), "Picture/" + shot.getName());
        assertArrayEquals("jpeg".getBytes(), Files.readAllBytes(stored.toPath()));
        assertFalse(shot.exists());
    }

    @Test
    public void cameraPhotoStaysWhenTheVaultCopyFails() throws Exception {
        File shot = takePhoto();
        assertTrue(new File(home.getFilesDir(), "Picture/" + shot.getName()).mkdirs());   // the copy cannot be written
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertEquals("拍照异常！Abnormal photo", ShadowToast.getTextOfLatestToast());
        assertArrayEquals("jpeg".getBytes(), Files.readAllBytes(shot.toPath()));
    }

    private Intent capture;

    private File takePhoto() throws Exception {
        home.findViewById(R.id.cameraLayout).performClick();
        capture = shadowOf(home).getNextStartedActivity();
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File shot = camera.listFiles((dir, name) -> name.startsWith("IMG_"))[0];
        Files.write(shot.toPath(), "jpeg".getBytes());
        ServiceState.secondaryKey = "test's own key!!".getBytes();
        return shot;
    }
}
