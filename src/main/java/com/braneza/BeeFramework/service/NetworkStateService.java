package com.braneza.BeeFramework.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

/**
 * Watches the network and keeps its kind in the userInfo pref netType: "wifi", "gprs" (mobile or
 * other) or "none". The screens read it to choose between large and small pictures.
 */
public class NetworkStateService extends Service {
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            String netType = "none";
            if (info != null && info.isConnected()) {
                netType = info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "gprs";
            }
            getSharedPreferences("userInfo", MODE_PRIVATE).edit().putString("netType", netType).commit();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
