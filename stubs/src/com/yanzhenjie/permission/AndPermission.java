// Stand-in for the runtime-permission library com.yanzhenjie.permission, which no registry here serves:
// only the members that this app calls.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import java.util.List;

public class AndPermission {
    public static Request with(Context context) {
        return new Request(context);
    }

    /** True when one of the denied permissions is denied for good: no rationale is to be shown for it. */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) return true;
        }
        return false;
    }

    public static SettingDialog defaultSettingDialog(Activity activity, int requestCode) {
        return new SettingDialog(activity, requestCode);
    }
}
