/*
 * Stand-in for the Facebook SDK (its obfuscated com.facebook.f, the SDK start-up): Facebook's
 * service cannot be reached here, so starting it does nothing.
 */
package com.facebook;

import android.content.Context;

public class f {
    public static void c(Context context) {
    }
}
