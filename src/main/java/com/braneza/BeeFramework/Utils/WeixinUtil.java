package com.braneza.BeeFramework.Utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WeixinUtil {
    /** The bitmap as PNG bytes, as a share's thumbnail; the bitmap is recycled when asked. */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
