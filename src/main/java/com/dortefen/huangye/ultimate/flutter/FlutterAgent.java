/*
 * Starts FlutterBoost for the app and opens one method channel through which Dart code triggers
 * native routing. initFlutter must run first, with the Application. When the engine is created,
 * the lifecycle listener registers the generated plugins, builds the main channel on that engine's
 * Dart executor, and registers the crash plugin. Page opens requested by FlutterBoost go through
 * PageRouter to HRouter. Calls arriving on the channel are also treated as route URIs for HRouter,
 * and the data its callback returns becomes the call's result. getMainChannel returns null until
 * the engine has been created.
 */
package com.dortefen.huangye.ultimate.flutter;

import android.app.Application;
import android.net.Uri;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.Platform;
import com.idlefish.flutterboost.Utils;
import com.idlefish.flutterboost.interfaces.INativeRouter;
import com.dortefen.huangye.hrouter.HRouter;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.Map;

public class FlutterAgent {

    private static volatile FlutterAgent _instance;
    /**
     * Channel name shared with the Dart side; both ends must use this exact string for calls to
     * connect.
     */
    public static final String methodChannel = "flutter.huangye.dortefen.com:ultimate";

    private MethodChannel mMainChannel;

    public static FlutterAgent getInstance() {
        if (_instance == null) {
            _instance = new FlutterAgent();
        }
        return _instance;
    }

    private FlutterAgent() {

    }

    public MethodChannel getMainChannel() {
        return mMainChannel;
    }

    public void initFlutter(Application application) {
        // Merges the URL parameters into the URL with Utils.assembleUrl, then hands the page open
        // to PageRouter; the request code and extras are not forwarded.
        INativeRouter router = (context, url, urlParams, requestCode, exts) ->
                PageRouter.openPageByUrl(context, Utils.assembleUrl(url, urlParams), urlParams);

        //FlutterBoost Lifecycle listener
        FlutterBoost.BoostLifecycleListener lifecycleListener = new FlutterBoost.BoostLifecycleListener() {
            @Override
            public void beforeCreateEngine() {
            }

            @Override
            public void onEngineCreated() {
                //通过此回调可以获取到 FlutterEngine
                //在你整个应用生命周期内只会被调用一次
                //适合在此注册 Plugin
                GeneratedPluginRegistrant.registerWith(FlutterBoost.instance().engineProvider());

                // 初始化Flutter层的MethodChannel,和Android的使用同一个FlutterEngine,依赖于FlutterBoost
                DartExecutor dartExecutor = FlutterBoost.instance().engineProvider().getDartExecutor();
                initMainMethod(dartExecutor);

                // 初始化Flutter层的Crash埋点入口
                FlutterCrashPlugin.registerWith(dartExecutor);
            }

            @Override
            public void onPluginsRegistered() {
            }

            @Override
            public void onEngineDestroy() {
            }
        };

        // The engine starts once any activity is created, renders into a texture, and runs with
        // debug off.
        Platform platform = new FlutterBoost
                .ConfigBuilder(application, router)
                .isDebug(false)
                .whenEngineStart(FlutterBoost.ConfigBuilder.ANY_ACTIVITY_CREATED)
                .renderMode(FlutterView.RenderMode.texture)
                .lifecycleListener(lifecycleListener)
                .build();
        FlutterBoost.instance().init(platform);
    }

    public void initMainMethod(BinaryMessenger messenger){
        mMainChannel = new MethodChannel(messenger, methodChannel);
        mMainChannel.setMethodCallHandler((call, result) -> {
            // The method name itself is the route, parsed as a URI, and the call arguments travel
            // as the route parameters.
            String path = call.method;
            Uri uri = Uri.parse(path);
            Map arguments = (Map) call.arguments;
            // Uses the activity FlutterBoost reports as current and request code -1; the callback
            // passes HRouter's returned data straight back to Dart as a success.
            boolean handled = HRouter.Companion
                    .getINSTANCE()
                    .transfer(FlutterBoost.instance().currentActivity(),
                            uri,
                            data -> result.success(data),
                            -1,
                            arguments,
                            null);
            // When HRouter finds no route, Dart receives a not-implemented reply instead of a
            // result.
            if (!handled) {
                result.notImplemented();
            }
        });
    }

}
