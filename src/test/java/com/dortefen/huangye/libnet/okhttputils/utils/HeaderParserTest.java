/*
 * Tests HeaderParser: which response headers let a cache entry be created and when it expires, and
 * how a cached entry's ETag and Last-Modified become conditional headers on the next request.
 */
package com.dortefen.huangye.libnet.okhttputils.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dortefen.huangye.libnet.okhttputils.cache.CacheEntity;
import com.dortefen.huangye.libnet.okhttputils.cache.CacheMode;
import com.dortefen.huangye.libnet.okhttputils.model.HttpHeaders;
import com.dortefen.huangye.libnet.okhttputils.request.GetRequest;

import okhttp3.Headers;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeaderParserTest {

    private static CacheEntity<String> entity(String... headers) {
        // Headers are given as name, value pairs; the asserts below show null for headers that
        // rule out caching.
        return HeaderParser.createCacheEntity(Headers.of(headers), "d", CacheMode.DEFAULT, "k");
    }

    @Test
    public void cacheLifetimeRulesAndConditionalHeaders() {
        long date = 1_600_000_000_000L;
        String gmt = HttpHeaders.formatMillisToGMT(date);
        CacheEntity<String> cached = entity("Date", gmt, "Cache-Control", "public, max-age=60",
                "Expires", HttpHeaders.formatMillisToGMT(5000), "ETag", "v1", "Last-Modified", gmt);
        // max-age counts from Date and wins over Expires: 1_600_000_000_000 plus 60_000 ms.
        assertEquals(date + 60_000, cached.getLocalExpire());
        // Without max-age, Expires alone sets the expiry.
        assertEquals(date, entity("Expires", gmt).getLocalExpire());
        assertNull(entity("Cache-Control", "max-age=60, no-store"));
        assertNull(entity("Cache-Control", "max-age=0"));
        assertNull(entity("Pragma", "no-cache"));
        // Date alone gives no lifetime, so no entry is made.
        assertNull(entity("Date", gmt));

        // The anonymous subclass exposes generateRequest so the built headers can be read.
        var request = new GetRequest("http://h.example/") {
            Request build() {
                return generateRequest(null);
            }
        };
        // The cached ETag and Last-Modified should come back as If-None-Match and
        // If-Modified-Since, with the default User-Agent added.
        HeaderParser.addDefaultHeaders(request, cached, CacheMode.DEFAULT);
        Request built = request.build();
        assertEquals("v1", built.header("If-None-Match"));
        assertEquals(gmt, built.header("If-Modified-Since"));
        assertEquals(HttpHeaders.getUserAgent(), built.header("User-Agent"));
    }
}
