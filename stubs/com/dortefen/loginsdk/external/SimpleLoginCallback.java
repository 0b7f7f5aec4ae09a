// Stand-in for the login SDK's callback, which no registry here serves.
package com.dortefen.loginsdk.external;

import com.dortefen.loginsdk.model.LoginSDKBean;

public abstract class SimpleLoginCallback {

    /**
     * The outcome of the login page; loginSDKBean is null when there is no user.
     */
    public abstract void onLoginFinished(boolean isSuccess, String msg, LoginSDKBean loginSDKBean);
}
