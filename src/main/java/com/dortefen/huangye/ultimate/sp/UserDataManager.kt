/*
 * Typed accessors over the one userData store, built lazily as a single instance. Each property
 * reads or writes its key through the BaseSPStore methods on every access; no value is held in a
 * field here.
 */
package com.dortefen.huangye.ultimate.sp

import com.dortefen.huangye.libcommon.cache.sp.BaseSPStore
import com.dortefen.huangye.ultimate.UltimateApplication

/**
 * The logged-in user, kept in the userData file. Named keys and free keys (getUserData /
 * setUserData) share the one store, and logout clears all of it.
 */
class UserDataManager : BaseSPStore(UltimateApplication.instance, USER_DATA_SP) {
    companion object {
        const val USER_DATA_SP = "userData"
        const val IS_LOGIN = "isLogin"
        const val USER_PPU = "ppu"
        const val USER_ID = "userId"
        const val USER_NAME = "userName"
        const val USER_FACE = "userFace"

        /**
         * With SYNCHRONIZED, the first getInstance on any thread builds the store exactly once.
         * UltimateApplication.instance must already be set at that point.
         */
        private val store: UserDataManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UserDataManager() }

        fun getInstance(): UserDataManager = store
    }

    /**
     * Only login sets this key. After logout clears the store, it reads as getBoolean's default.
     */
    val isLogin: Boolean
        get() = getBoolean(IS_LOGIN)

    fun login() {
        saveBoolean(IS_LOGIN, true)
    }

    fun getUserPPU(): String? = getString(USER_PPU)

    fun setUserPPU(ppu: String?) {
        saveString(USER_PPU, ppu)
    }

    var userID: String?
        get() = getString(USER_ID)
        set(value) = saveString(USER_ID, value)

    var userName: String?
        get() = getString(USER_NAME)
        set(value) = saveString(USER_NAME, value)

    var userFace: String?
        get() = getString(USER_FACE)
        set(value) = saveString(USER_FACE, value)

    /**
     * A free key can equal a named key such as USER_ID; then both ways read and write the same
     * value.
     */
    fun getUserData(key: String): String? = getString(key)

    fun setUserData(key: String, value: String?) {
        saveString(key, value)
    }

    fun logout() {
        clear()
    }
}
