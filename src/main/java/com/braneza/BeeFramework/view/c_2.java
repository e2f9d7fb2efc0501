package com.braneza.BeeFramework.view;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast placed where the caller says.
 */
public class c_2 {
    private final Toast toast;

    public c_2(Context context, String text) {
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    public void a(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void a() {
        toast.show();
    }
}
