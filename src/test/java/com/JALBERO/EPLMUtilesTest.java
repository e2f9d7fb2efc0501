package com.JALBERO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;

import com.ZENVONOR.JIAMI360.activity.A0_SigninActivity;
import com.ZENVONOR.pdfui.PDFActivity;
import com.velreren.service.FileMonitorService;

import core.framework.license.ServiceState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class EPLMUtilesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final byte[] testKey = "test's own key!!".getBytes();

    @After
    public void dropKeys() {
        ServiceState.keyId = null;
        ServiceState.secondaryKey = null;
        EPLMUtiles.setContext(null, 0, 0, 0, 0, 0, 0, 0, 0, "", 0, 0, 0, false, 0, 0, 0);
    }

    private void user(int groupid, int userid, int rankLevel, int shareflag) {
        context.getSharedPreferences("userInfo", 0).edit().putInt("groupid", groupid).putInt("userid", userid)
                .putInt("rank_level", rankLevel).putInt("shareflag", shareflag).commit();
    }

    private File file(String name, byte[] content) throws Exception {
        File file = new File(context.getFilesDir(), name);
        Files.write(file.toPath(), content);
        return file;
    }

    @Test
    public void licenceRefusedWithoutAKeyAndNothingIsEncrypted() throws Exception {
        File plain = file("a.txt", "text".getBytes());
        EPLMUtiles.loadKeyId(context);
        assertFalse(EPLMUtiles.verifyLicense(context, 1));
        assertFalse(EPLMUtiles.encryptFileWithKey(plain.getPath(), context));
        assertArrayEquals("text".getBytes(), Files.readAllBytes(plain.toPath()));
    }

    @Test
    public void encryptedFileComesBackByteForByteUnderTheAccessRules() throws Exception {
        byte[] content = new byte[70000];
        new Random(1).nextBytes(content);
        File file = file("photo.jpg", content);
        File plain = file("other.jpg", content);
        File out = new File(context.getFilesDir(), "out.jpg");
        ServiceState.secondaryKey = testKey;
        user(77, 5, 0, 0);
        assertTrue(EPLMUtiles.verifyLicenseKey(context, 1));
        assertTrue(EPLMUtiles.encryptFileWithKey(file.getPath(), context));
        assertTrue(EPLMUtiles.isEncryptFile(file.getPath()));
        assertFalse(EPLMUtiles.isEncryptFile(plain.getPath()));
        assertFalse(EPLMUtiles.encryptFileWithKey(file.getPath(), context));

        user(66, 5, 5, 1);                                   // another group
        assertFalse(EPLMUtiles.decryptFileWithKey(file.getPath(), context, 2, out.getPath()));
        user(77, 9, 0, 1);                                   // same group, shareflag: may read, not decrypt
        assertTrue(EPLMUtiles.decryptFileWithKey(file.getPath(), context, 2, out.getPath()));
        assertArrayEquals(content, Files.readAllBytes(out.toPath()));
        assertFalse(EPLMUtiles.decryptFileWithKey(file.getPath(), context, 0, null));

        ServiceState.secondaryKey = "another licence!".getBytes();
        user(77, 5, 0, 0);
        assertTrue(EPLMUtiles.verifyLicenseKey(context, 1));
        assertFalse(EPLMUtiles.decryptFileWithKey(file.getPath(), context, 0, null));

        ServiceState.secondaryKey = testKey;
        assertTrue(EPLMUtiles.verifyLicenseKey(context, 1));
        assertTrue(EPLMUtiles.decryptFileWithKey(file.getPath(), context, 0, null));
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        assertFalse(EPLMUtiles.isEncryptFile(file.getPath()));
    }

    @Test
    public void openingAnEncryptedFileSignedOutAsksToSignIn() throws Exception {
        File file = file("report.pdf", "%PDF-1.4".getBytes());
        ServiceState.secondaryKey = testKey;
        EPLMUtiles.verifyLicenseKey(context, 1);
        assertTrue(EPLMUtiles.encryptFileWithKey(file.getPath(), context));
        ServiceState.secondaryKey = null;

        Activity opener = Robolectric.setupActivity(Activity.class);     // StartActivity hands files in
        EPLMUtiles.openFile(file.getPath(), opener);
        Intent next = shadowOf(opener).getNextStartedActivity();
        assertEquals(A0_SigninActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void openingAnEncryptedFileSignedInShowsItsPlainCopy() throws Exception {
        File file = new File(context.getCacheDir(), "report.pdf");
        Files.write(file.toPath(), "%PDF-1.4".getBytes());
        ServiceState.secondaryKey = testKey;
        EPLMUtiles.verifyLicenseKey(context, 1);
        assertTrue(EPLMUtiles.encryptFileWithKey(file.getPath(), context));
        context.getSharedPreferences("userInfo", 0).edit().putString("uid", "u1").commit();

        Activity opener = Robolectric.setupActivity(Activity.class);
        EPLMUtiles.openFile(file.getPath(), opener);
        Intent next = shadowOf(opener).getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), next.getComponent().getClassName());
        assertArrayEquals("%PDF-1.4".getBytes(), Files.readAllBytes(new File(next.getStringExtra("weburl")).toPath()));
    }

    @Test
    public void aTimedFileIsReadThroughItsDayAndRefusedAfter() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        long today = day.parse(day.format(new Date())).getTime() / 1000;      // as the date picker hands it in
        File kept = file("kept.txt", "text".getBytes());
        File expired = file("expired.txt", "text".getBytes());
        File out = new File(context.getFilesDir(), "out.txt");
        ServiceState.secondaryKey = testKey;
        context.getSharedPreferences("userInfo", 0).edit().putString("nowdate", day.format(new Date())).commit();
        assertTrue(EPLMUtiles.verifyLicenseFull(context, -1, true, 77, 1, today));
        assertTrue(EPLMUtiles.encryptFileWithKey(kept.getPath(), context));
        assertTrue(EPLMUtiles.verifyLicenseFull(context, -1, true, 77, 1, today - 86400));
        assertTrue(EPLMUtiles.encryptFileWithKey(expired.getPath(), context));

        assertTrue(EPLMUtiles.verifyLicenseKey(context, 2));
        assertTrue(EPLMUtiles.decryptFileWithKey(kept.getPath(), context, 2, out.getPath()));
        assertArrayEquals("text".getBytes(), Files.readAllBytes(out.toPath()));
        assertFalse(EPLMUtiles.decryptFileWithKey(expired.getPath(), context, 0, null));
        assertTrue(EPLMUtiles.isEncryptFile(expired.getPath()));

        context.getSharedPreferences("userInfo", 0).edit().putString("nowdate", day.format(new Date((today + 86400 + 43200) * 1000))).commit();
        assertTrue(EPLMUtiles.verifyLicenseKey(context, 2));                // the server's date is past the file's day
        assertFalse(EPLMUtiles.decryptFileWithKey(kept.getPath(), context, 2, out.getPath()));
    }

    @Test
    public void openingAPlainPdfShowsIt() throws Exception {
        File file = file("plain.pdf", "%PDF-1.4".getBytes());
        Activity opener = Robolectric.setupActivity(Activity.class);     // StartActivity hands files in
        EPLMUtiles.openFile(file.getPath(), opener);
        Intent next = shadowOf(opener).getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(file.getPath(), next.getStringExtra("weburl"));
    }

    @Test
    public void anEncryptBroadcastEncryptsThePhoto() throws Exception {
        File photo = file("IMG_1.jpg", "jpeg".getBytes());
        ServiceState.secondaryKey = testKey;
        FileMonitorService monitor = Robolectric.setupService(FileMonitorService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, FileMonitorService.class), monitor.onBind(null));
        Activity opener = Robolectric.setupActivity(Activity.class);
        EPLMUtiles.openFile(file("plain.pdf", "%PDF-1.4".getBytes()).getPath(), opener);   // registers the receiver
        EPLMUtiles.openFile(file("other.pdf", "%PDF-1.4".getBytes()).getPath(), opener);   // once

        opener.sendBroadcast(new Intent("SearchActivity.handler.encrypt").putExtra("File", photo.getPath()));
        opener.sendBroadcast(new Intent("SearchActivity.handler.debug").putExtra("service", "monitor"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(EPLMUtiles.isEncryptFile(photo.getPath()));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aVideoThatCannotBeReadHasNoThumbnail() throws Exception {
        File video = file("broken.mp4", "not a video".getBytes());
        assertNull(EPLMUtiles.createVideoThumbnail(video.getPath(), 96, 96, MediaStore.Images.Thumbnails.MINI_KIND));
    }
}
