package com.braneza.BeeFramework.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog a model shows while its request runs.
 */
public class LoadingDialog {
    public ProgressDialog progressDialog;

    public LoadingDialog(Context context, String message) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
    }
}
