/*
 * Stand-in for AndPermission 1.x's entry point (com.yanzhenjie.permission.AndPermission); see Request.
 */
package com.yanzhenjie.permission;

import android.app.Activity;

public class AndPermission {
    public static Request with(Activity activity) {
        return new Request(activity);
    }
}
