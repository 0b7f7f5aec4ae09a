/*
 * Forwards a routed function event to Flutter. The transfer entity's key becomes the method name
 * and its params become the arguments. The call goes out on FlutterAgent's mainChannel only when
 * that channel is not null.
 */
package com.dortefen.huangye.ultimate.router

import com.dortefen.huangye.hrouter.action.base.HRouterEvent
import com.dortefen.huangye.hrouter.action.base.IHandler
import com.dortefen.huangye.ultimate.flutter.FlutterAgent
import io.flutter.plugin.common.MethodChannel

/**
 * 接收跳转事件，然后执行对应动作
 */
class FlutterFuncHandler : IHandler() {

    override fun call(event: HRouterEvent) {
        val transferEntity = event.transferEntity
        FlutterAgent.getInstance().run {
            if (mainChannel != null) {
                mainChannel.invokeMethod(transferEntity.key, transferEntity.params, object : MethodChannel.Result {
                    // All three result callbacks are empty, so replies, errors and unimplemented
                    // methods have no effect here.
                    override fun notImplemented() {}
                    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
                    override fun success(result: Any?) {}
                })
            }
        }
    }

}
