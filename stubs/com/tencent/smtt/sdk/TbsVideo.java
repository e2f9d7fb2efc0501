/*
 * Stand-in for Tencent's X5 (TBS) video player, which cannot be had here: there is no X5 core, so
 * it reports that its player cannot be used and plays nothing.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class TbsVideo {
    public static boolean canUseTbsPlayer(Context context) {
        return false;
    }

    public static void openVideo(Context context, String url) {
    }
}
