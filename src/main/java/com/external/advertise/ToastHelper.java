/*
 * Shows short messages as toasts, or logs them when no toast exists. Each call with a context
 * builds a new Toast from the application context and keeps it in the static field; a call with a
 * null context reuses the last one.
 */
package com.external.advertise;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

@SuppressWarnings("WeakerAccess")
public final class ToastHelper {

    private static Toast toast;

    public static void showToast(Context context, String msg) {
    	showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg, int showTime) {
    	Toast toast = getToast(context);
        if (toast != null) {
            toast.setDuration(showTime);
            toast.setText(String.valueOf(msg));
            toast.show();
        } else {
        	Log.i("TToast", "toast msg: " + msg);
        }

    }


    /**
     * 获得Toast实例
     *
     * @param context 上下文
     * @return toast
     */
    @SuppressLint("ShowToast")
    private static Toast getToast(Context context) {
        // With a null context and no earlier call, toast is still null, so showToast logs the
        // message instead.
        if (context == null) {
            return toast;
        }
        toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        return toast;
    }
}
