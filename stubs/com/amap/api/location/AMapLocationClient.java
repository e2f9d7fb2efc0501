/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which cannot be had here. There is
 * no positioning: the fix comes from a setting, the prefs file "amap" (latitude, longitude as
 * strings, address, city), which a run or a test writes. With no fix set it reports error code 12
 * (no location). The report is posted to the main thread, as the SDK calls back there; after
 * onDestroy the client reports nothing.
 */
package com.amap.api.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        SharedPreferences fix = context.getSharedPreferences("amap", 0);
        final AMapLocation location;
        if (fix.contains("latitude") && fix.contains("longitude")) {
            location = new AMapLocation(0, Double.parseDouble(fix.getString("latitude", "0")),
                    Double.parseDouble(fix.getString("longitude", "0")), fix.getString("address", ""), fix.getString("city", ""));
        } else {
            location = new AMapLocation(12, 0, 0, "", "");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    public void onDestroy() {
        listener = null;
    }
}
