/*
 * Stand-in for the Pangle ad SDK's entry point. No ad network is reachable here: the manager it gives
 * makes ad loaders that report that no ad is available (see TTAdNative).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdManager manager;

    public static void init(Context context, TTAdConfig config) {
        manager = new TTAdManager();
    }

    /** The manager, once init has run. */
    public static TTAdManager getAdManager() {
        return manager;
    }
}
