package com.dortefen.huangye.hrouter.parser

import android.net.Uri
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.dortefen.huangye.hrouter.entity.TransferEntity

internal object TransferEntityParse {
    fun parseEntity(uri: Uri?, requestCode: Int = -1, params: Map<String, String>? = null, commonParams: Map<String, String>? = null): TransferEntity? {
        if (uri == null) {
            return null
        }

        val entity = TransferEntity()
        // Both are forced non-null, so a Uri without a scheme or host throws here rather than
        // returning null.
        entity.scheme = uri.scheme!!
        entity.platform = uri.host!!

        if (!TextUtils.isEmpty(uri.path)) {
            // expected path: /type/business/key
            val ss = uri.path!!.split("/".toRegex())
            // A leading slash yields an empty first element: "/a/b/c" splits to ["", "a", "b",
            // "c"]. A trailing slash ("/a/b/c/") gives five parts and is rejected.
            if (ss.size == 4) {
                entity.type = ss[1]
                entity.business = ss[2]
                entity.key = ss[3]

                // Only the exact text "true" counts; "TRUE" or "1" leaves the flag untouched.
                if ("true" == uri.getQueryParameter("isFinish")) {
                    entity.isFinish = true
                }

                val isLogin = uri.getQueryParameter("isLogin")
                val needLogin = uri.getQueryParameter("needLogin")
                // Either query name sets the same login flag.
                if ("true" == isLogin || "true" == needLogin) {
                    entity.isLogin = true
                }

                val mark = uri.getQueryParameter("ABMark")
                if (!TextUtils.isEmpty(mark)) {
                    entity.mark = mark
                }

                // A "params" query that is not well-formed JSON is ignored; each value goes in as its text.
                val paramsFromUri = try { JSON.parseObject(uri.getQueryParameter("params"), HashMap::class.java) } catch (e: JSONException) { null }
                if (paramsFromUri != null) {
                    paramsFromUri.forEach { (k, v) -> entity.getParams()[k.toString()] = v?.toString() }
                }
                // Applied after the Uri's JSON, so a caller value wins over a JSON value with the
                // same key.
                if (params != null) {
                    entity.getParams().putAll(params)
                }

                // Flag parameters such as isFinish and ABMark are copied here too. For a repeated
                // name, getQueryParameter returns only its first value.
                uri.queryParameterNames.forEach {
                    if ("params" != it) {
                        entity.getCommonParams().put(it, uri.getQueryParameter(it)!!)
                    }
                }

                entity.requestCode = requestCode


                return entity
            }
        }

        return null
    }
}
