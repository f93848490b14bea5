// Stand-in for the runtime-permission library com.yanzhenjie.permission, which no registry here serves:
// only the members that this app calls. A permission request.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's permission prompt belongs to the host, so start() reads the grant state that the
 * platform holds and answers the callback's @PermissionYes or @PermissionNo method of the request code.
 */
public class Request implements Rationale {
    private final Context context;
    private int requestCode;
    private String[][] permissions = {};
    private Object callback;
    private RationaleListener rationaleListener;

    Request(Context context) {
        this.context = context;
    }

    public Request requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public Request permission(String[]... permissions) {
        this.permissions = permissions;
        return this;
    }

    public Request callback(Object callback) {
        this.callback = callback;
        return this;
    }

    public Request rationale(RationaleListener listener) {
        this.rationaleListener = listener;
        return this;
    }

    public void start() {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String[] group : permissions) {
            for (String permission : group) {
                boolean isGranted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
                (isGranted ? granted : denied).add(permission);
            }
        }
        if (denied.isEmpty()) {
            answer(true, granted);
            return;
        }
        if (rationaleListener != null && context instanceof Activity) {
            for (String permission : denied) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                    // The Rationale handed over is this Request, which offers no cancel or resume,
                    // unlike the library's, whose resume goes on to request the permissions.
                    rationaleListener.showRequestPermissionRationale(requestCode, this);
                    return;
                }
            }
        }
        answer(false, denied);
    }

    private void answer(boolean yes, List<String> list) {
        for (Method method : callback.getClass().getMethods()) {
            PermissionYes onYes = method.getAnnotation(PermissionYes.class);
            PermissionNo onNo = method.getAnnotation(PermissionNo.class);
            if (yes ? onYes != null && onYes.value() == requestCode : onNo != null && onNo.value() == requestCode) {
                try {
                    method.invoke(callback, list);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
