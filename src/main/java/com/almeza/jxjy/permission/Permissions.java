/*
 * Holds the phone permission group that is requested at runtime.
 */
package com.almeza.jxjy.permission;

import android.Manifest;
import android.os.Build;

public final class Permissions{

    /**
     * 手机信息权限
     */
    public static String[] PHONE;

    static {
        // Below API 23, permissions are granted at install, so the group is left empty.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            PHONE = new String[0];
        }else {
            PHONE = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CALL_PHONE
            };
        }
    }
}
