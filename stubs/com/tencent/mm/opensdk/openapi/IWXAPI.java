/*
 * Stand-in for the WeChat SDK (com.tencent.mm.opensdk): WeChat cannot be had here. The app's share
 * finds no WeChat installed, so it takes its fallback; a send reaches nobody and reports failure.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);
}
