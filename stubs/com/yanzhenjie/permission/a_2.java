/*
 * Stand-in for AndPermission 1.x's entry point AndPermission.with(Activity) (com.yanzhenjie.permission,
 * obfuscated name kept as the app calls it); see f.
 */
package com.yanzhenjie.permission;

import android.app.Activity;

public class a_2 {
    public static f a(Activity activity) {
        return new f(activity);
    }
}
