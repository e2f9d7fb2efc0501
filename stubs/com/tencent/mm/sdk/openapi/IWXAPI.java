/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): WeChat cannot be had here. The app's share
 * finds no WeChat installed, so it takes its fallback; a send reaches nobody and reports failure.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);
}
