/*
 * Holds fixed permission sets and forwards each one to the PermissionUtils singleton. The five
 * startup permissions use the detailed per-list callback, and the call log permission uses the
 * all-or-refused callback.
 */
package com.dortefen.huangye.libcommon.permission;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;

public class PermissionRequest {
    /**
     * Its length of five is the number of results shouldCallback waits for before reporting.
     */
    public static final String[] FIRST_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * 一次性申请五个权限，回调时要在onAcceptAll和onRefuse做好兼容（合并回调）。
     *
     * @param requestActivity
     * @param callback
     */
    public static void requestFirstPermissions(Activity requestActivity, OnRequestPermissionsCallbackWithDetail callback) {
        PermissionUtils.getInstance().requestPermissionsWithDetail(requestActivity, FIRST_PERMISSIONS, callback);
    }


    public static void requestCallPermissions(Activity requestActivity, PermissionUtils.RequestCallBack callBack) {
        // Suppresses lint's InlinedApi check, which flags constants newer than the module's
        // minimum API level.
        @SuppressLint("InlinedApi")
        String[] permissions = {Manifest.permission.READ_CALL_LOG};
        PermissionUtils.getInstance().requestPermissions(requestActivity, permissions, callBack);
    }

}
