/*
 * Stand-in for Tencent's X5 (TBS) SDK, which cannot be had here. There is no X5 core: it calls back
 * at once, says no core is loaded, and its file reader can open no file.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.HashMap;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }

    /** Version of the installed mini QB browser: none. */
    public static int getMiniQBVersion(Context context) {
        return 0;
    }

    public static void canOpenFile(Context context, String path, ValueCallback<Boolean> callback) {
        callback.onReceiveValue(false);
    }

    /** Returns 0 when the reader took the file; here it never can. */
    public static int openFileReader(Context context, String path, HashMap<String, String> params, ValueCallback<String> callback) {
        callback.onReceiveValue("no X5 file reader");
        return -1;
    }
}
