package fingerprint.com.fingerprintrecognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.ZENVONOR.JIAMI360.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FingerprintScreensTest {

    @Test
    public void aMatchingFingerprintUnlocksAndCloses() {
        FingerprintMainActivity activity = Robolectric.setupActivity(FingerprintMainActivity.class);
        activity.findViewById(R.id.fingerprint_check).performClick();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSharedPreferences("userInfo", 0).getBoolean("laContext", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNoteIsSavedIntoDoc() throws Exception {
        WriteTxt activity = Robolectric.setupActivity(WriteTxt.class);
        ((EditText) activity.findViewById(R.id.note_text)).setText("my note");
        activity.findViewById(R.id.note_save).performClick();
        File[] notes = new File(activity.getFilesDir(), "Doc").listFiles();
        assertEquals(1, notes.length);
        assertEquals("my note", new String(Files.readAllBytes(notes[0].toPath()), "UTF-8"));
        assertEquals(activity.getString(R.string.note_saved), ShadowToast.getTextOfLatestToast());
    }
}
