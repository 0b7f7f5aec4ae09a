/*
 * Robolectric tests for HRouter.transfer, called from a real DemoActivity. Page routes start
 * annotated activities for result, with query and map params turned into string extras. Native
 * func routes read and write the user and key-value caches, start the login, logout, camera and
 * web flows, proxy HTTP calls and show toasts. Values the router answers with are collected in
 * order in results. Work that crosses threads is waited for with Await.until, and started intents
 * are read from the activity's shadow.
 */
package com.dortefen.huangye.hrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.dortefen.huangye.Await;
import com.dortefen.huangye.hrouter.callback.CallBack;
import com.dortefen.huangye.stubserver.BackendServer;
import com.dortefen.huangye.ultimate.R;
import com.dortefen.huangye.ultimate.activity.CameraActivity;
import com.dortefen.huangye.ultimate.activity.DemoActivity;
import com.dortefen.huangye.ultimate.activity.LoginActivity;
import com.dortefen.huangye.ultimate.pic.PicAgent;
import com.dortefen.huangye.ultimate.sp.UserDataManager;
import com.dortefen.loginsdk.external.LoginClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class HRouterTest {
    /**
     * A fresh DemoActivity is built for each test in setUp; it is both the router's caller and the
     * place started intents are recorded.
     */
    private DemoActivity activity;
    /**
     * Tests read this list by position, so the order of the route calls fixes which index holds
     * which answer.
     */
    private final List<Object> results = new ArrayList<>();
    private final CallBack callBack = results::add;

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so it can start other
        // activities and its views can be clicked.
        activity = Robolectric.buildActivity(DemoActivity.class).setup().get();
    }

    /**
     * Thin wrapper over transfer that passes the activity, the parsed uri, the callback, the
     * request code and the params map, with null as the last argument; the boolean it returns is
     * what the tests assert on.
     */
    private boolean go(String uri, CallBack cb, int requestCode, Map params) {
        return HRouter.Companion.getINSTANCE().transfer(activity, Uri.parse(uri), cb, requestCode, params, null);
    }

    /** A native function route; cb null is a transfer without a CallBack. */
    private boolean func(String key, CallBack cb, String... kv) {
        // The varargs are read as key, value pairs: ("key","k","value","v") becomes {key=k,
        // value=v}. An odd count would throw at kv[i + 1].
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        return go("ultimate://native/func/core/" + key, cb, -1, params);
    }

    private Intent next() {
        // Robolectric removes the intent it returns, so each call consumes one started activity,
        // and the call gives null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pageRouteStartsAnnotatedActivityForResultWithExtras() {
        // Request code 3 and the later getNextStartedActivityForResult show that page routes start
        // for result; the query's ABMark and the map's a both arrive as extras.
        assertTrue(go("ultimate://native/page/core/home?ABMark=b", callBack, 3, Collections.singletonMap("a", "1")));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The home key resolves to DemoActivity itself, so the route opens a second copy of the
        // calling screen.
        assertEquals(DemoActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(3, started.requestCode);
        assertEquals("1", started.intent.getStringExtra("a"));
        assertEquals("b", started.intent.getStringExtra("ABMark"));
        // DemoActivity's "second" has no page: nothing starts
        activity.findViewById(R.id.toNative).performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // numbers, from Dart's maps or fastjson's "params", go in as their text
        go("ultimate://native/page/core/home?params=" + Uri.encode("{\"n\":5}"), null, -1, Collections.singletonMap("shopId", 5));
        // The params query is URL-encoded JSON whose fields are spread into extras next to the
        // map's entries; the int 5 in the map comes back through getStringExtra.
        Intent numbers = next();
        assertEquals("5 5", numbers.getStringExtra("n") + " " + numbers.getStringExtra("shopId"));
    }

    @Test
    public void userCacheRoutes() {
        // Set calls pass no CallBack, so results is filled only by the get calls, in order.
        func("setUserCache", null, "key", "userName", "value", "Ann");
        func("setUserCache", null, "key", "userFace", "value", "f.png");
        func("getUserCache", callBack, "key", "userName");
        func("getAllUserCache", callBack);
        // getUserCache answers a JSON object with a single value field; getAllUserCache answers
        // all stored user fields, here in userName, userFace order.
        assertEquals("{\"value\":\"Ann\"}", results.get(0));
        assertEquals("{\"userName\":\"Ann\",\"userFace\":\"f.png\"}", results.get(1));
    }

    @Test
    public void kvCacheRoutes() {
        func("setKvCache", null, "key", "k", "value", "v");
        func("getKvCache", callBack, "key", "k");
        // Setting a key with no value param blanks it: the next read answers an empty value rather
        // than the old v.
        func("setKvCache", null, "key", "k");
        func("getKvCache", callBack, "key", "k");
        assertEquals("{\"value\":\"v\"}", results.get(0));
        assertEquals("{\"value\":\"\"}", results.get(1));
    }

    @Test
    public void loginAndChangePasswordRoutes() {
        // login starts LoginActivity; changePassword instead records the modify-password page in
        // LoginClient, read back through its static getOpenPage.
        assertTrue(func("login", callBack));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(func("changePassword", callBack));
        assertEquals(LoginClient.PAGE_MODIFY_PASSWORD, LoginClient.getOpenPage());
    }

    @Test
    public void logoutRouteEndsSessionAtServerAndLocally() throws Exception {
        // Stub backend seeded with one entry keyed ppu1; pointAppAt directs the app's requests to
        // it.
        BackendServer server = BackendServer.start(Collections.singletonMap("ppu1", new String[]{"Ann", "f.png"}),
                1, "1.0.0", Collections.emptyList(), false);
        try {
            server.pointAppAt();
            // Logs ppu1 in at the stub server directly, so the logout route has a server-side
            // session to end.
            new OkHttpClient().newCall(new Request.Builder().url(server.url("/global/login"))
                    .header("ppu", "ppu1").build()).execute().close();
            // Local session state that the logout route is expected to clear.
            UserDataManager.Companion.getInstance().setUserPPU("ppu1");
            assertTrue(func("logout", null));
            // Logout completes off the main thread; the wait ends once the stored ppu is empty,
            // after which the login screen must have been started.
            Await.until(() -> UserDataManager.Companion.getInstance().getUserPPU().isEmpty());
            assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void httpRoutesAnswerTheBodyAtTheCallBack() throws Exception {
        MockWebServer server = new MockWebServer();
        // Both bodies use the code/msg/result envelope; MockWebServer serves queued responses in
        // order, the first to the GET and the second to the POST.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"\",\"result\":\"got\"}"));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"\",\"result\":\"posted\"}"));
        server.start();
        try {
            // no "params" entry
            assertTrue(func("httpGetMethod", callBack, "url", server.url("/g").toString()));
            Await.until(() -> results.size() == 1);
            assertTrue(results.get(0).toString().contains("\"result\":\"got\""));
            // takeRequest returns recorded requests in arrival order, so this one is the GET.
            assertEquals("/g", server.takeRequest().getPath());
            // "params" as a nested map, as the Flutter channel sends it
            Map<String, Object> p = new HashMap<>();
            p.put("url", server.url("/p").toString());
            // The nested map's entries are sent as form fields and show up as a=1 in the POST
            // body.
            p.put("params", Collections.singletonMap("a", "1"));
            assertTrue(go("ultimate://native/func/core/httpPostMethod", callBack, -1, p));
            Await.until(() -> results.size() == 2);
            assertTrue(results.get(1).toString().contains("\"result\":\"posted\""));
            assertTrue(server.takeRequest().getBody().readUtf8().contains("a=1"));
            // "params" as JSON text, as a link's "params" query gives it
            server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"\",\"result\":\"posted\"}"));
            p.put("params", "{\"b\":2}");
            assertTrue(go("ultimate://native/func/core/httpPostMethod", callBack, -1, p));
            Await.until(() -> results.size() == 3);
            // The number 2 from the JSON text is sent as the form value b=2.
            assertTrue(server.takeRequest().getBody().readUtf8().contains("b=2"));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void toastRouteShowsMsg() {
        assertTrue(func("toast", null, "msg", "hi"));
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        // a link's "params" values go in as their text; a "params" that is not JSON is ignored
        assertTrue(go("ultimate://native/func/core/toast?params=" + Uri.encode("{\"msg\":5}"), null, -1, null));
        assertEquals("5", ShadowToast.getTextOfLatestToast());
        // The route still reports true even though its params cannot be parsed; no toast text is
        // checked for this call.
        assertTrue(go("ultimate://native/func/core/toast?params=" + Uri.encode("{msg:"), null, -1, null));
    }

    @Test
    public void cameraRouteOpensCameraAndGetsTheUploadedPicture() {
        assertTrue(func("camera", callBack));
        assertEquals(CameraActivity.class.getName(), next().getComponent().getClassName());
        // Reports an uploaded picture as the camera screen would; PicAgent hands it on to the
        // CallBack the camera route registered.
        PicAgent.Companion.getInstance().onCamera("http://pic.example/a.jpg");
        // The answer's JSON escapes each / as \/, so the expected string does too.
        assertEquals("{\"imageUrl\":\"http:\\/\\/pic.example\\/a.jpg\"}", results.get(0));
    }

    @Test
    public void webRouteViewsUrl() {
        // Web routes take the target from the url param and open it with ACTION_VIEW rather than
        // an in-app page.
        assertTrue(go("ultimate://web/page/core/common", callBack, -1,
                Collections.singletonMap("url", "https://www.example.com/x")));
        Intent intent = next();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.example.com/x", intent.getDataString());
        // DemoActivity's web button has no url: nothing opens
        activity.findViewById(R.id.toWeb).performClick();
        assertNull(next());
    }

    @Test
    public void badPathOrNoHandlerGivesFalseAndFinishesNothing() {
        // native/func/toast lacks the core segment before the key, so it is rejected; the web/func
        // route has no handler.
        assertFalse(go("ultimate://native/func/toast", callBack, -1, null));
        assertFalse(go("ultimate://web/func/core/toast?isFinish=true", callBack, -1, null));
        // isFinish=true on a route that fails must not finish the caller.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void isFinishFinishesTheCallingActivity() {
        assertTrue(func("getKvCache", callBack, "key", "k"));
        assertFalse(activity.isFinishing());
        // The same route with isFinish=true in the query still answers the CallBack, making two
        // results, and also finishes the calling activity.
        assertTrue(go("ultimate://native/func/core/getKvCache?isFinish=true", callBack, -1, null));
        assertTrue(activity.isFinishing());
        assertEquals(2, results.size());
    }
}
