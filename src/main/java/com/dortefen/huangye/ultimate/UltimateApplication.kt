/*
 * An application object that stores itself in a static companion property as soon as it is
 * constructed, then starts every app-wide service once in onCreate. Routing, Flutter, login, push,
 * HTTP, map SDK, analytics, crash reporting and activity tracking are set up one after another on
 * the main thread. The platform runs onCreate before any activity is created, so activities can
 * rely on these services.
 */
package com.dortefen.huangye.ultimate

import android.app.Application
import android.os.Process
import com.tencent.bugly.crashreport.CrashReport
import com.dortefen.huangye.hrouter.HRouter
import com.dortefen.huangye.libmap.OpenMapUtils
import com.dortefen.huangye.libnet.okhttputils.OkHttpAgent
import com.dortefen.huangye.ultimate.flutter.FlutterAgent
import com.dortefen.huangye.ultimate.login.LoginAgent
import com.dortefen.huangye.ultimate.router.RouterUtil
import com.dortefen.huangye.ultimate.util.WMDAUtils
import com.dortefen.huangye.ultimate.util.WPushUtils
import com.dortefen.huangye.ultimate.utils.CommonUtils
import com.dortefen.huangye.ultimate.utils.Constants

class UltimateApplication : Application() {
    /**
     * Assigning in the initializer makes instance readable even before onCreate runs; reading it
     * before the object is constructed throws, because it is lateinit.
     */
    init {
        instance = this
    }

    override fun onCreate() {
        super.onCreate()
        // The route table from RouterUtil.register() is handed to HRouter first, ahead of the
        // other services.
        initHRouter()
        initFlutter()
        initLogin()
        initWPush()
        initOkhttp()
        initMapSdk()
        initWmda()
        initBugly()
        initActivityTrack()
    }

    private fun initHRouter() {
        HRouter.INSTANCE.init(RouterUtil.register())
    }


    private fun initOkhttp() {
        OkHttpAgent.init(this)
    }


    private fun initLogin() {
        LoginAgent.getInstance().init(this)
    }

    private fun initWPush() {
        WPushUtils.getInstance().initWPush(this)
    }

    private fun initFlutter() {
        FlutterAgent.getInstance().initFlutter(this)
    }

    private fun initMapSdk() {
        OpenMapUtils.initSDK(this)
    }

    private fun initWmda() {
        WMDAUtils.initWmda()
    }

    private fun initBugly() {
        val context = applicationContext
        val packageName = context.packageName
        val processName: String? = CommonUtils.getProcessName(Process.myPid())
        val strategy = CrashReport.UserStrategy(context)
        // Upload is enabled only in the main process, meaning a process name that equals the
        // package name, or when the name cannot be read. A process named like "<package>:push"
        // therefore gets false.
        strategy.isUploadProcess = processName == null || processName == packageName
        // The third argument, false, is the crash library's debug flag.
        CrashReport.initCrashReport(this, Constants.BUGLY_APP_ID, false, strategy)
    }

    private fun initActivityTrack() {
        // Runs last, after the other services are up.
        ActivityStackManager.getInstance().setFrontRearListen()
    }


    companion object {
        lateinit var instance: UltimateApplication
    }
}
