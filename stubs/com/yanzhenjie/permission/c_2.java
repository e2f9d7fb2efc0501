/*
 * Stand-in for AndPermission 1.x's PermissionListener (com.yanzhenjie.permission, obfuscated name
 * kept as the app calls it): told which permissions were granted (a) or denied (b).
 */
package com.yanzhenjie.permission;

import java.util.List;

public abstract class c_2 {
    public abstract void a(int requestCode, List<String> grantPermissions);

    public abstract void b(int requestCode, List<String> deniedPermissions);
}
