/*
 * Decides whether the user goes straight to the main page or through a login flow. On create it
 * calls AppManager's finishOtherActivity; then, if UserDataManager reports a login, it routes to
 * the order list, and otherwise it opens the login page through LoginAgent and registers a
 * SimpleLoginCallback with LoginClient. A successful SDK result with a non-empty ppu is saved,
 * then confirmed by a GET to UrlConstants.LOGIN. A businessState of 1 saves the profile, binds
 * push and goes to the main page, and any other state goes to the tips page.
 */
package com.dortefen.huangye.ultimate.activity

import android.os.Bundle
import android.os.Handler
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.dortefen.huangye.ultimate.login.LoginAgent
import com.dortefen.huangye.ultimate.net.LoginCommonResult
import com.dortefen.huangye.ultimate.net.ResultCallback
import com.dortefen.huangye.ultimate.net.UrlConstants
import com.dortefen.huangye.ultimate.router.RouterHostEnum
import com.dortefen.huangye.ultimate.router.RouterTypeEnum
import com.dortefen.huangye.ultimate.router.RouterUtil
import com.dortefen.huangye.ultimate.sp.UserDataManager
import com.dortefen.huangye.ultimate.update.UpdateUtils
import com.dortefen.huangye.ultimate.util.AppManager
import com.dortefen.huangye.ultimate.util.StringUtil
import com.dortefen.huangye.ultimate.util.WPushUtils
import com.dortefen.huangye.ultimate.utils.IntentUtils
import com.dortefen.huangye.libnet.okhttputils.OkHttpAgent
import com.dortefen.loginsdk.external.LoginClient
import com.dortefen.loginsdk.external.SimpleLoginCallback
import com.dortefen.loginsdk.model.LoginSDKBean
import okhttp3.Call
import okhttp3.Response

class LoginActivity : AppCompatActivity() {
    /**
     * Kept so the same instance can be unregistered in onDestroy; it stays null when the user was
     * already logged in, because no callback is created on that path.
     */
    private var callback: SimpleLoginCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        AppManager.getInstance().finishOtherActivity(this)

        if (UserDataManager.getInstance().isLogin) {
            toMainPage()
        } else {
            LoginAgent.getInstance().openLoginPage(this)
            // Only the not-logged-in branch listens for login results.
            registerCallback()
        }
    }

    /**
     * 注册登录回调
     */
    private fun registerCallback() {
        callback = object : SimpleLoginCallback() {
            override fun onLoginFinished(isSuccess: Boolean, msg: String, loginSDKBean: LoginSDKBean?) {
                // The ppu must be non-empty as well as isSuccess being true; a success with a null
                // bean or an empty ppu is handled like a failure and finishes the activity.
                if (isSuccess && loginSDKBean != null && StringUtil.isNotEmpty(loginSDKBean.ppu)) {
                    // The ppu and user id are saved before the server check, so they stay stored
                    // even if that check fails or returns a state other than 1.
                    UserDataManager.getInstance().setUserPPU(loginSDKBean.ppu)
                    UserDataManager.getInstance().userID = loginSDKBean.userId

                    //发起登录请求
                    OkHttpAgent.get(UrlConstants.LOGIN).execute(object : ResultCallback<LoginCommonResult>(this@LoginActivity) {
                        override fun onResult(result: LoginCommonResult?) {
                            // A null result covers both an empty response and, through onError, a
                            // failed request; both reopen the login page while this activity and
                            // its callback stay alive for another attempt.
                            if (result == null) {
                                //请求失败，重新打开登录页
                                LoginAgent.getInstance().openLoginPage(this@LoginActivity)
                                return
                            }

                            // Only 1 counts as success; for example, 0 or 2 both lead to
                            // toTipPage.
                            if (result.businessState == 1) {
                                //登录成功
                                UserDataManager.getInstance().login()
                                UserDataManager.getInstance().userName = result.userName
                                UserDataManager.getInstance().userFace = result.userFace

                                //绑定推送
                                WPushUtils.getInstance().bind()
                                toMainPage()
                            } else {
                                //业务状态非成功，跳转提示页面
                                toTipPage()
                            }
                        }

                        override fun onError(isFromCache: Boolean, call: Call?, response: Response?, e: Exception?) {
                            super.onError(isFromCache, call, response, e)
                            // Errors are sent into the same null path as an empty result, so
                            // failure handling lives in one place.
                            onResult(null)
                        }
                    })
                } else {
                    //登录失败退出当前登录activity
                    finish()
                }
            }
        }
        LoginClient.register(callback)
    }

    override fun onDestroy() {
        // A finished activity takes no more login outcomes.
        LoginClient.unregister(callback)
        super.onDestroy()
    }

    /**
     * The login page is reopened before the route to the tips page, and this activity is not
     * finished, so its callback stays registered.
     */
    private fun toTipPage() {
        LoginAgent.getInstance().openLoginPage(this)
        //跳转提示页面
        RouterUtil.pageTrans(this, RouterHostEnum.Flutter, RouterTypeEnum.PAGE, "tips")
    }

    /**
     * 跳转到主页面
     */
    private fun toMainPage() {
        // Routes to orderList, schedules the server time fetch and update check 2000 ms later,
        // then finishes this activity; the delayed block still uses this activity as its context.
        RouterUtil.pageTrans(this, RouterHostEnum.Flutter, RouterTypeEnum.PAGE, "orderList")
        Handler().postDelayed({
            IntentUtils.getServiceTime(this)
            UpdateUtils.getInstance().requestUpdate(this)
        }, 2000)
        finish()
    }
}
