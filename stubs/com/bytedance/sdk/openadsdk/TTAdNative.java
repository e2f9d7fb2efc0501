/*
 * Stand-in for the Pangle ad SDK's ad loader. No ad network is reachable here: a load tells the
 * listener, on the main thread as the SDK does, that no ad is available. Only a test may offer a
 * reward ad (`adAvailable`); splash ads are never available.
 */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

public class TTAdNative {
    /** The SDK's code for "no ad to show". */
    public static final int NO_AD = 20001;

    /** Set only by a test: the next reward ad loads find an ad. */
    public static boolean adAvailable;

    private final Handler main = new Handler(Looper.getMainLooper());

    TTAdNative() {
    }

    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeoutMs) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_AD, "No ad for code " + slot.codeId);
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!adAvailable) {
                    listener.onError(NO_AD, "No ad for code " + slot.codeId);
                    return;
                }
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
                listener.onRewardVideoCached();
            }
        });
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
