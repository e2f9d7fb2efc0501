package com.braneza.BeeFramework.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog a model shows while its request runs.
 */
public class b_2 {
    public ProgressDialog a;

    public b_2(Context context, String message) {
        a = new ProgressDialog(context);
        a.setMessage(message);
        a.setCancelable(false);
    }
}
