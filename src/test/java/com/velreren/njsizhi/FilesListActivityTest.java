package com.velreren.njsizhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.JALBERO.EPLMUtiles;
import com.ZENVONOR.JIAMI360.R;
import com.braneza.BeeFramework.activity.WebViewActivity;

import core.framework.license.ServiceState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FilesListActivityTest {
    private final File sdcard = new File("/sdcard");
    private boolean madeSdcard;
    private File dir;

    @Before
    public void makeFolder() throws Exception {
        madeSdcard = !sdcard.exists();
        dir = new File(sdcard, "FilesListTest" + System.nanoTime());
        assertTrue(dir.mkdirs());
        for (String name : new String[] {"report.txt", "photo.jpg"}) {
            FileOutputStream out = new FileOutputStream(new File(dir, name));
            out.write(("content of " + name).getBytes("UTF-8"));
            out.close();
        }
    }

    @After
    public void removeFolder() {
        ServiceState.secondaryKey = null;
        for (File f : dir.listFiles()) {
            for (File inner : f.isDirectory() ? f.listFiles() : new File[0]) {
                inner.delete();
            }
            f.delete();
        }
        dir.delete();
        if (madeSdcard) {
            sdcard.delete();
        }
    }

    private FilesListActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilesListActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(FilesListActivity.class, intent).setup().get();
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add((String) ((Map<?, ?>) list.getAdapter().getItem(i)).get("txt"));
        }
        return names;
    }

    private static void click(ListView list, String name) {
        int pos = names(list).indexOf(name);
        list.performItemClick(null, pos, pos);
        idle();
    }

    private static AlertDialog longClickMenu(ListView list, String name, int item) {
        int pos = names(list).indexOf(name);
        list.getOnItemLongClickListener().onItemLongClick(list, null, pos, pos);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the test's folder from the "all" listing into the right column. */
    private ListView openFolder(FilesListActivity activity) {
        ListView left = activity.findViewById(R.id.left_list);
        assertTrue(names(left).contains(dir.getName()));
        click(left, dir.getName());
        return activity.findViewById(R.id.right_list);
    }

    @Test
    public void allListsTheFolderAndItsFiles() {
        ListView right = openFolder(open("all"));
        assertEquals(2, names(right).size());
        assertTrue(names(right).containsAll(List.of("report.txt", "photo.jpg")));
    }

    @Test
    public void sortBeforeOpeningAFolderReloadsTheListingOnly() {
        FilesListActivity activity = open("all");
        activity.findViewById(R.id.nav_right_btn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertEquals(0, ((ListView) activity.findViewById(R.id.right_list)).getAdapter().getCount());
        assertTrue(names(activity.findViewById(R.id.left_list)).contains(dir.getName()));
        assertEquals(0, activity.getSharedPreferences("fileInfo", 0).getInt("compare", 1));
    }

    @Test
    public void sortAfterDeletingAFileAboveAnOpenedFolderReloadsThatFolder() throws Exception {
        File sub = new File(dir, "sub");
        assertTrue(sub.mkdir() && new File(sub, "inner.txt").createNewFile());
        long now = System.currentTimeMillis();
        new File(dir, "report.txt").setLastModified(now);
        new File(dir, "photo.jpg").setLastModified(now - 60000);
        sub.setLastModified(now - 120000);                                   // newest first: report, photo, sub
        FilesListActivity activity = open("all");
        ListView right = openFolder(activity);
        click(right, "sub");
        longClickMenu(right, "report.txt", 2).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        activity.findViewById(R.id.nav_right_btn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertEquals(List.of("inner.txt"), names(activity.findViewById(R.id.left_list)));
    }

    @Test
    public void searchListsMatchingNamesOnly() {
        FilesListActivity activity = open("search");
        EditText search = activity.findViewById(R.id.nav_search_view);
        search.setText("report");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<String> found = names(activity.findViewById(R.id.left_list));
        assertTrue(found.contains("report.txt"));
        assertFalse(found.contains("photo.jpg"));
    }

    @Test
    public void renameAndDeleteThroughTheItemMenu() {
        FilesListActivity activity = open("all");
        AlertDialog rename = longClickMenu(openFolder(activity), "report.txt", 1);
        ((EditText) shadowOf(rename).getView()).setText("notes.txt");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(new File(dir, "notes.txt").exists());
        assertFalse(new File(dir, "report.txt").exists());

        ListView right = openFolder(activity);
        assertTrue(names(right).contains("notes.txt"));
        longClickMenu(right, "photo.jpg", 2).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(new File(dir, "photo.jpg").exists());
        assertFalse(names(right).contains("photo.jpg"));
    }

    @Test
    public void encryptIsRefusedByTheLicenceCheck() {
        FilesListActivity activity = open("all");
        click(openFolder(activity), "report.txt");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertEquals(activity.getString(R.string.GetAddressError) + "(无法获取手机标识)", ShadowToast.getTextOfLatestToast());
        assertEquals("content of report.txt".length(), new File(dir, "report.txt").length());
    }

    @Test
    public void encryptThroughTheItemMenuThenReadOpensTheViewer() throws Exception {
        ServiceState.secondaryKey = "test's own key!!".getBytes();
        FilesListActivity activity = open("all");
        ListView right = openFolder(activity);
        click(right, "report.txt");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertEquals(activity.getString(R.string.encrypt_success), ShadowToast.getTextOfLatestToast());
        assertTrue(EPLMUtiles.isEncryptFile(new File(dir, "report.txt").getPath()));

        click(right, "report.txt");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);          // decrypt read
        idle();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), viewer.getComponent().getClassName());
        String copy = viewer.getStringExtra("weburl").substring("file:///".length());
        assertEquals("content of report.txt", new String(Files.readAllBytes(new File(copy).toPath()), "UTF-8"));
    }

    @Test
    public void vaultListsAFileMovedThere() {
        FilesListActivity activity = open("all");
        longClickMenu(openFolder(activity), "photo.jpg", 0).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(activity.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(dir, "photo.jpg").exists());

        FilesListActivity vault = open("strongbox");
        ListView left = vault.findViewById(R.id.left_list);
        assertEquals(1, left.getAdapter().getCount());
        left.performItemClick(null, 0, 0);
        idle();
        assertEquals(List.of("photo.jpg"), names(vault.findViewById(R.id.right_list)));
    }
}
