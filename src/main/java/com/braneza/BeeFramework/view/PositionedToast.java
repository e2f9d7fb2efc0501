package com.braneza.BeeFramework.view;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast placed where the caller says.
 */
public class PositionedToast {
    private final Toast toast;

    public PositionedToast(Context context, String text) {
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void show() {
        toast.show();
    }
}
