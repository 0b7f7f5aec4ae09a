// Part of the stand-in for FlutterBoost's containers, which no registry here serves.
package com.idlefish.flutterboost.containers;

import com.idlefish.flutterboost.FlutterBoost;

import io.flutter.plugin.common.MethodChannel;

import java.util.Collections;

/** Tells Dart, on FlutterBoost's channel, that a container's page has shown or disappeared. */
final class PageEvents {

    static final String SHOWN = "didShowPageContainer";
    static final String DISAPPEARED = "didDisappearPageContainer";

    private PageEvents() {
    }

    static void send(String event, String url) {
        new MethodChannel(FlutterBoost.instance().engineProvider().getDartExecutor(), FlutterBoost.CHANNEL)
                .invokeMethod(event, Collections.singletonMap("pageName", url));
    }
}
