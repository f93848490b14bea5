/*
 * Wraps an AndPermission runtime-permission request. The constructor stores the context, a result
 * callback, a rationale listener and one or more permission groups, and request() hands them to
 * AndPermission with this object as the result receiver. The library then calls the methods
 * annotated for request code 100, which forward the granted or denied list to PermissionCallback.
 * permissonDialog is a separate static helper that shows the library's go-to-settings dialog.
 */
package com.almeza.jxjy.permission;

import android.app.Activity;
import android.content.Context;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

public class PermissionRequest{

    public static final int REQUEST_CODE_SETTING = 100;


    /**
     * 请求权限后的状态回调
     */
    private PermissionCallback mCallback;

    private Context mContext;
    private String[][] permissionsArray;
    //请求权限之前的一些工作
    private RationaleListener rationaleListener;

    /**
     * Varargs of String arrays, so several groups such as Permissions.PHONE can be passed at once.
     * The callback must be non-null because both result methods call it without a check.
     */
    public PermissionRequest(Context context, PermissionCallback callback, RationaleListener listener,String[]... permissions){
        mContext = context;
        mCallback = callback;
        rationaleListener = listener;
        permissionsArray = permissions;
    }

    public void request(){
        // The literal 100 must match the values in @PermissionYes and @PermissionNo below, or the
        // results are not routed to those methods.
        AndPermission.with(mContext)
                .requestCode(100)
                .permission(permissionsArray)
                .callback(this)
                .rationale(rationaleListener)
                .start();
    }

    /**
     * 权限请求结果的回调
     */
    public interface PermissionCallback{
        public void onSuccessful(List<String> permissions);

        public void onFailure(List<String> permissions);
    }


    /**
     * 返回
     * @param permissions 成功允许权限
     */
    @PermissionYes(100)
    public void getPermissionYes(List<String> permissions) {
        mCallback.onSuccessful(permissions);
    }

    /**
     * 失败
     * @param permissions 失败的权限列表
     */
    @PermissionNo(100)
    public void getPermissionNo(List<String> permissions) {
        mCallback.onFailure(permissions);
    }

    /**
     * 显示跳转到系统设置的权限对话框
     */
    public static void permissonDialog(Activity activity,String permissionName){
        AndPermission.defaultSettingDialog(activity,REQUEST_CODE_SETTING)
                .setTitle(permissionName)
                .setMessage("为保证程序的正常运行，请给予我们相应的权限，以便更好的为您服务。立即进行设置？")
                .setPositiveButton("确定")
                .show();
    }

}
