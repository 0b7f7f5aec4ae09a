/*
 * Tests OkHttpAgent's request builders and JsonCallback's envelope handling against a
 * MockWebServer. send runs each request and waits for exactly two callbacks: the value or error,
 * then onAfter. Its parseNetworkResponse override fails when parsing runs on the main thread, and
 * onResponse records "off main" when delivery is not on it, so the expected lists also check the
 * threading.
 */
package com.dortefen.huangye.libnet.okhttputils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.dortefen.huangye.Await;
import com.dortefen.huangye.libnet.demo.JsonCallback;
import com.dortefen.huangye.libnet.entry.NetTestBean;
import com.dortefen.huangye.libnet.okhttputils.request.BaseRequest;
import com.dortefen.huangye.libnet.okhttputils.request.PutRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OkHttpAgentTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> got = new ArrayList<>();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /** Executes with a JsonCallback<String> that records, on the main thread, the value or error and "after". */
    private void send(BaseRequest<?> request) {
        // Counting from the current size lets several sends share got.
        int n = got.size();
        request.execute(new JsonCallback<String>(String.class) {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                if (Looper.myLooper() == Looper.getMainLooper()) throw new Exception("parsed on main");
                return super.parseNetworkResponse(response);
            }

            @Override
            public void onResponse(boolean c, String s, Request r, Response p) {
                got.add(Looper.myLooper() == Looper.getMainLooper() ? s : "off main");
            }

            @Override
            public void onError(boolean c, Call call, Response p, Exception e) {
                got.add(e.getMessage());
            }

            @Override
            public void onAfter(boolean c, String s, Call call, Response p, Exception e) {
                got.add("after");
            }
        });
        // Waits for two new entries: the value or error, then after.
        Await.until(() -> got.size() == n + 2);
    }

    @Test
    public void getPostAndPutSendParamsAndHeaders() throws Exception {
        // Three identical responses, one each for the GET, the POST and the PUT.
        for (int i = 0; i < 3; i++) server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        // The space in "1 2" is percent-encoded and a is appended after the existing x=0.
        send(OkHttpAgent.get(server.url("/g?x=0").toString()).params("a", "1 2").headers("h", "g"));
        send(OkHttpAgent.post(server.url("/p").toString()).params("a", "1").params("b", "2").headers("h", "p"));
        // PutRequest is built directly rather than through OkHttpAgent.
        send(new PutRequest(server.url("/u").toString()).params("a", "3").headers("h", "u"));
        assertEquals(Arrays.asList("{\"code\":0}", "after", "{\"code\":0}", "after", "{\"code\":0}", "after"), got);

        RecordedRequest get = server.takeRequest();
        assertEquals("GET /g?x=0&a=1%202 g", get.getMethod() + " " + get.getPath() + " " + get.getHeader("h"));
        RecordedRequest post = server.takeRequest();
        // POST params are form-encoded in the order they were added.
        assertEquals("POST a=1&b=2 p", post.getMethod() + " " + post.getBody().readUtf8() + " " + post.getHeader("h"));
        RecordedRequest put = server.takeRequest();
        String body = put.getBody().readUtf8();
        assertEquals("PUT u", put.getMethod() + " " + put.getHeader("h"));
        assertTrue(put.getHeader("Content-Type").startsWith("multipart/form-data"));
        // PUT params go as multipart form data: a part named a whose content is 3.
        assertTrue(body, body.contains("name=\"a\"") && body.contains("\r\n\r\n3\r\n"));
    }

    @Test
    public void httpStatusEnvelopeCodesAndNoServerAreErrors() throws Exception {
        // A 500 status is the first failure and is reported as HTTP 500.
        server.enqueue(new MockResponse().setResponseCode(500));
        String url = server.url("/e").toString();
        send(OkHttpAgent.get(url));
        // Pairs of envelope code and expected error message: 100 passes msg through, 200 and 600
        // map to fixed strings, and 1 gets a fixed default message.
        String[][] codes = {{"100", "m"}, {"200", "ppu_unvalid"}, {"600", "single_device_login"}, {"1", "未知错误"}};
        for (String[] code : codes) {
            server.enqueue(new MockResponse().setBody("{\"code\":" + code[0] + ",\"msg\":\"m\"}"));
            send(OkHttpAgent.get(url));
            // got.size() - 2 is the error, because after follows it.
            assertEquals(code[1], got.get(got.size() - 2));
        }
        // With the server shut down, the last request cannot connect.
        server.shutdown();
        send(OkHttpAgent.get(url));
        assertEquals(Arrays.asList("HTTP 500", "after"), got.subList(0, 2));
        // Index 10 is the connection error: entries 0 and 1 belong to the 500, and the four codes
        // take two entries each, 2 to 9.
        assertTrue(got.get(10), got.get(10).contains("connect"));
    }

    @Test
    public void jsonCallbackParsesCodeZeroWithEitherParser() throws Exception {
        JsonCallback<NetTestBean> callback = new JsonCallback<NetTestBean>(NetTestBean.class) {
            @Override
            public void onResponse(boolean c, NetTestBean bean, Request r, Response p) {
            }
        };
        String ok = "{\"code\":0,\"title\":\"t\"}";
        assertEquals("t", callback.parseString(ok).title);
        // setParseType(1) switches to the other parser; both must read the same bean.
        callback.setParseType(1);
        assertEquals("t", callback.parseString(ok).title);
        // An empty string parses to null instead of throwing.
        assertEquals(null, callback.parseString(""));
    }
}
