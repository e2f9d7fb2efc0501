/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): WeChat cannot be had here. The app's share
 * finds no WeChat installed, so it takes its fallback; a send reaches nobody and reports failure.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
