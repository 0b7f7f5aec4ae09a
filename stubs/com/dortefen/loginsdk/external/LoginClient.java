// Stand-in for the maker's login SDK client, which no registry here serves. It shows no page: it
// records which page the app asked for, and hands an outcome to the registered callback only when
// whoever plays the user calls finishLogin. It keeps the latest registered callback only, as its one
// caller (LoginActivity, registering on each create and unregistering at destroy) implies.
package com.dortefen.loginsdk.external;

import android.content.Context;

import com.dortefen.loginsdk.model.LoginSDKBean;

import java.util.ArrayList;
import java.util.List;

public class LoginClient {
    public static final String PAGE_LOGIN = "login";
    public static final String PAGE_MODIFY_PASSWORD = "modifyPassword";

    private static final List<SimpleLoginCallback> sCallbacks = new ArrayList<>();
    private static Context sContext;
    private static String sOpenPage;
    private static LoginSDKBean sLoginBean;

    /**
     * Starts a fresh client: no callbacks, no open page, nobody signed in.
     */
    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext();
        sCallbacks.clear();
        sOpenPage = null;
        sLoginBean = null;
    }

    public static Context getContext() {
        return sContext;
    }

    public static synchronized void register(SimpleLoginCallback callback) {
        sCallbacks.clear();
        sCallbacks.add(callback);
    }

    public static synchronized void unregister(SimpleLoginCallback callback) {
        sCallbacks.remove(callback);
    }

    public static synchronized void openLoginPage(Context context) {
        sOpenPage = PAGE_LOGIN;
    }

    public static synchronized void modifyPassword(Context context) {
        sOpenPage = PAGE_MODIFY_PASSWORD;
    }

    /**
     * The page the app asked for last and the user has not finished yet, or null.
     */
    public static synchronized String getOpenPage() {
        return sOpenPage;
    }

    public static synchronized void logout(Context context) {
        sLoginBean = null;
    }

    /**
     * The user signed in through the last successful finishLogin, or null after logout.
     */
    public static synchronized LoginSDKBean getLoginBean() {
        return sLoginBean;
    }

    /**
     * The user's answer on the login page: closes the page, keeps the user on success, and hands
     * the outcome to the registered callback on the calling thread.
     */
    public static void finishLogin(boolean isSuccess, String msg, LoginSDKBean loginSDKBean) {
        List<SimpleLoginCallback> callbacks;
        synchronized (LoginClient.class) {
            sOpenPage = null;
            if (isSuccess) {
                sLoginBean = loginSDKBean;
            }
            callbacks = new ArrayList<>(sCallbacks);
        }
        for (SimpleLoginCallback callback : callbacks) {
            callback.onLoginFinished(isSuccess, msg, loginSDKBean);
        }
    }
}
