package com.dortefen.huangye.route.manager

import com.dortefen.huangye.route.annotation.RouterFunction
import com.dortefen.huangye.route.annotation.RouterPage
import com.dortefen.huangye.ultimate.activity.DemoActivity
import com.dortefen.huangye.ultimate.api.CacheFuncApi
import com.dortefen.huangye.ultimate.api.CommonFuncApi
import com.dortefen.huangye.ultimate.api.HttpFuncApi
import com.dortefen.huangye.ultimate.api.LoginFuncApi
import java.lang.reflect.Method

class HyRouterManager {
    /**
     * key of a @RouterPage -> its Activity class
     */
    val pageMap: HashMap<String, Class<*>> = hashMapOf()

    /**
     * key of a @RouterFunction -> its method
     */
    val functionMap: HashMap<String, Method> = hashMapOf()

    companion object {
        val INSTANCE: HyRouterManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { HyRouterManager() }

        /**
         * Every annotated class of the app. There is no annotation processor in this build, so a new
         * @RouterPage Activity or @RouterFunction class must be added here.
         */
        private val ROUTE_CLASSES = arrayOf(
            DemoActivity::class.java,
            CacheFuncApi::class.java,
            HttpFuncApi::class.java,
            LoginFuncApi::class.java,
            CommonFuncApi::class.java
        )
    }

    /**
     * Reads the route annotations of ROUTE_CLASSES into pageMap and functionMap.
     */
    fun initMapping() {
        for (clazz in ROUTE_CLASSES) {
            clazz.getAnnotation(RouterPage::class.java)?.let {
                pageMap[it.key] = clazz
            }
            for (method in clazz.methods) {
                method.getAnnotation(RouterFunction::class.java)?.let {
                    functionMap[it.key] = method
                }
            }
        }
    }
}
