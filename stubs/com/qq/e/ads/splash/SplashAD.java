/*
 * Stand-in for the Tencent ad SDK's (GDT) splash ad. No ad network is reachable here: a fetch tells
 * the listener, on the main thread as the SDK does, that no ad is available.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public class SplashAD {
    /** The SDK's code for "no ad to show". */
    public static final int NO_AD = 5004;

    private final SplashADListener listener;
    private final String posId;

    public SplashAD(Activity activity, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        reportNoAd();
    }

    public void fetchAndShowIn(ViewGroup container) {
        reportNoAd();
    }

    /** Extras of the shown ad; none is shown. */
    public Map<String, Object> getExt() {
        return null;
    }

    public int getECPMLevel() {
        return -1;
    }

    private void reportNoAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(NO_AD, "No ad for position " + posId));
            }
        });
    }
}
