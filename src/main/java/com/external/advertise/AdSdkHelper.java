/*
 * Starts the ad SDK once per process and hands out its manager. init must run before getAdManager,
 * because getAdManager returns null until mInit is set. buildConfig supplies the app id, display
 * name, and the download and notification settings used by that single initialization.
 */
package com.external.advertise;

import android.content.Context;

import com.ZENVONOR.JIAMI360.AppConfig;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class AdSdkHelper {
    /**
     * Set only after TTAdSdk.init returns, so later init calls skip initialization and
     * getAdManager stops returning null.
     */
    private static boolean mInit;

    public static TTAdManager getAdManager() {
        if (!mInit) {
            return null;
        }
        return TTAdSdk.getAdManager();
    }

    private static void initSdk(Context context) {
        if (!mInit) {
            TTAdSdk.init(context, buildConfig(context));
            mInit = true;
        }
    }




    public static void init(Context context) {

        initSdk(context);
    }

    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(AppConfig.getAppName(context))
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(true) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程
                .build();
    }
}
