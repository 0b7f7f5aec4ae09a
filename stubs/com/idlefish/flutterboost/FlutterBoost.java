// Stand-in for FlutterBoost (the hybrid Flutter page stack), which no registry here serves. There is
// no Dart VM and no renderer: the engine is io.flutter's stand-in, whose DartExecutor lets a caller
// play Dart's side of the channels.
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.idlefish.flutterboost.interfaces.INativeRouter;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class FlutterBoost {

    /**
     * FlutterBoost's own channel. Dart opens a page with "openPage" {url, urlParams, exts}, handed
     * to the app's INativeRouter; containers tell Dart when their page shows or disappears.
     */
    public static final String CHANNEL = "flutter_boost";

    private static final FlutterBoost sInstance = new FlutterBoost();

    private Platform platform;
    private Application.ActivityLifecycleCallbacks activityCallbacks;
    private FlutterEngine engine;
    private Activity currentActivity;

    public static FlutterBoost instance() {
        return sInstance;
    }

    /**
     * Takes the app's config and watches its activities; the engine starts when the config says.
     * A later init (a new Application in the same process) destroys the engine of the earlier one
     * and forgets its activity.
     */
    public void init(Platform platform) {
        if (this.platform != null) {
            this.platform.application.unregisterActivityLifecycleCallbacks(activityCallbacks);
            if (engine != null && this.platform.lifecycleListener != null) {
                this.platform.lifecycleListener.onEngineDestroy();
            }
        }
        this.platform = platform;
        engine = null;
        currentActivity = null;
        activityCallbacks = new ActivityTracker();
        platform.application.registerActivityLifecycleCallbacks(activityCallbacks);
    }

    /** The engine, or null before it has started. */
    public FlutterEngine engineProvider() {
        return engine;
    }

    /** The activity most recently created or resumed, null once it is destroyed. */
    public Activity currentActivity() {
        return currentActivity;
    }

    private void startEngine() {
        BoostLifecycleListener listener = platform.lifecycleListener;
        if (listener != null) {
            listener.beforeCreateEngine();
        }
        engine = new FlutterEngine();
        new MethodChannel(engine.getDartExecutor(), CHANNEL).setMethodCallHandler(this::onBoostCall);
        if (listener != null) {
            // The app registers its plugins in onEngineCreated.
            listener.onEngineCreated();
            listener.onPluginsRegistered();
        }
    }

    @SuppressWarnings("unchecked")
    private void onBoostCall(MethodCall call, MethodChannel.Result result) {
        if ("openPage".equals(call.method)) {
            Map<String, Object> args = (Map<String, Object>) call.arguments;
            // The stand-in waits for no page result, hence no request code (-1) and an empty answer.
            platform.router.openContainer(currentActivity, (String) args.get("url"),
                    (Map<String, Object>) args.get("urlParams"), -1, (Map<String, Object>) args.get("exts"));
            result.success(null);
        } else {
            result.notImplemented();
        }
    }

    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            currentActivity = activity;
            if (engine == null && platform.whenEngineStart == ConfigBuilder.ANY_ACTIVITY_CREATED) {
                startEngine();
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // The current activity changes on create and resume only.
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // A paused activity stays current until another one resumes.
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // As for onActivityPaused.
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            // Nothing of FlutterBoost's is saved.
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }
    }

    /** Called around the engine's start and at its end. */
    public interface BoostLifecycleListener {
        void beforeCreateEngine();

        void onEngineCreated();

        void onPluginsRegistered();

        void onEngineDestroy();
    }

    public static class ConfigBuilder {
        /** Start the engine when the app's first activity is created. */
        public static final int ANY_ACTIVITY_CREATED = 2;

        private final Application application;
        private final INativeRouter router;
        private boolean isDebug;
        private int whenEngineStart = ANY_ACTIVITY_CREATED;
        private FlutterView.RenderMode renderMode = FlutterView.RenderMode.texture;
        private BoostLifecycleListener lifecycleListener;

        public ConfigBuilder(Application application, INativeRouter router) {
            this.application = application;
            this.router = router;
        }

        public ConfigBuilder isDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public ConfigBuilder whenEngineStart(int whenEngineStart) {
            this.whenEngineStart = whenEngineStart;
            return this;
        }

        public ConfigBuilder renderMode(FlutterView.RenderMode renderMode) {
            this.renderMode = renderMode;
            return this;
        }

        public ConfigBuilder lifecycleListener(BoostLifecycleListener lifecycleListener) {
            this.lifecycleListener = lifecycleListener;
            return this;
        }

        public Platform build() {
            return new Platform(application, router, isDebug, whenEngineStart, renderMode, lifecycleListener);
        }
    }
}
