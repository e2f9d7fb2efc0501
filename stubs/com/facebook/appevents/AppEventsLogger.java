/*
 * Stand-in for the Facebook SDK's AppEventsLogger (obfuscated a(Application), activate app):
 * no events can be sent from here, so nothing is logged.
 */
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
    public static void a(Application application) {
    }
}
