/*
 * Stand-in for the yzq zxing library's QR scanner screen (com.yzq.zxinglibrary, not on Maven
 * Central). There is no camera here: the scan returns no code (RESULT_CANCELED) unless a code was
 * given before with scanNext, which the next scan returns in the extra "codedContent".
 */
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    private static String nextCode;

    /** The code the next scan reads. */
    public static void scanNext(String code) {
        nextCode = code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (nextCode == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("codedContent", nextCode));
            nextCode = null;
        }
        finish();
    }
}
