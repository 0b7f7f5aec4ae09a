// Stand-in for the app's backend server (login, logout, update, server time, picture upload and the
// update's APK), which can't be had here. It runs the JDK's HTTP server on the loopback address at a
// free port and computes every answer from the request, in the envelope {"code":..,"msg":..,"result":..}.
package com.dortefen.huangye.stubserver;

import com.dortefen.huangye.ultimate.net.UrlConstants;
import com.dortefen.huangye.ultimate.util.UploadUtils;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendServer {
    private static final Gson GSON = new Gson();

    private final Map<String, String[]> users;
    private final int newestVersionCode;
    private final String newestVersionName;
    private final List<String> infos;
    private final boolean force;
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    private final Map<String, byte[]> pics = new ConcurrentHashMap<>();
    private final AtomicInteger picCount = new AtomicInteger();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private BackendServer(Map<String, String[]> users, int newestVersionCode, String newestVersionName,
                          List<String> infos, boolean force) throws IOException {
        this.users = new LinkedHashMap<>(users);
        this.newestVersionCode = newestVersionCode;
        this.newestVersionName = newestVersionName;
        this.infos = new ArrayList<>(infos);
        this.force = force;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/global/login", this::login);
        server.createContext("/global/logout", this::logout);
        server.createContext("/global/update", this::update);
        server.createContext("/global/systemTime", this::systemTime);
        server.createContext("/pic/upload", this::upload);
        server.createContext("/pics/", this::pic);
        server.createContext("/apk/", this::apk);
        server.setExecutor(executor);
        server.start();
    }

    /** users: ppu -> {userName, userFace}. */
    public static BackendServer start(Map<String, String[]> users, int newestVersionCode, String newestVersionName,
                                      List<String> infos, boolean force) {
        try {
            return new BackendServer(users, newestVersionCode, newestVersionName, infos, force);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url(String path) {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + path;
    }

    /** Points the app's mutable addresses at this server. */
    public void pointAppAt() {
        UrlConstants.LOGIN = url("/global/login");
        UrlConstants.LOGOUT = url("/global/logout");
        UrlConstants.UPDATE = url("/global/update");
        UrlConstants.SYSTEM_TIME = url("/global/systemTime");
        UploadUtils.IMAGE_SERVER_URL = url("/pic/upload");
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void login(HttpExchange ex) throws IOException {
        String ppu = ex.getRequestHeaders().getFirst("ppu");
        if (ppu == null || ppu.isEmpty()) {
            envelope(ex, 200, "ppu_expire", null);
            return;
        }
        Map<String, Object> result = new LinkedHashMap<>();
        String[] user = users.get(ppu);
        if (user == null) {
            result.put("businessState", 0);
        } else {
            sessions.add(ppu);
            result.put("businessState", 1);
            result.put("userName", user[0]);
            result.put("userFace", user[1]);
        }
        envelope(ex, 0, "", result);
    }

    private void logout(HttpExchange ex) throws IOException {
        String ppu = ex.getRequestHeaders().getFirst("ppu");
        if (ppu == null || !sessions.remove(ppu)) {
            envelope(ex, 200, "ppu_expire", null);
            return;
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("businessState", 1);
        envelope(ex, 0, "", result);
    }

    private void update(HttpExchange ex) throws IOException {
        String version = ex.getRequestHeaders().getFirst("version");
        int current;
        try {
            current = Integer.parseInt(version.trim());
        } catch (RuntimeException e) {
            envelope(ex, 1, "bad version header: " + version, null);
            return;
        }
        Map<String, Object> result = new LinkedHashMap<>();
        if (newestVersionCode > current) {
            result.put("isUpdate", "1");
            result.put("title", "New version " + newestVersionName);
            result.put("infos", infos);
            result.put("url", url("/apk/" + apkName()));
            result.put("level", force ? "2" : "1");
        } else {
            result.put("isUpdate", "0");
        }
        envelope(ex, 0, "", result);
    }

    private void systemTime(HttpExchange ex) throws IOException {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("currentTime", String.valueOf(System.currentTimeMillis()));
        envelope(ex, 0, "", result);
    }

    private void upload(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (!"POST".equals(ex.getRequestMethod()) || b < 0) {
            envelope(ex, 1, "multipart POST expected", null);
            return;
        }
        String boundary = contentType.substring(b + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersFrom = start + delimiter.length + 2;
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersFrom);
            int contentFrom = indexOf(body, headerEnd, headersFrom);
            if (next < 0 || contentFrom < 0 || contentFrom > next) {
                break;
            }
            String headers = new String(body, headersFrom, contentFrom - headersFrom, StandardCharsets.ISO_8859_1);
            if (headers.contains("name=\"file\"")) {
                byte[] bytes = new byte[next - contentFrom - headerEnd.length];
                System.arraycopy(body, contentFrom + headerEnd.length, bytes, 0, bytes.length);
                String name = "pic" + picCount.incrementAndGet() + extension(headers);
                pics.put(name, bytes);
                envelope(ex, 0, "", "/pics/" + name);
                return;
            }
            start = next + 2;
        }
        envelope(ex, 1, "no part named file", null);
    }

    private void pic(HttpExchange ex) throws IOException {
        byte[] bytes = pics.get(ex.getRequestURI().getPath().substring("/pics/".length()));
        if (bytes == null) {
            send(ex, 404, "text/plain", "no such picture".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "image/jpeg", bytes);
        }
    }

    // The APK is bytes made here (not a real package): any bytes served under the .apk name are
    // enough for the update's download. Only the newest version's name is served.
    private void apk(HttpExchange ex) throws IOException {
        if (!ex.getRequestURI().getPath().equals("/apk/" + apkName())) {
            send(ex, 404, "text/plain", "no such apk".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] line = ("stand-in apk " + apkName() + " versionCode " + newestVersionCode + "\n")
                .getBytes(StandardCharsets.UTF_8);
        byte[] bytes = new byte[line.length * 1024];
        for (int i = 0; i < 1024; i++) {
            System.arraycopy(line, 0, bytes, i * line.length, line.length);
        }
        send(ex, 200, "application/vnd.android.package-archive", bytes);
    }

    private String apkName() {
        return "ultimate-" + newestVersionName + ".apk";
    }

    private static String extension(String partHeaders) {
        int f = partHeaders.indexOf("filename=\"");
        if (f < 0) {
            return "";
        }
        String fileName = partHeaders.substring(f + "filename=\"".length(), partHeaders.indexOf('"', f + "filename=\"".length()));
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot).replaceAll("[^A-Za-z0-9.]", "");
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void envelope(HttpExchange ex, int code, String msg, Object result) throws IOException {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", code);
        envelope.put("msg", msg);
        envelope.put("result", result);
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
