package com.welbelio;

import android.util.Log;

public final class n1 {
    /** Logs what a reflective call threw. */
    public static void a(Throwable th, String tag, String msg) {
        Log.e(tag, msg, th);
    }
}
