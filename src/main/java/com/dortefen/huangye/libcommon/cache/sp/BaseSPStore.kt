/*
 * Wraps one private SharedPreferences file named by the subclass, writing through a single Editor
 * created at construction. Each save or clear commits immediately, so no write waits on a later
 * call. Getters read straight from the preferences and fall back to zero, false or an empty
 * string.
 */
package com.dortefen.huangye.libcommon.cache.sp

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

 abstract class BaseSPStore(context: Context,fileName: String?) {

    private var mSharePrefers: SharedPreferences = context
            .getSharedPreferences(fileName, Context.MODE_PRIVATE)

    /**
     * This one editor is shared by every save method. Because each method commits, no edits stay
     * pending between calls.
     */
    private var mEditor: SharedPreferences.Editor = mSharePrefers.edit()

    fun saveBoolean(key: String?, value: Boolean) {
        mEditor.putBoolean(key, value)
        // commit writes synchronously on the calling thread, and its success result is discarded
        // here and in the other save methods.
        mEditor.commit()
    }

    fun saveFloat(key: String?, value: Float) {
        mEditor.putFloat(key, value)
        mEditor.commit()
    }

    fun saveInt(key: String?, value: Int) {
        mEditor.putInt(key, value)
        mEditor.commit()
    }

    fun saveLong(key: String?, value: Long) {
        mEditor.putLong(key, value)
        mEditor.commit()
    }

    fun saveString(key: String?, value: String?) {
        // A null or empty value removes the key. For example, saveString(k, "") followed by
        // getString(k) returns the default "", not a stored empty string.
        if (TextUtils.isEmpty(value)) {
            mEditor.remove(key)
        } else {
            mEditor.putString(key, value)
        }

        mEditor.commit()
    }

    fun saveShort(key: String?, value: Short) {
        // Stored as an Int, so it must be read back with getInt and narrowed by the caller.
        mEditor.putInt(key, value.toInt())
        mEditor.commit()
    }

    fun clear(key: String?) {
        mEditor.remove(key)
        mEditor.commit()
    }

    fun clear() {
        // Removes every key in this file, not just one.
        mEditor.clear()
        mEditor.commit()
    }

    fun getBoolean(key: String?, defValue: Boolean = false): Boolean {
        return mSharePrefers.getBoolean(key, defValue)
    }

    fun getFloat(key: String?, defValue: Float = 0f): Float {
        return mSharePrefers.getFloat(key, defValue)
    }

    fun getInt(key: String?, defValue: Int = 0): Int {
        return mSharePrefers.getInt(key, defValue)
    }

    fun getLong(key: String?, defValue: Long = 0L): Long {
        return mSharePrefers.getLong(key, defValue)
    }

    fun getString(key: String?, defValue: String = ""): String? {
        return mSharePrefers.getString(key, defValue)
    }
}
