/*
 * Receives one result per permission name; PermissionUtils implements it for each request and
 * leaves onGranted empty.
 */
package com.dortefen.huangye.libcommon.permission;

public interface OnPermissionCallback {
    void onRequestAllow(String permissionName);

    void onRequestRefuse(String permissionName);

    void onRequestNoAsk(String permissionName);

    void onGranted(Boolean granted);
}
