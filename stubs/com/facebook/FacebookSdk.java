/*
 * Stand-in for the Facebook SDK's start-up (com.facebook.FacebookSdk): the real one refuses to start
 * without a Facebook app id in the manifest, and Facebook's service cannot be reached here, so starting
 * it does nothing.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
