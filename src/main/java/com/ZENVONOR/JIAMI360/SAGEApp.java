package com.ZENVONOR.JIAMI360;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.f;
import com.braneza.BeeFramework.BeeFrameworkApp;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.util.List;

import org.android.agoo.xiaomi.MiPushRegistar;

public class SAGEApp extends BeeFrameworkApp {
    private static final String TAG = SAGEApp.class.getName();
    public static c.g.a.b.c_2 options;
    public static c.g.a.b.c_2 options_head;
    private static SAGEApp instance;

    public static SAGEApp getInstance() {
        return instance;
    }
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
                    SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("deviceToken", deviceToken);
                    editor.commit();
                }

                @Override
                public void onFailure(String s, String s1) {

                }
            });
        } catch (Exception e) {
        }
        f.c(getApplicationContext());
        AppEventsLogger.a(this);
        c.g.a.b.c_2.b_2 cb = new c.g.a.b.c_2.b_2();
        cb.c(R.drawable.bg_avatar);
        cb.a(R.drawable.bg_avatar);
        cb.b(R.drawable.bg_avatar);
        cb.a(true);
        cb.b(true);
        cb.a(Bitmap.Config.RGB_565);
        options = cb.a();

        c.g.a.b.c_2.b_2 cb_head = new c.g.a.b.c_2.b_2();
        cb_head.c(R.drawable.avatarnav);
        cb_head.a(R.drawable.avatarnav);
        cb_head.b(R.drawable.avatarnav);
        cb_head.a(true);
        cb_head.b(true);
        options_head = cb_head.a();
    }


}
