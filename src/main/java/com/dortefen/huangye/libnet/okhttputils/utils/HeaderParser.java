/*
 * Turns response headers into a cache entry with a local expiry time, and adds conditional and
 * default headers to outgoing requests. createCacheEntity applies expiry rules only in
 * CacheMode.DEFAULT, where it returns null if caching is forbidden or if the combined
 * cache-control value is empty and Expires is not positive. In other modes the entry is always
 * built and expires at the current time. addDefaultHeaders later reads the ETag and Last-Modified
 * values saved in such an entry to make a request conditional.
 */
package com.dortefen.huangye.libnet.okhttputils.utils;

import android.text.TextUtils;

import com.dortefen.huangye.libnet.okhttputils.cache.CacheEntity;
import com.dortefen.huangye.libnet.okhttputils.cache.CacheMode;
import com.dortefen.huangye.libnet.okhttputils.model.HttpHeaders;
import com.dortefen.huangye.libnet.okhttputils.request.BaseRequest;

import java.util.Locale;
import java.util.StringTokenizer;

import okhttp3.Headers;

public class HeaderParser {

    public static <T> CacheEntity<T> createCacheEntity(Headers headers, T data, CacheMode cacheMode, String key) {
        long now = System.currentTimeMillis();
        // Outside DEFAULT mode nothing changes this, so the entry's expiry equals the creation
        // time.
        long localExpire = now;
        if (cacheMode == CacheMode.DEFAULT) {//默认模式，按照规则走
            long date = HttpHeaders.getDate(headers.get("Date"));  //获取服务器返回的时间
            long expires = HttpHeaders.getExpiration(headers.get("Expires"));  //服务端设置的过期时间
            String cacheControl = headers.get("Cache-Control");          //cache-control的优先级大于expires
            String pragma = headers.get("Pragma");
            cacheControl = HttpHeaders.getCacheControl(cacheControl, pragma);
            if (!TextUtils.isEmpty(cacheControl) || expires > 0) {
                //服务器设置是否需要缓存
                long maxAge = 0;
                if (!TextUtils.isEmpty(cacheControl)) {
                    StringTokenizer tokens = new StringTokenizer(cacheControl, ",");
                    while (tokens.hasMoreTokens()) {
                        // Tokens are trimmed and lowercased, so " No-Cache" still matches; either
                        // directive means no entry is created at all.
                        String token = tokens.nextToken().trim().toLowerCase(Locale.getDefault());
                        if (token.equals("no-cache") || token.equals("no-store"))    //服务器设置了不缓存
                            return null;
                        else if (token.startsWith("max-age=")) {                      //获取服务器设置的数据有效时长
                            try {
                                // Offset 8 skips "max-age=", and the value is in seconds:
                                // max-age=60 with a Date of 1,000,000 ms gives localExpire
                                // 1,060,000. A non-numeric value only prints a trace and leaves
                                // maxAge as it was.
                                maxAge = Long.parseLong(token.substring(8));   //服务器端用的秒作为单位
                                if(maxAge <= 0){
                                    return null;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                date = ((date > 0) ? date : now);   //服务器返回时间不合法，就用本地的
                if (maxAge > 0) {
                    localExpire = date + maxAge * 1000;
                } else {
                    // Without a positive max-age, the Expires timestamp becomes the expiry itself,
                    // and a negative value becomes 0.
                    localExpire = (expires >= 0) ? expires : 0;   //服务端返回的缓存过期时间，不合法时为0
                }
            } else {
                return null;
            }

        }

        // All response headers are copied into the entry so addDefaultHeaders can later read ETag
        // and Last-Modified from it.
        HttpHeaders httpHeaders = new HttpHeaders();
        for (String name : headers.names()) {
            httpHeaders.put(name, headers.get(name));
        }
        CacheEntity<T> cacheEntity = new CacheEntity<>();
        cacheEntity.setKey(key);
        cacheEntity.setData(data);
        cacheEntity.setLocalExpire(localExpire);
        cacheEntity.setResponseHeaders(httpHeaders);
        return cacheEntity;
    }

    /**
     * Conditional headers come only from a cached entry in DEFAULT mode; Accept-Language and
     * User-Agent are added in every mode whenever HttpHeaders returns a non-empty value.
     */
    public static <T> void addDefaultHeaders(BaseRequest request, CacheEntity<T> cacheEntity, CacheMode cacheMode) {
        if (cacheEntity != null && cacheMode == CacheMode.DEFAULT) {

            HttpHeaders headers = cacheEntity.getResponseHeaders();

            //noinspection ConstantConditions
            String eTag = headers.get("ETag");
            if (eTag != null) request.headers("If-None-Match", eTag);

            long lastModified = HttpHeaders.getLastModified(headers.get("Last-Modified"));
            // Only a positive parsed time is sent back as If-Modified-Since, formatted as a GMT
            // date.
            if (lastModified > 0) {
                request.headers("If-Modified-Since", HttpHeaders.formatMillisToGMT(lastModified));
            }
        }

        String acceptLanguage = HttpHeaders.getAcceptLanguage();
        if (!TextUtils.isEmpty(acceptLanguage)) request.headers("Accept-Language", acceptLanguage);

        String userAgent = HttpHeaders.getUserAgent();
        if (!TextUtils.isEmpty(userAgent)) request.headers("User-Agent", userAgent);
    }
}
