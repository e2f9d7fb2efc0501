package com.braneza.BeeFramework.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A confirm dialog: the caller sets the listeners of its OK button d and its cancel button e.
 */
public class a_2 {
    private final Dialog dialog;
    public Button d;
    public Button e;

    public a_2(Context context, String title, String message) {
        dialog = new Dialog(context);
        dialog.setTitle(title);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText(message);
        layout.addView(text);
        d = new Button(context);
        d.setText(android.R.string.ok);
        layout.addView(d);
        e = new Button(context);
        e.setText(android.R.string.cancel);
        layout.addView(e);
        dialog.setContentView(layout);
    }

    public void b() {
        dialog.show();
    }

    public void a() {
        dialog.dismiss();
    }
}
