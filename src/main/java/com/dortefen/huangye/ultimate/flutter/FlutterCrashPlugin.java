package com.dortefen.huangye.ultimate.flutter;

import com.tencent.bugly.crashreport.CrashReport;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * The Flutter layer's crash entry: Dart reports its errors on this channel and they go to Bugly.
 */
public class FlutterCrashPlugin implements MethodChannel.MethodCallHandler {

    /**
     * The Dart side must open its MethodChannel with exactly this name.
     */
    public static final String methodChannel = "flutter.huangye.dortefen.com:crash";

    /**
     * Bugly has no category for Dart; 8 is the one it takes for script (H5) errors, which come
     * as type, message and stack text like Dart's.
     */
    private static final int CATEGORY_SCRIPT = 8;

    public static void registerWith(DartExecutor dartExecutor) {
        new MethodChannel(dartExecutor, methodChannel).setMethodCallHandler(new FlutterCrashPlugin());
    }

    /**
     * "postException" with a Map of "type", "message", "stack" and, optionally, "extra" (a Map of
     * strings) posts the error to Bugly and answers null; other methods are notImplemented.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (!"postException".equals(call.method)) {
            result.notImplemented();
            return;
        }
        Map<String, Object> arguments = (Map<String, Object>) call.arguments;
        CrashReport.postException(CATEGORY_SCRIPT,
                (String) arguments.get("type"),
                (String) arguments.get("message"),
                (String) arguments.get("stack"),
                (Map<String, String>) arguments.get("extra"));
        result.success(null);
    }
}
