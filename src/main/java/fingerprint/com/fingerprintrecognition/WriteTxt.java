package fingerprint.com.fingerprintrecognition;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ZENVONOR.JIAMI360.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The secure note: the text written here is saved as a .txt file in the app's files/Doc folder,
 * which the vault lists (its callers make that folder before they start it).
 */
public class WriteTxt extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.write_txt);
        final EditText note = findViewById(R.id.note_text);
        findViewById(R.id.note_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File dir = new File(getFilesDir(), "Doc");
                dir.mkdirs();
                File file = new File(dir, new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".txt");
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(note.getText().toString().getBytes(StandardCharsets.UTF_8));
                    Toast.makeText(WriteTxt.this, R.string.note_saved, Toast.LENGTH_SHORT).show();
                    finish();
                } catch (Exception ex) {
                    Toast.makeText(WriteTxt.this, R.string.note_save_fail, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
