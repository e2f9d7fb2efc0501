/*
 * Stand-in for android-query's AQuery (com.googlecode.android-query). The real library sends its
 * requests through Apache HttpClient, which Android no longer ships (absent on API 35), so this
 * small replacement runs them with HttpURLConnection. Only the members the app calls.
 */
package com.androidquery;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

public class AQuery {
    protected final Context context;
    private Dialog progress;

    public AQuery(Context context) {
        this.context = context;
    }

    /** The dialog shown while the next request runs. */
    public AQuery progress(Dialog dialog) {
        progress = dialog;
        return this;
    }

    /** Runs the request off the main thread and hands the reply to the callback on the main thread. */
    public <T> AQuery ajax(final AjaxCallback<T> callback) {
        final Dialog dialog = progress;
        progress = null;
        if (dialog != null) {
            try {
                dialog.show();
            } catch (RuntimeException e) {
                // no window to show it in (not an activity context)
            }
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AjaxStatus status = new AjaxStatus();
                final T result = callback.fetch(status);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        callback.callback(callback.getUrl(), result, status);
                    }
                });
            }
        }).start();
        return this;
    }
}
