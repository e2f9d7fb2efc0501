/*
 * Stand-in for AndPermission 1.x's permission request (com.yanzhenjie.permission, obfuscated name
 * kept as the app calls it). start() tells the listener a() when every permission is held; else it
 * asks the system for the missing ones and tells the listener b() with them.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class f {
    private static final int REQUEST_CODE = 100;
    private final Activity activity;
    private String[] permissions = new String[0];
    private c_2 listener;

    f(Activity activity) {
        this.activity = activity;
    }

    public f a(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public f a(c_2 listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.a(REQUEST_CODE, Arrays.asList(permissions));
        } else {
            activity.requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
            listener.b(REQUEST_CODE, denied);
        }
    }
}
