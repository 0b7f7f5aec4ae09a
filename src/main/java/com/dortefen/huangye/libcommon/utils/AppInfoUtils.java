/*
 * Reads the app's own package info and manifest meta-data. Each method looks up its own package
 * name, logs a NameNotFoundException and returns null rather than throwing.
 */
package com.dortefen.huangye.libcommon.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * App facts as text for request headers; null when the package cannot be read.
 */
public class AppInfoUtils {

    private static final String TAG = AppInfoUtils.class.getSimpleName();

    public static String getVersionCode(Context context) {
        try {
            // The int versionCode becomes text, e.g. 12 gives "12".
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getVersionCode", e);
            return null;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getVersionName", e);
            return null;
        }
    }

    /**
     * The manifest's meta-data "CHANNEL"; a numeric value is returned as its text.
     */
    public static String getChannelId(Context context) {
        try {
            // GET_META_DATA is needed; without it the returned metaData bundle is null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data for the application.
            Object channel = info.metaData == null ? null : info.metaData.get("CHANNEL");
            // A numeric android:value is stored as an Integer, so get and toString are used,
            // because getString would give null for it.
            return channel == null ? null : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getChannelId", e);
            return null;
        }
    }
}
