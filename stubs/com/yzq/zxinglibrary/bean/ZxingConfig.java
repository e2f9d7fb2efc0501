/*
 * Stand-in for the yzq zxing library's scanner settings (com.yzq.zxinglibrary, not on Maven
 * Central); see CaptureActivity. Only the members the app calls.
 */
package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

public class ZxingConfig implements Serializable {
    private boolean playBeep;
    private boolean shake;

    public void setPlayBeep(boolean playBeep) {
        this.playBeep = playBeep;
    }

    public void setShake(boolean shake) {
        this.shake = shake;
    }
}
