// Stand-in for FlutterBoost's INativeRouter, which no registry here serves.
package com.idlefish.flutterboost.interfaces;

import android.content.Context;

import java.util.Map;

/** The app's router for the pages that Dart opens through FlutterBoost. */
public interface INativeRouter {
    void openContainer(Context context, String url, Map<String, Object> urlParams, int requestCode,
                       Map<String, Object> exts);
}
