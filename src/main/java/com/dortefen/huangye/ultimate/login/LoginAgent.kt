package com.dortefen.huangye.ultimate.login

import android.app.Activity
import android.app.Application
import android.content.Context
import com.dortefen.huangye.libnet.okhttputils.OkHttpAgent
import com.dortefen.huangye.ultimate.dialog.LogoutDialog
import com.dortefen.huangye.ultimate.net.CommonResult
import com.dortefen.huangye.ultimate.net.ResultCallback
import com.dortefen.huangye.ultimate.net.UrlConstants
import com.dortefen.huangye.ultimate.sp.UserDataManager
import com.dortefen.huangye.ultimate.utils.IntentUtils
import com.dortefen.loginsdk.external.LoginClient

/**
 * The app's side of the login SDK: its pages, signing out at the server and locally.
 */
class LoginAgent private constructor() {
    companion object {
        private val agent: LoginAgent by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LoginAgent() }

        fun getInstance(): LoginAgent = agent
    }

    fun init(application: Application) {
        LoginClient.init(application)
    }

    fun openLoginPage(activity: Activity) {
        LoginClient.openLoginPage(activity)
    }

    fun modifyPassword(context: Context) {
        LoginClient.modifyPassword(context)
    }

    /**
     * Ends the session at the server, then logs out here. A session error of the request shows
     * the logout dialog through CommonCallback instead.
     */
    fun logoutByServer(context: Context) {
        OkHttpAgent.get(UrlConstants.LOGOUT).execute(object : ResultCallback<CommonResult>() {
            override fun onResult(result: CommonResult?) {
                logout(context)
            }
        })
    }

    /**
     * Clears the stored user, signs the login SDK out and goes back to the login page.
     */
    fun logout(context: Context) {
        UserDataManager.getInstance().logout()
        LoginClient.logout(context)
        IntentUtils.toLoginPage(context)
    }

    fun showLogoutDialog(activity: Activity, msg: String) {
        LogoutDialog(activity, msg)
    }
}
