package com.dortefen.huangye.ultimate.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dortefen.huangye.ultimate.activity.presenter.SplashPresenter

/**
 * Launcher activity: the permission flow and the way on to the main page live in SplashPresenter.
 */
class SplashActivity : AppCompatActivity() {

    private val splashPresenter = SplashPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        splashPresenter.onCreate(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        splashPresenter.onNewIntent()
    }

    override fun onResume() {
        super.onResume()
        splashPresenter.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The settings page gives no result code worth reading; the presenter checks again.
        if (requestCode == SplashPresenter.GO_SETTING_REQUEST_CODE) {
            splashPresenter.onActivityResultForSetting()
        }
    }

    override fun onDestroy() {
        splashPresenter.destroyDialog()
        super.onDestroy()
    }
}
