/*
 * Looks up a process name from /proc/<pid>/cmdline, turning any failure into null and closing the
 * reader in every case.
 */
package com.dortefen.huangye.ultimate.utils

import android.text.TextUtils
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

class CommonUtils {
    companion object {
        /**
         * 获取进程名。
         *
         * @param pid 进程id
         * @return 进程名，获取失败则返回`null`。
         */
        @JvmStatic
        fun getProcessName(pid: Int): String? {
            var reader: BufferedReader? = null
            return try {
                reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
                // cmdline separates arguments with NUL bytes and ends without a newline, so
                // readLine returns the whole content; an empty file gives null, which is returned
                // as is.
                var processName = reader.readLine()
                if (!TextUtils.isEmpty(processName)) {
                    processName = processName.trim { it <= ' ' }
                }
                processName
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            } finally {
                try {
                    reader?.close()
                } catch (exception: IOException) {
                    exception.printStackTrace()
                }
            }
        }
    }
}
