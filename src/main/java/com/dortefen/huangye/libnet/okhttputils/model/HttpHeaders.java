package com.dortefen.huangye.libnet.okhttputils.model;

import android.os.Build;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * Header names and values of a request or a cached response, plus the HTTP date and default
 * header helpers HeaderParser uses.
 */
public class HttpHeaders {

    private static final String FORMAT_HTTP_DATE = "EEE, dd MMM yyyy HH:mm:ss 'GMT'";

    private final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    /**
     * A null name or value is not stored, so a header without a value is left out of the request.
     */
    public void put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }

    public String get(String key) {
        return headersMap.get(key);
    }

    public Set<String> getNames() {
        return headersMap.keySet();
    }

    public static long getDate(String gmtTime) {
        return parseGMTToMillis(gmtTime);
    }

    public static long getExpiration(String expiresTime) {
        return parseGMTToMillis(expiresTime);
    }

    public static long getLastModified(String lastModified) {
        return parseGMTToMillis(lastModified);
    }

    /**
     * Cache-Control wins; without it the HTTP/1.0 Pragma header is read the same way.
     */
    public static String getCacheControl(String cacheControl, String pragma) {
        return cacheControl != null ? cacheControl : pragma;
    }

    public static String formatMillisToGMT(long milliseconds) {
        return gmtFormat().format(new Date(milliseconds));
    }

    /**
     * A new formatter each time: SimpleDateFormat is not thread-safe.
     */
    private static SimpleDateFormat gmtFormat() {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT_HTTP_DATE, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }

    /**
     * -1 for a missing or unreadable date.
     */
    private static long parseGMTToMillis(String gmtTime) {
        if (TextUtils.isEmpty(gmtTime)) return -1;
        try {
            return gmtFormat().parse(gmtTime).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /**
     * From the default locale, e.g. "zh-CN,zh;q=0.8", or just "zh" without a country.
     */
    public static String getAcceptLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        return TextUtils.isEmpty(country) ? language : language + "-" + country + "," + language + ";q=0.8";
    }

    /**
     * The system's http.agent, or one in its form built from the device. OkHttp refuses header
     * values outside printable ASCII, so any other character (e.g. in a model name) becomes '?'.
     */
    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        if (TextUtils.isEmpty(agent)) {
            agent = "Dalvik (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + " Build/" + Build.ID + ")";
        }
        StringBuilder builder = new StringBuilder();
        for (char c : agent.toCharArray()) {
            builder.append(c > '\u001f' && c < '\u007f' ? c : '?');
        }
        return builder.toString();
    }
}
