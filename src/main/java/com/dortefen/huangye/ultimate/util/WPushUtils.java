package com.dortefen.huangye.ultimate.util;

import android.app.Application;

import com.dortefen.huangye.ultimate.sp.UserDataManager;
import com.dortefen.wpush.WPush;

/**
 * Push service set-up: started with the application, bound to the user after login.
 */
public class WPushUtils {
    private static final WPushUtils INSTANCE = new WPushUtils();

    private WPushUtils() {
    }

    public static WPushUtils getInstance() {
        return INSTANCE;
    }

    public void initWPush(Application application) {
        WPush.init(application);
    }

    /**
     * Binds the push service to the stored user id, so pushes reach this user.
     */
    public void bind() {
        WPush.bind(UserDataManager.Companion.getInstance().getUserID());
    }
}
