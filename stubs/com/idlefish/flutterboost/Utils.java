// Stand-in for FlutterBoost's Utils, which no registry here serves.
package com.idlefish.flutterboost;

import android.net.Uri;

import java.util.Map;

public class Utils {

    /** The url with each param appended as an encoded query parameter (value as text). */
    public static String assembleUrl(String url, Map<String, Object> urlParams) {
        if (urlParams == null || urlParams.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, Object> entry : urlParams.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return builder.build().toString();
    }
}
