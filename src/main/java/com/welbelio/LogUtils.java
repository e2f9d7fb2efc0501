package com.welbelio;

import android.util.Log;

public final class LogUtils {
    /** Logs what a reflective call threw. */
    public static void logError(Throwable th, String tag, String msg) {
        Log.e(tag, msg, th);
    }
}
