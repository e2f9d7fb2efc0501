/*
 * Stand-in for the Tencent ad SDK's (GDT) manager. The SDK itself cannot be had here, so its ads
 * report that none is available; starting it only checks that an app id was given.
 */
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        return appId != null && !appId.isEmpty();
    }
}
