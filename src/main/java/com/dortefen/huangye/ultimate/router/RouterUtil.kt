package com.dortefen.huangye.ultimate.router

import android.content.Context
import android.net.Uri
import com.dortefen.huangye.hrouter.HRouter
import com.dortefen.huangye.hrouter.action.base.IHandler
import com.dortefen.huangye.hrouter.callback.CallBack
import com.dortefen.huangye.ultimate.router.HRouterConstant.HROUTER_FLUTTER_FUNCTION
import com.dortefen.huangye.ultimate.router.HRouterConstant.HROUTER_FLUTTER_PAGE
import com.dortefen.huangye.ultimate.router.HRouterConstant.HROUTER_NATIVE_FUNCTION
import com.dortefen.huangye.ultimate.router.HRouterConstant.HROUTER_NATIVE_PAGE
import com.dortefen.huangye.ultimate.router.HRouterConstant.HROUTER_WEB_PAGE

class RouterUtil {
    companion object {
        /**
         * Each call makes a new map with new handler instances, keyed by the five HRouterConstant
         * paths.
         */
        fun register(): HashMap<String, IHandler> {
            val map: HashMap<String, IHandler> = HashMap()
            map.put(HROUTER_NATIVE_PAGE, NativePageHandler())
            map.put(HROUTER_NATIVE_FUNCTION, NativeFunctionHandler())
            map.put(HROUTER_FLUTTER_PAGE, FlutterPageHandler())
            map.put(HROUTER_WEB_PAGE, WebPageHandler())
            map.put(HROUTER_FLUTTER_FUNCTION, FlutterFuncHandler())
            return map
        }

        fun pageTrans(
            context: Context, host: RouterHostEnum, type: RouterTypeEnum, key: String, callBack: CallBack? = null,
            business: RouterBusinessEnum = RouterBusinessEnum.CORE, requestCode: Int = -1,
            params: Map<String, String>? = null, commonParams: Map<String, String>? = null
        ) {
            val uri = Uri.parse(fullSchema + host.host + "/" + type.type + "/" + business.business + "/" + key)
            HRouter.INSTANCE.transfer(context, uri, callBack, requestCode, params, commonParams)
        }

        private val fullSchema: String
            get() = HRouterConstant.HROUTER_SCHEME + "://"
    }
}
