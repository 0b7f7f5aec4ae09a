/*
 * Opens pages by parsing a URL and passing it, with its parameters, to HRouter, logging a tagged
 * timestamp for page-show timing.
 */
package com.dortefen.huangye.ultimate.flutter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.dortefen.huangye.hrouter.HRouter;

import java.util.Map;

/**
 * 路由跳转
 */
public class PageRouter {

    /**
     * Uses request code -1 when the caller gives none.
     */
    public static boolean openPageByUrl(Context context, String url, Map params) {
        return openPageByUrl(context, url, params, -1);
    }

    public static boolean openPageByUrl(Context context, String url, Map params, int requestCode) {
        Log.d("PAGE_SHOW_TIME", url + ":" + System.currentTimeMillis());

        Uri uri = Uri.parse(url);
        HRouter.Companion.getINSTANCE().transfer(
                context,
                uri,
                data -> {
                },
                requestCode,
                params,
                null);
        // Returns false whatever HRouter did; transfer's result and any callback data are
        // discarded.
        return false;
    }
}
