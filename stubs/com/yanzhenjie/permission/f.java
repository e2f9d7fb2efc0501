/*
 * Stand-in for AndPermission 1.x's permission request (com.yanzhenjie.permission, obfuscated name
 * kept as the app calls it). start() tells the listener a() when every permission is held; else a
 * headless fragment asks the system for the missing ones and, once the user has answered, tells the
 * listener a() when all were granted, or b() with those denied.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.Fragment;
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
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.a(REQUEST_CODE, Arrays.asList(permissions));
            return;
        }
        Asker asker = new Asker();
        asker.request = this;
        activity.getFragmentManager().beginTransaction().add(asker, null).commitNow();
        asker.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    /** Receives the system's answer to the request and hands it to the request's listener. */
    public static class Asker extends Fragment {
        f request;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] results) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            List<String> denied = new ArrayList<String>();
            for (int i = 0; i < asked.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(asked[i]);
                }
            }
            if (denied.isEmpty()) {
                request.listener.a(requestCode, Arrays.asList(request.permissions));
            } else {
                request.listener.b(requestCode, denied);
            }
        }
    }
}
