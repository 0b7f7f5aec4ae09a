/*
 * Maps the router keys "login", "logout" and "changePassword" to opening the login page, a server
 * logout and a password change through LoginAgent. Each one needs a non-null context and does
 * nothing without it. None of them reads params or calls callBack.
 */
package com.dortefen.huangye.ultimate.api

import android.content.Context
import com.dortefen.huangye.hrouter.callback.CallBack
import com.dortefen.huangye.route.annotation.RouterFunction
import com.dortefen.huangye.ultimate.login.LoginAgent
import com.dortefen.huangye.ultimate.utils.IntentUtils

class LoginFuncApi {

    @RouterFunction(key = "login")
    fun login(context: Context?, callBack: CallBack, params: Map<String, String>) {
        context?.let {
            IntentUtils.toLoginPage(it)
        }
    }

    @RouterFunction(key = "logout")
    fun logout(context: Context?, callBack: CallBack, params: Map<String, String>) {
        context?.let {
            LoginAgent.getInstance().logoutByServer(it)
        }
    }


    @RouterFunction(key = "changePassword")
    fun changePassword(context: Context?, callBack: CallBack, params: Map<String, String>) {
        context?.let {
            LoginAgent.getInstance().modifyPassword(it)
        }
    }

}
