package com.dortefen.huangye.ultimate.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dortefen.huangye.ultimate.UltimateApplication;

import java.util.UUID;

/**
 * One random id per install: made on first use and kept in SharedPreferences, so it changes only
 * when the app's data is cleared.
 */
public class DeviceUuidFactory {
    private static final String PREFS_FILE = "device_id";
    private static final String PREFS_DEVICE_ID = "device_id";
    private static final DeviceUuidFactory INSTANCE = new DeviceUuidFactory();

    private String uuid;

    private DeviceUuidFactory() {
    }

    public static DeviceUuidFactory getInstance() {
        return INSTANCE;
    }

    public synchronized String getDeviceUuidString() {
        if (uuid == null) {
            SharedPreferences prefs = UltimateApplication.instance.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
            uuid = prefs.getString(PREFS_DEVICE_ID, null);
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
                prefs.edit().putString(PREFS_DEVICE_ID, uuid).commit();
            }
        }
        return uuid;
    }
}
