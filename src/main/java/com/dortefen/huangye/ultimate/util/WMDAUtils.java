/*
 * Initializes the WmdaAgent analytics agent with the application object held in
 * UltimateApplication.instance.
 */
package com.dortefen.huangye.ultimate.util;

import com.dortefen.huangye.ultimate.UltimateApplication;
import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * Analytics set-up.
 */
public class WMDAUtils {

    public static void initWmda() {
        WmdaAgent.init(UltimateApplication.instance);
    }
}
