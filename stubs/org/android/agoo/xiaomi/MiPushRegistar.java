/*
 * Stand-in for Umeng's Xiaomi push channel (org.android.agoo.xiaomi): there is no Xiaomi push
 * service here, so nothing is registered.
 */
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
    }
}
