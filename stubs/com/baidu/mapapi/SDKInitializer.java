// Stand-in for the Baidu map SDK's SDKInitializer, which no registry here serves.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context sContext;

    /** Gives the SDK the app's context; the SDK's tools refuse to work before this. */
    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return sContext != null;
    }
}
