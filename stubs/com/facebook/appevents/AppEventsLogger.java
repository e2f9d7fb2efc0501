/*
 * Stand-in for the Facebook SDK's AppEventsLogger: no events can be sent from here, so activating
 * the app logs nothing.
 */
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
    public static void activateApp(Application application) {
    }
}
