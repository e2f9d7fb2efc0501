/*
 * Stand-in for AndPermission 1.x's Request (an interface there, DefaultRequest behind it; the real
 * library asks through its own PermissionActivity and needs the old support library). start() tells
 * the listener onSucceed() when every permission is held; else a headless fragment asks the system
 * for the missing ones and, once the user has answered, tells the listener onSucceed() when all were
 * granted, or onFailed() with those denied. The callback taken is a PermissionListener.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Request {
    private static final int REQUEST_CODE = 100;
    private final Activity activity;
    private String[] permissions = new String[0];
    private PermissionListener listener;

    Request(Activity activity) {
        this.activity = activity;
    }

    public Request permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public Request callback(Object callback) {
        this.listener = (PermissionListener) callback;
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
            listener.onSucceed(REQUEST_CODE, Arrays.asList(permissions));
            return;
        }
        Asker asker = new Asker();
        asker.request = this;
        activity.getFragmentManager().beginTransaction().add(asker, null).commitNow();
        asker.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    /** Receives the system's answer to the request and hands it to the request's listener. */
    public static class Asker extends Fragment {
        Request request;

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
                request.listener.onSucceed(requestCode, Arrays.asList(request.permissions));
            } else {
                request.listener.onFailed(requestCode, denied);
            }
        }
    }
}
