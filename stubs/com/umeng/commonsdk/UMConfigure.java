/*
 * Stand-in for the Umeng common SDK (com.umeng.commonsdk): Umeng's service cannot be reached
 * here, so init does nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static void init(Context context, String key, String channel, int deviceType, String pushSecret) {
    }
}
