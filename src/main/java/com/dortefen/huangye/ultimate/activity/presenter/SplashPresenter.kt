/*
 * Controls a splash screen's permission gate before it moves on to the main page. onCreate must
 * run first, because it sets splashActivity, which every other method reads. If the first
 * permission set is already granted, it proceeds; otherwise a non-cancelable dialog explains the
 * need. The dialog's sure button either requests the permissions or opens the app's system
 * settings page, and its cancel button finishes the activity. On return from settings,
 * onActivityResultForSetting checks again and either proceeds or finishes.
 */
package com.dortefen.huangye.ultimate.activity.presenter

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import com.dortefen.huangye.libcommon.permission.OnRequestPermissionsCallbackWithDetail
import com.dortefen.huangye.libcommon.permission.PermissionRequest
import com.dortefen.huangye.libcommon.permission.PermissionUtils
import com.dortefen.huangye.ultimate.R
import com.dortefen.huangye.ultimate.activity.SplashActivity
import com.dortefen.huangye.ultimate.dialog.CommonDialog
import com.dortefen.huangye.ultimate.utils.IntentUtils

class SplashPresenter : BasePresenter() {

    companion object {
        const val AGREE_PERMISSION = "好的"
        /**
         * Also acts as the switch value that the dialog click handler compares against.
         */
        const val GO_SYSTEM_SETTING = "去设置"

        const val AGREE_PERMISSION_CONTENT =
                "为保证您的服务效率，请允许58阿姨获取您手机的定位、手机/电话及存储权限。"
        const val GO_SYSTEM_SETTING_CONTENT =
                "为保证您的服务效率，请在手机设置-应用-58阿姨中打开定位、手机/电话、存储权限后使用"
        /**
         * Request code for the settings screen opened by goToPermissionCenter.
         */
        const val GO_SETTING_REQUEST_CODE = 110
    }

    private var mPermissionDialog: CommonDialog? = null
    /**
     * Reading this before onCreate has set it throws UninitializedPropertyAccessException.
     */
    lateinit var splashActivity: SplashActivity

    fun onCreate(splashActivity: SplashActivity) {
        this.splashActivity = splashActivity

        if (PermissionUtils.getInstance().checkPermissions(splashActivity, PermissionRequest.FIRST_PERMISSIONS)) {
            // 权限已全部授予
            toMainPage()
        } else {
            showPermissionDialog(AGREE_PERMISSION_CONTENT, AGREE_PERMISSION)
        }
    }

    fun showPermissionDialog(content: String, buttonContent: String) {
        // A visible dialog is dismissed before a new one replaces it, for example when a refusal
        // swaps the first prompt for the settings prompt.
        if (mPermissionDialog?.isShowing == true) {
            mPermissionDialog?.dismiss()
        }
        mPermissionDialog = CommonDialog(splashActivity)
        // With both flags off, back and outside touches are ignored, so the user must choose sure
        // or cancel.
        mPermissionDialog?.setCancelable(false)
        mPermissionDialog?.setCanceledOnTouchOutside(false)
        mPermissionDialog?.setContent(content)
        mPermissionDialog?.setBtnSureText(buttonContent)
        mPermissionDialog?.setOnDialogClickListener(object : CommonDialog.OnDialogClickListener {
            override fun onDialogClickSure() {
                // The button text selects the action: GO_SYSTEM_SETTING opens system settings, and
                // any other text requests the permissions again.
                if (TextUtils.equals(buttonContent, GO_SYSTEM_SETTING)) {
                    goToPermissionCenter()
                } else {
                    requestPermission()
                }
                mPermissionDialog?.dismiss()
            }

            override fun onDialogClickCancel() {
                mPermissionDialog?.dismiss()
                splashActivity.finish()
            }
        })
        mPermissionDialog?.show()
    }

    fun requestPermission() {
        PermissionRequest.requestFirstPermissions(splashActivity, object : OnRequestPermissionsCallbackWithDetail {
            // Both "don't ask again" and a plain refusal lead to the settings prompt.
            override fun onRequestNoAsk(noAskList: MutableList<String>?) {
                // 不再询问
                showPermissionDialog(GO_SYSTEM_SETTING_CONTENT, GO_SYSTEM_SETTING)
            }

            override fun onAcceptAll() {
                // 全部同意
                toMainPage()
            }

            // Partial acceptance does nothing here; only onAcceptAll moves on.
            override fun onAccept(acceptList: MutableList<String>?) {}

            override fun onRefuse(refuseList: MutableList<String>?) {
                // 拒绝授权
                showPermissionDialog(GO_SYSTEM_SETTING_CONTENT, GO_SYSTEM_SETTING)
            }
        })
    }

    fun onNewIntent() {}

    /**
     * Checks the whole set again; if any permission is still missing, the activity finishes
     * instead of prompting again.
     */
    fun onActivityResultForSetting() {
        if (PermissionUtils.getInstance().checkPermissions(splashActivity, PermissionRequest.FIRST_PERMISSIONS)) {
            toMainPage()
        } else {
            splashActivity.finish()
        }
    }

    fun onResume() {

    }

    /**
     * Only dismisses the dialog; mPermissionDialog keeps its reference.
     */
    fun destroyDialog() {
        if (mPermissionDialog?.isShowing == true) {
            mPermissionDialog?.dismiss()
        }
    }

    private fun goToPermissionCenter() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // A package URI naming this app makes settings open this app's own details page.
        val uri = Uri.parse("package:${splashActivity.packageName}")
        intent.data = uri
        splashActivity.startActivityForResult(intent, GO_SETTING_REQUEST_CODE)
    }

    private fun toMainPage() {
        // Waits 500 ms, then opens the main page, finishes the splash and applies the fade
        // transition.
        Handler().postDelayed({
            IntentUtils.toMainPage(splashActivity)
            splashActivity.finish()
            splashActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }, 500)
    }
}
