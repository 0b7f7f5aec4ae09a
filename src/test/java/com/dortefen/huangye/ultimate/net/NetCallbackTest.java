/*
 * Tests the app's OkHttp callback layer: ResultCallback and ResponseCallback read the server
 * envelope {"code":..,"result":..}, and requests made through them carry a common set of headers.
 * The first test runs a real request against a MockWebServer and waits for both the parsed result
 * and the disk cache entry; the second calls parseString directly on envelope strings.
 */
package com.dortefen.huangye.ultimate.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.dortefen.huangye.Await;
import com.dortefen.huangye.libcommon.cache.disk.DiskLruCacheManager;
import com.dortefen.huangye.libnet.okhttputils.OkHttpAgent;
import com.dortefen.huangye.libnet.okhttputils.model.HttpHeaders;
import com.dortefen.huangye.ultimate.sp.UserDataManager;
import com.dortefen.huangye.ultimate.util.DeviceUuidFactory;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetCallbackTest {

    @Test
    public void commonCallbackSendsTheSharedHeaders() throws Exception {
        MockWebServer server = new MockWebServer();
        // An envelope with code 0; the callback is expected to map only the inner result object
        // onto LoginCommonResult's fields.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"result\":{\"businessState\":1,\"userName\":\"u\"}}"));
        // Stored so that the request's "ppu" header carries "p1".
        UserDataManager.Companion.getInstance().setUserPPU("p1");
        // One-element array so that the anonymous callback can write to it from the response
        // thread.
        final LoginCommonResult[] got = new LoginCommonResult[1];
        ResultCallback<LoginCommonResult> callback = new ResultCallback<LoginCommonResult>() {
            @Override
            public void onResult(LoginCommonResult result) {
                got[0] = result;
            }
        };
        // With a cache key set, a successful answer is also written to the disk cache under
        // "movers".
        callback.setCacheKey("movers");
        OkHttpAgent.get(server.url("/l").toString()).execute(callback);
        Await.until(() -> got[0] != null);
        // the successful answer is written to the disk cache as a ThreadPoolManager task
        DiskLruCacheManager cache = DiskLruCacheManager.getInstance(OkHttpAgent.getContext());
        // Waiting for the cache entry as well keeps the background write from outliving the test.
        Await.until(() -> cache.get("movers", 60_000) != null);
        assertEquals("u 1", got[0].userName + " " + got[0].businessState);
        // Only one request was made, so this is the one the callback answered.
        RecordedRequest r = server.takeRequest();
        server.shutdown();
        // The joined headers read ppu p1, version 1, subversion 1.0.0, platform 1 and channel
        // official.
        assertEquals("p1 1 1.0.0 1 official", r.getHeader("ppu") + " " + r.getHeader("version") + " "
                + r.getHeader("subversion") + " " + r.getHeader("platform") + " " + r.getHeader("channel"));
        // The "imei" header carries DeviceUuidFactory's UUID string.
        assertEquals(DeviceUuidFactory.getInstance().getDeviceUuidString(), r.getHeader("imei"));
        assertEquals(HttpHeaders.getUserAgent(), r.getHeader("User-Agent"));
    }

    @Test
    public void responseCallbackReadsTheEnvelope() throws Exception {
        // These three callbacks show the three parse results: the whole body unchanged, the result
        // object as JSON text, and the result mapped to a bean.
        ResponseCallback<String> whole = new ResponseCallback<String>() {
            @Override
            public void onResponse(boolean c, String s, Request r, Response p) {
            }
        };
        ResultCallback<String> text = new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
            }
        };
        ResultCallback<CommonResult> bean = new ResultCallback<CommonResult>() {
            @Override
            public void onResult(CommonResult result) {
            }
        };
        String ok = "{\"code\":0,\"result\":{\"businessState\":1}}";
        assertEquals(ok, whole.parseString(ok));
        assertEquals("{\"businessState\":1}", text.parseString(ok));
        assertEquals(1, bean.parseString(ok).businessState);
        // For this envelope, parse type 1 gives the same bean as the default.
        bean.setParseType(1);
        assertEquals(1, bean.parseString(ok).businessState);
        // An empty body parses to null instead of throwing.
        assertNull(bean.parseString(""));
        // Each non-zero code throws IllegalStateException: 200 gives ppu_expire, 201 gives
        // single_device_login, and any other code such as 7 gives the fixed fallback message.
        String[][] codes = {{"200", "ppu_expire"}, {"201", "single_device_login"}, {"7", "未知错误"}};
        for (String[] code : codes) {
            try {
                bean.parseString("{\"code\":" + code[0] + "}");
                // Reached only if parseString did not throw; the code is used as the failure
                // message.
                fail(code[0]);
            } catch (IllegalStateException e) {
                assertEquals(code[1], e.getMessage());
            }
        }
    }
}
