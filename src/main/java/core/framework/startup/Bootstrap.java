package core.framework.startup;

/**
 * Start-up of the encryption side, called once the file monitor is bound and the certificate is
 * being read (EPLMUtiles.openFile; SearchActivity makes the same call). Its callers show no
 * further work for it: the monitor, the receiver and the certificate are already under way.
 */
public class Bootstrap {
    public static void init() {
    }
}
