package com.dortefen.huangye.ultimate.flutter;

import static java.util.Collections.singletonMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dortefen.huangye.hrouter.HRouter;
import com.dortefen.huangye.ultimate.activity.DemoActivity;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.tencent.bugly.crashreport.CrashReport;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FlutterTest {

    /** Keeps what native code answered to Dart. */
    static class Answer implements MethodChannel.Result {
        /**
         * One of "success", "error" or "notImplemented", or null if no reply has come yet.
         */
        String kind;
        /**
         * Set only by success, so it stays null after an error or notImplemented reply.
         */
        Object value;

        @Override public void success(Object result) { kind = "success"; value = result; }
        /**
         * Keeps no code, message or details, so a test can only check that an error happened.
         */
        @Override public void error(String code, String message, Object details) { kind = "error"; }
        @Override public void notImplemented() { kind = "notImplemented"; }
    }

    /**
     * Controller of the activity from the latest firstActivity call; later intents are read from
     * its shadow.
     */
    private ActivityController<FragmentActivity> host;

    /**
     * Setting up the activity is what creates the engine provider, so this must run before any
     * dartCalls.
     */
    private DartExecutor firstActivity() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        return FlutterBoost.instance().engineProvider().getDartExecutor();
    }

    /**
     * The Answer is read as soon as this returns, so the tests rely on the reply being delivered
     * while callFromDart runs.
     */
    private static Answer dartCalls(DartExecutor dart, String channel, String method, Object args) {
        Answer answer = new Answer();
        dart.callFromDart(channel, new MethodCall(method, args), answer);
        return answer;
    }

    @Test
    public void firstActivityStartsEngineAndDartCallsNativeFunction() {
        // No engine exists before the first activity, so the engine starts lazily.
        assertNull(FlutterBoost.instance().engineProvider());
        DartExecutor dart = firstActivity();
        Map<String, String> kv = new HashMap<>();
        kv.put("key", "city");
        kv.put("value", "bj");
        // Stores "bj" under "city". The get call below then answers with the value wrapped as a
        // JSON object string, not the bare value.
        dartCalls(dart, FlutterAgent.methodChannel, "ultimate://native/func/core/setKvCache", kv);
        Answer answer = dartCalls(dart, FlutterAgent.methodChannel, "ultimate://native/func/core/getKvCache",
                singletonMap("key", "city"));
        assertEquals("success", answer.kind);
        assertEquals("{\"value\":\"bj\"}", answer.value);
    }

    @Test
    public void unknownUriIsNotImplemented() {
        // The host "nowhere" matches no target, and the reply is notImplemented rather than an
        // error.
        Answer answer = dartCalls(firstActivity(), FlutterAgent.methodChannel, "ultimate://nowhere/func/core/x", null);
        assertEquals("notImplemented", answer.kind);
    }

    @Test
    public void flutterPageRouteStartsContainerWithUrlAndParams() {
        // The last path segment "my_store" becomes the container's EXTRA_URL, and the argument map
        // becomes EXTRA_PARAMS.
        dartCalls(firstActivity(), FlutterAgent.methodChannel, "ultimate://flutter/page/core/my_store",
                singletonMap("shop_id", "7"));
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(UltimateFlutterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("my_store", intent.getStringExtra(BoostFlutterActivity.EXTRA_URL));
        assertEquals(singletonMap("shop_id", "7"), intent.getSerializableExtra(BoostFlutterActivity.EXTRA_PARAMS));
    }

    @Test
    public void flutterFunctionRouteReachesDart() {
        DartExecutor dart = firstActivity();
        List<MethodCall> received = new ArrayList<>();
        // Replaces the Dart side of the channel so that calls going from native to Dart are
        // captured; this handler never answers its result.
        dart.setDartHandler(FlutterAgent.methodChannel, (call, result) -> received.add(call));
        // A flutter/func URI sent through the router reaches Dart with the last segment "refresh"
        // as the method name and the map as its arguments.
        HRouter.Companion.getINSTANCE().transfer(host.get(), Uri.parse("ultimate://flutter/func/core/refresh"),
                null, -1, singletonMap("id", "3"), null);
        assertEquals("refresh", received.get(0).method);
        assertEquals(singletonMap("id", "3"), received.get(0).arguments);
    }

    /** Dart opens a native page through FlutterBoost, whose router hands it to PageRouter.openPageByUrl. */
    @Test
    public void dartOpensNativePageThroughPageRouter() {
        Map<String, Object> args = new HashMap<>();
        args.put("url", "ultimate://native/page/core/home");
        args.put("urlParams", singletonMap("from", "dart"));
        // Each urlParams entry is expected to arrive as a string extra on the native activity's
        // intent, for example from=dart.
        dartCalls(firstActivity(), FlutterBoost.CHANNEL, "openPage", args);
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(DemoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("dart", intent.getStringExtra("from"));
    }

    @Test
    public void fragmentPageShowsAndDropsHiddenChangesWhilePaused() {
        DartExecutor dart = firstActivity();
        List<String> events = new ArrayList<>();
        // Records each page lifecycle call as "method pageName" so the exact order can be
        // compared.
        dart.setDartHandler(FlutterBoost.CHANNEL,
                (call, result) -> events.add(call.method + " " + ((Map<?, ?>) call.arguments).get("pageName")));
        UltimateFlutterFragment fragment = UltimateFlutterFragment.init("merchant://me");
        FragmentManager fm = host.get().getSupportFragmentManager();
        // commitNow creates the view at once, so it can be read on the next line; the fragment's
        // view is a TextView showing its URL.
        fm.beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals("merchant://me", ((TextView) fragment.getView()).getText().toString());
        fm.beginTransaction().hide(fragment).commitNow();
        // Hide sends didDisappear. The show below happens while the host is paused and must send
        // nothing; only the resume sends the second didShow.
        host.pause();
        fm.beginTransaction().show(fragment).commitNow();
        host.resume();
        assertEquals(Arrays.asList("didShowPageContainer merchant://me", "didDisappearPageContainer merchant://me",
                "didShowPageContainer merchant://me"), events);
    }

    @Test
    @Config(shadows = ShadowCrashReport.class, instrumentedPackages = "com.tencent.bugly.crashreport")
    public void dartCrashReachesBugly() {
        Map<String, Object> args = new HashMap<>();
        args.put("type", "FlutterError");
        args.put("message", "boom");
        args.put("stack", "#0 main");
        Answer answer = dartCalls(firstActivity(), FlutterCrashPlugin.methodChannel, "postException", args);
        // The plugin is expected to post with category 8 followed by type, message and stack; the
        // extra map is not recorded.
        assertEquals(Arrays.asList(8, "FlutterError", "boom", "#0 main"), ShadowCrashReport.posted);
        assertEquals("success", answer.kind);
    }

    @Implements(CrashReport.class)
    public static class ShadowCrashReport {
        /**
         * Static, and overwritten by each postException call; nothing resets it between tests.
         */
        static List<Object> posted;

        @Implementation
        protected static void postException(int category, String type, String message, String stack,
                                            Map<String, String> extra) {
            posted = Arrays.asList(category, type, message, stack);
        }
    }
}
