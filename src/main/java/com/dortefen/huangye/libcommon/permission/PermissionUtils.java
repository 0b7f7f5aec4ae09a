/*
 * Requests runtime permissions through PermissionManager.requestEach, turns its per-permission
 * results into summary callbacks, and checks granted state through ContextCompat. Results are
 * collected in lists held on the singleton. Both request methods share these lists and clear them
 * when either starts, so they describe only the most recently started request. requestPermissions
 * reports as soon as it can, while requestPermissionsWithDetail waits until one result per
 * permission has arrived.
 */
package com.dortefen.huangye.libcommon.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class PermissionUtils {


    /**
     * The holder class is initialized on the first getInstance call, so the single instance is
     * created lazily and only once.
     */
    public static class Inner {
        private static final PermissionUtils sInstance = new PermissionUtils();
    }

    public static PermissionUtils getInstance() {
        return Inner.sInstance;
    }

    public interface RequestCallBack {
        /**
         * 授权结果回调，全部允许时为true，有拒绝时为false
         *
         * @param data
         */
        void onAcceptAll(boolean data);


        /**
         * 不再询问的权限回调
         */
        void onRequestNoAsk();


    }

    ArrayList<String> allowPermissionList = new ArrayList<>();

    public void requestPermissions(final Activity activity, final String permissions[], final RequestCallBack callBack) {
        allowPermissionList.clear();
        // A one-element array, because the anonymous callback cannot assign a captured local;
        // unlike the lists, it is fresh for each call.
        final boolean[] refused = {false};
        PermissionManager.instance().requestEach(activity, new OnPermissionCallback() {
            @Override
            public void onRequestAllow(String permissionName) {
                allowPermissionList.add(permissionName);
                // True fires once the allowed count reaches the request size, e.g. on the third
                // allow of three; a refusal keeps the count below the size.
                if (allowPermissionList.size() >= permissions.length) {
                    //全部允许回调
                    if (callBack != null)
                        callBack.onAcceptAll(true);
                }
            }

            @Override
            public void onRequestRefuse(String permissionName) {
                // False fires once, at the first refused permission of the request.
                if (callBack != null && !refused[0])
                    callBack.onAcceptAll(false);
                refused[0] = true;
            }

            @Override
            public void onRequestNoAsk(String permissionName) {
                Log.d("PermissionUtils", "onRequestNoAsk: " + permissionName);
                // Fires for every no-ask permission, so one request can report it several times.
                if (callBack != null)
                    callBack.onRequestNoAsk();
            }

            @Override
            public void onGranted(Boolean granted) {

            }
        }, permissions);
    }


    ArrayList<String> refusePermissionList = new ArrayList<>();
    ArrayList<String> noAskPermissionList = new ArrayList<>();


    public void requestPermissionsWithDetail(final Activity activity, final String permissions[], final OnRequestPermissionsCallbackWithDetail callback) {
        allowPermissionList.clear();
        refusePermissionList.clear();
        noAskPermissionList.clear();
        final int length = permissions.length;
        PermissionManager.instance().requestEach(activity, new OnPermissionCallback() {
            @Override
            public void onRequestAllow(String permissionName) {
                allowPermissionList.add(permissionName);
                shouldCallback(length, callback);

            }

            @Override
            public void onRequestRefuse(String permissionName) {
                refusePermissionList.add(permissionName);
                shouldCallback(length, callback);

            }

            @Override
            public void onRequestNoAsk(String permissionName) {
                noAskPermissionList.add(permissionName);
                shouldCallback(length, callback);
            }

            @Override
            public void onGranted(Boolean granted) {

            }
        }, permissions);
    }

    private void shouldCallback(int length, OnRequestPermissionsCallbackWithDetail callback) {
        // Nothing is reported until the three lists together hold one entry per requested
        // permission, e.g. 5 of 5.
        if (allowPermissionList.size() + refusePermissionList.size() + noAskPermissionList.size() >= length) {

            if (callback != null) {
                // An all-allowed request triggers onAcceptAll and then onAccept; with 4 allowed
                // and 1 refused out of 5, only onAccept and onRefuse fire.
                if (allowPermissionList.size() == length) {
                    callback.onAcceptAll();
                }
                if (allowPermissionList.size() > 0) {
                    // The lists passed out are the shared fields themselves, which the next
                    // request clears.
                    callback.onAccept(allowPermissionList);
                }
                if (refusePermissionList.size() > 0) {
                    callback.onRefuse(refusePermissionList);
                }
                if (noAskPermissionList.size() > 0) {
                    callback.onRequestNoAsk(noAskPermissionList);
                }
            }
        }
    }


    /**
     * Stops at the first permission that is not granted; an empty array returns true.
     */
    public boolean checkPermissions(Context context, String permissions[]) {
        for (String permission :
                permissions) {
            if (!checkPermission(context, permission))
                return false;
        }
        return true;
    }


    public boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
