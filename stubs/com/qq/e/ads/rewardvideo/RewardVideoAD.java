/*
 * Stand-in for the Tencent ad SDK's (GDT) reward video ad. No ad network is reachable here, so a load
 * tells the listener that no ad is available. Only a test may offer one (`adAvailable`): then the
 * ad loads, and showing it plays it through and grants the reward, as the SDK tells it.
 * The listener is told on the main thread.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD {
    /** The SDK's code for "no ad to show". */
    public static final int NO_AD = 5004;
    private static final long VALID_FOR_MS = 30 * 60 * 1000;

    /** Set only by a test: the next loads find an ad. */
    public static boolean adAvailable;

    private final RewardVideoADListener listener;
    private final String posId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private long expireTimestamp;
    private boolean shown;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!adAvailable) {
                    listener.onError(new AdError(NO_AD, "No ad for position " + posId));
                    return;
                }
                expireTimestamp = SystemClock.elapsedRealtime() + VALID_FOR_MS;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public void showAD() {
        if (expireTimestamp == 0 || shown) {
            return;
        }
        shown = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onADExpose();
                listener.onReward();
                listener.onVideoComplete();
                listener.onADClose();
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public Map<String, Object> getExts() {
        return new HashMap<String, Object>();
    }
}
