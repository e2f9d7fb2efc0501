/*
 * On start, records itself as the static instance and sets up Umeng analytics and push with
 * MiPush. It stores the push device token, starts the Facebook SDK and builds two shared
 * image-display option sets for Universal Image Loader. isMainProcess lets callers tell whether
 * code runs in the app's main process.
 */
package com.ZENVONOR.JIAMI360;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.FacebookSdk;
import com.braneza.BeeFramework.BeeFrameworkApp;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.util.List;

import org.android.agoo.xiaomi.MiPushRegistar;

public class SAGEApp extends BeeFrameworkApp {
    private static final String TAG = SAGEApp.class.getName();
    public static com.nostra13.universalimageloader.core.DisplayImageOptions options;
    public static com.nostra13.universalimageloader.core.DisplayImageOptions options_head;
    private static SAGEApp instance;

    /**
     * Returns null until onCreate has run.
     */
    public static SAGEApp getInstance() {
        return instance;
    }
    /**
     * Finds this process by pid among running processes and requires its name to equal the package
     * name, which the main process uses by default.
     */
    public boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        SAGEApp.instance = this;

        // Exceptions from push setup are caught and dropped, so the Facebook and image setup below
        // still runs.
        try {
            UMConfigure.init(this, AppConfig.getUmengAppKey(this.getApplicationContext()), "Umeng", UMConfigure.DEVICE_TYPE_PHONE,
                    AppConfig.getPushSecret(this.getApplicationContext()));

            /**小米通道需要在Application的onCreate中注册*/
            MiPushRegistar.register(this,AppConfig.getMiPushAppId(this.getApplicationContext()),AppConfig.getMiPushAppKey(this.getApplicationContext()));

            PushAgent mPushAgent = PushAgent.getInstance(this);
            mPushAgent.register(new IUmengRegisterCallback() {

                @Override
                public void onSuccess(String deviceToken) {
                    // 注册成功会返回device token
                    Log.i(TAG, "注册成功：deviceToken：-------->  " + deviceToken);
                    // commit writes synchronously on the callback's thread; other code can read
                    // the token from userInfo under deviceToken.
                    SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("deviceToken", deviceToken);
                    editor.commit();
                }

                @Override
                public void onFailure(String code, String message) {

                }
            });
        } catch (Exception e) {
        }
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder cb = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        cb.showImageOnLoading(R.drawable.bg_avatar);
        cb.showImageForEmptyUri(R.drawable.bg_avatar);
        cb.showImageOnFail(R.drawable.bg_avatar);
        cb.cacheInMemory(true);
        cb.cacheOnDisk(true);
        // RGB_565 drops alpha and uses two bytes per pixel instead of four.
        cb.bitmapConfig(Bitmap.Config.RGB_565);
        options = cb.build();

        // Avatar variant with its own placeholder image; it sets no bitmap config, so the library
        // default applies.
        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder cb_head = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        cb_head.showImageOnLoading(R.drawable.avatarnav);
        cb_head.showImageForEmptyUri(R.drawable.avatarnav);
        cb_head.showImageOnFail(R.drawable.avatarnav);
        cb_head.cacheInMemory(true);
        cb_head.cacheOnDisk(true);
        options_head = cb_head.build();
    }


}
