package com.braneza.BeeFramework.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A confirm dialog: the caller sets the listeners of its OK button and its cancel button.
 */
public class ConfirmDialog {
    private final Dialog dialog;
    public Button okButton;
    public Button cancelButton;

    public ConfirmDialog(Context context, String title, String message) {
        dialog = new Dialog(context);
        dialog.setTitle(title);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText(message);
        layout.addView(text);
        okButton = new Button(context);
        okButton.setText(android.R.string.ok);
        layout.addView(okButton);
        cancelButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        layout.addView(cancelButton);
        dialog.setContentView(layout);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
