package fingerprint.com.fingerprintrecognition;

import android.app.Activity;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.View;
import android.widget.TextView;

import com.ZENVONOR.JIAMI360.R;

/**
 * The fingerprint lock: checks a fingerprint through the platform's biometric prompt and, when it
 * matches, writes userInfo laContext=true (read by the callers before they open anything) and closes.
 */
public class FingerprintMainActivity extends Activity {
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fingerprint_main);
        message = findViewById(R.id.fingerprint_message);
        findViewById(R.id.fingerprint_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authenticate();
            }
        });
    }

    private void authenticate() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            message.setText(R.string.fingerprint_unsupported);
            return;
        }
        BiometricPrompt prompt = new BiometricPrompt.Builder(this)
                .setTitle(getString(R.string.fingerprint_title))
                .setNegativeButton(getString(android.R.string.cancel), getMainExecutor(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build();
        prompt.authenticate(new CancellationSignal(), getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                getSharedPreferences("userInfo", 0).edit().putBoolean("laContext", true).commit();
                finish();
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                message.setText(errString);
            }

            @Override
            public void onAuthenticationFailed() {
                message.setText(R.string.fingerprint_failed);
            }
        });
    }
}
