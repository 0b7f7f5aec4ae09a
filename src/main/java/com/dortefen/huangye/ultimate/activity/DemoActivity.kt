/*
 * A test screen whose buttons each run one sample call into the app's shared services. It is
 * registered under the route key "home". Its buttons exercise native, Flutter and web page
 * transfers, the login screen, a phone call gated by permission, an HTTP GET, the notification
 * settings, the camera screen, the map-app dialog, the update check, logout and password change.
 * All the work is done in onCreate by click listeners; the activity keeps no state of its own
 * beyond the params map that those listeners capture.
 */
package com.dortefen.huangye.ultimate.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.dortefen.huangye.hrouter.HRouter
import com.dortefen.huangye.hrouter.callback.CallBack
import com.dortefen.huangye.libcommon.permission.PermissionRequest
import com.dortefen.huangye.libcommon.permission.PermissionUtils
import com.dortefen.huangye.libnet.okhttputils.OkHttpAgent
import com.dortefen.huangye.route.annotation.RouterPage
import com.dortefen.huangye.ultimate.R
import com.dortefen.huangye.ultimate.api.CommonFuncApi
import com.dortefen.huangye.ultimate.login.LoginAgent
import com.dortefen.huangye.ultimate.net.ResponseCallback
import com.dortefen.huangye.ultimate.router.RouterHostEnum
import com.dortefen.huangye.ultimate.router.RouterTypeEnum
import com.dortefen.huangye.ultimate.router.RouterUtil
import com.dortefen.huangye.ultimate.update.UpdateUtils
import com.dortefen.huangye.ultimate.util.StatusBarUtil
import com.dortefen.huangye.ultimate.utils.IntentUtils
import com.dortefen.huangye.ultimate.utils.NotificationUtils
import com.dortefen.huangye.libmap.OpenMapUtils
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response

/**
 * The key "home" is the name the router uses to find this page.
 */
@RouterPage(key = "home")
class DemoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_demo)
        // Resources.getColor(int) is only called from API 23 upward; on older devices the status
        // bar keeps its default color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, resources.getColor(R.color.ultimate), 0)
        }

        // Only the native-page transfer below captures this map and sends its single entry.
        val params = HashMap<String, String>()
        params["a"] = "111"

        findViewById<View>(R.id.toNative).setOnClickListener {
            // Goes through RouterUtil with host and type enums plus a page name, and passes
            // requestCode 0 and the params map by name; the callback only logs the result.
            RouterUtil.pageTrans(
                this@DemoActivity, RouterHostEnum.Native, RouterTypeEnum.PAGE, "second",
                object : CallBack {
                    override fun onResult(result: Any) {
                        Log.e("HyRouter", result.toString())
                    }
                }, requestCode = 0, params = params
            )
        }

        findViewById<View>(R.id.toFlutter).setOnClickListener {
            // Calls HRouter directly with a full URI instead of RouterUtil's enums, so the scheme,
            // host and path are spelled out here by hand.
            HRouter.INSTANCE.transfer(
                this@DemoActivity,
                Uri.parse("ultimate://flutter/page/core/first"),
                object : CallBack {
                    override fun onResult(result: Any) {
                        Log.e("HyRouter", result.toString())
                    }
                })
        }
        
        findViewById<View>(R.id.toWeb).setOnClickListener {
            // Same route as the native button but with the Web host, the "common" page and no
            // params or request code.
            RouterUtil.pageTrans(
                this@DemoActivity, RouterHostEnum.Web, RouterTypeEnum.PAGE, "common",object : CallBack {
                    override fun onResult(result: Any) {
                        Log.e("HyRouter", result.toString())
                    }
                }
            )
        }

        findViewById<View>(R.id.toLogin).setOnClickListener {
            IntentUtils.toLoginPage(this@DemoActivity);
        }
        findViewById<View>(R.id.tv_call).setOnClickListener {
            // The call is placed only when onAcceptAll reports success. The lint warning is
            // suppressed because the permission check happens through this callback, where lint
            // cannot follow it.
            PermissionRequest.requestCallPermissions(this, object : PermissionUtils.RequestCallBack {
                @SuppressLint("MissingPermission")
                override fun onAcceptAll(success: Boolean) {
                    if (success) {
                        IntentUtils.invokeCall(
                            this@DemoActivity,
                            "123456"
                        )
                    }
                }

                // When the user has chosen not to be asked again, the click does nothing.
                override fun onRequestNoAsk() {}
            })
        }

        findViewById<View>(R.id.toHttp).setOnClickListener {
            // ResponseCallback<String> makes the body arrive as a String, which onResponse logs;
            // isFromCache tells whether it came from a cache.
            OkHttpAgent.get("http://mockapi.example/global/login?mock_apiId=5f4f5fafefbc01046db90b96")
                .execute(object : ResponseCallback<String>() {
                    override fun onResponse(
                        isFromCache: Boolean,
                        string: String,
                        request: Request,
                        response: Response?
                    ) {
                        Log.e("okHttpTestString", string);
                    }

                    override fun onError(
                        isFromCache: Boolean,
                        call: Call,
                        response: Response?,
                        e: Exception?
                    ) {
                        // Errors get no handling of their own here; they go to the base
                        // ResponseCallback.
                        super.onError(isFromCache, call, response, e)
                    }

                })
        }

        findViewById<View>(R.id.tv_notification).setOnClickListener {
            // onNext fires once notifications are confirmed enabled and shows a toast through
            // CommonFuncApi, with a null second argument and the message under the "msg" key.
            NotificationUtils.openNotificationSetting(this,
                object : NotificationUtils.OnNextListener {
                    override fun onNext() {
                        CommonFuncApi().toast(
                            this@DemoActivity, null,
                            mapOf("msg" to "通知权限已经打开")
                        )
                    }
                })
        }

        findViewById<View>(R.id.toCamera).setOnClickListener {
            startActivity(Intent(this@DemoActivity, CameraActivity::class.java))
        }

        findViewById<View>(R.id.toNavigation).setOnClickListener {
            // Longitude 114.215229 comes before latitude 36.99384, matching showOpenMapDialog's
            // parameter order.
            OpenMapUtils.showOpenMapDialog(
                this,
                "纸房小学",
                114.215229,
                36.99384
            )
        }

        findViewById<View>(R.id.callUpdate).setOnClickListener {
            // Update, logout and password change each pass this activity to a shared singleton,
            // which runs the rest of the flow.
            UpdateUtils.getInstance().requestUpdate(this)
        }

        findViewById<View>(R.id.toLogout).setOnClickListener {
            LoginAgent.getInstance().logoutByServer(this)
        }

        findViewById<View>(R.id.modifyPwd).setOnClickListener {
            LoginAgent.getInstance().modifyPassword(this)
        }
        
        findViewById<View>(R.id.toFlutterMain).setOnClickListener {
            // This Flutter transfer uses RouterUtil with the Flutter host and no callback, unlike
            // the earlier raw-URI Flutter button.
            RouterUtil.pageTrans(
                this@DemoActivity, RouterHostEnum.Flutter, RouterTypeEnum.PAGE, "orderList"
            )
        }
    }

    companion object {
        private const val TAG = "MainActivity"
    }
}
