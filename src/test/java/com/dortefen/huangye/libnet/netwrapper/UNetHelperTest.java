/*
 * Tests UNetHelper's builder against a MockWebServer: cache types sharing one disk cache entry,
 * retry under a loading dialog, a caller's parser with a multipart file part, and an empty body
 * reported as an error. All callbacks append to got, in the order they arrive: titles, with a
 * cached suffix for cache hits, or an exception's simple class name.
 */
package com.dortefen.huangye.libnet.netwrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.dortefen.huangye.Await;
import com.dortefen.huangye.libcommon.cache.disk.DiskLruCacheManager;
import com.dortefen.huangye.libnet.entry.NetTestBean;
import com.dortefen.huangye.libnet.okhttputils.OkHttpAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UNetHelperTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> got = new ArrayList<>();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private UNetHelper.Builder<NetTestBean> builder() {
        // Every request targets /n and records through this one UNetResponse.
        return new UNetHelper.Builder<>(NetTestBean.class).url(server.url("/n").toString())
                .onResponse(new UNetResponse<NetTestBean>() {
                    @Override
                    public void onNext(NetTestBean bean) {
                        // isCache marks a bean served from the disk cache rather than the network.
                        got.add(bean.title + (bean.isCache ? " cached" : ""));
                    }

                    @Override
                    public void onError(Throwable e) {
                        got.add(e.getClass().getSimpleName());
                    }
                });
    }

    private static MockResponse bean(String title) {
        // A successful envelope, code 0, carrying the given title.
        return new MockResponse().setBody("{\"code\":0,\"title\":\"" + title + "\"}");
    }

    @Test
    public void netOnlyFillsTheCacheThatCacheOnlyAndCacheThenNetRead() {
        server.enqueue(bean("net1"));
        server.enqueue(bean("net2"));
        // A key with spaces, a slash and a question mark must still work as a cache key.
        String key = "any text / key?";
        builder().cache(key, UNetCacheType.NET_ONLY).buildRequest();
        Await.until(() -> got.size() == 1);
        // the write runs as a ThreadPoolManager task
        DiskLruCacheManager cache = DiskLruCacheManager.getInstance(OkHttpAgent.getContext());
        // The write lands later, so the test waits until a read with a 60_000 second argument
        // finds the entry; with -1 it is not returned.
        Await.until(() -> cache.get(key, 60_000) != null);
        assertNull(cache.get(key, -1));

        // CACHE_ONLY answers net1 cached without contacting the server.
        builder().cache(key, UNetCacheType.CACHE_ONLY).buildRequest();
        Await.until(() -> got.size() == 2);
        // cache(key) with no type gives a cached answer and then a fresh net2, so got grows by
        // two.
        builder().cache(key).buildRequest();
        Await.until(() -> got.size() == 4);
        assertEquals(Arrays.asList("net1", "net1 cached", "net1 cached", "net2"), got);
        // Only two requests reached the server, so CACHE_ONLY made none.
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void retryRepeatsFailedAttemptsUnderTheLoadingDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Responses in order: 500 then 200 for the first request, 500 and 500 for the second; the
        // last 200 is never used.
        for (int code : new int[]{500, 200, 500, 500, 200}) {
            server.enqueue(code == 200 ? bean("ok") : new MockResponse().setResponseCode(code));
        }
        // retry(1) allows one extra attempt, two in all.
        builder().retry(1).loading(true, activity).buildRequest();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        Await.until(() -> !first.isShowing());
        assertEquals(Collections.singletonList("ok"), got);
        // Two requests show the failed attempt was repeated once and the 200 was taken.
        assertEquals(2, server.getRequestCount());

        // both attempts fail: the stream ends with no item and no error, and the dialog closes
        builder().retry(1).loading(true, activity).buildRequest();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());
        Await.until(() -> !second.isShowing());
        // Both attempts of the second request failed, making four requests in total.
        assertEquals(4, server.getRequestCount());
        assertEquals(1, got.size());
    }

    @Test
    public void callersParserAndFilePartReachTheRequest() throws Exception {
        server.enqueue(bean("parsed"));
        // method(1) together with a file part gives a multipart body carrying the field name, the
        // file name and the bytes.
        builder().method(1).parser(new NormalCallback<>(NetTestBean.class))
                .addParam("pic", "a.jpg", new byte[]{'j', 'p', 'g'}, "image/jpeg").buildRequest();
        Await.until(() -> got.size() == 1);
        assertEquals("parsed", got.get(0));
        String body = server.takeRequest().getBody().readUtf8();
        assertTrue(body, body.contains("name=\"pic\"; filename=\"a.jpg\"") && body.contains("jpg"));
    }

    @Test
    public void emptyBodyIsAnError() {
        server.enqueue(new MockResponse().setBody(""));
        builder().netTip(false).buildRequest();
        Await.until(() -> got.size() == 1);
        // An empty body reaches onError as a NullPointerException rather than an empty bean.
        assertEquals("NullPointerException", got.get(0));
    }
}
