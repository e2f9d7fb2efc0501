package core.framework.license;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * The licence and file-monitor state: the keys the engine is given (EPLMUtiles.loadKeyId /
 * loadSecondaryKey), the licence type, and the monitor state (0 never started, 7 running,
 * 8 stopped, 2 (re)started). As a Runnable it reads the named certificate from the app's files
 * folder, if one is there.
 */
public class ServiceState implements Runnable {
    public static byte[] keyId = null;
    public static byte[] secondaryKey = null;
    public static int licenseType = 0;
    public static int searchState = 0;
    public static X509Certificate certificate = null;

    private final Context context;
    private final String certFileName;

    public ServiceState(Context context, String certFileName) {
        this.context = context;
        this.certFileName = certFileName;
    }

    @Override
    public void run() {
        File file = new File(context.getFilesDir(), certFileName);
        if (!file.exists()) {
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
            cert.checkValidity();
            certificate = cert;
        } catch (Exception ex) {
            Log.e("ServiceState", "certificate " + certFileName + ": " + ex);
        }
    }
}
