// Stand-in for the runtime-permission library com.yanzhenjie.permission, which no registry here serves:
// only the members that this app calls.
package com.yanzhenjie.permission;

public interface RationaleListener {
    void showRequestPermissionRationale(int requestCode, Rationale rationale);
}
