/*
 * uploadPicFile wraps the file in a streaming RequestBody and posts it as multipart form data on
 * OkHttpAgent's client. It reads the JSON envelope in OkHttp's background callback. The shared
 * UploadProcess is written from OkHttp's dispatcher thread while the caller may read it, which is
 * why its fields are volatile. Both onFailure and onResponse end in deliver, which hands one
 * string to the activity's UI thread: the stored path, or "" otherwise.
 */
package com.dortefen.huangye.ultimate.util;

import android.app.Activity;

import com.dortefen.huangye.libnet.okhttputils.OkHttpAgent;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Picture upload: a multipart POST with the file in the part named "file". The server answers the
 * envelope {"code":0,"msg":"","result":"<stored path>"}.
 */
public class UploadUtils {
    /**
     * A mutable setting like UrlConstants' addresses, so a run can point it at another server.
     */
    public static String IMAGE_SERVER_URL = "https://upload.example/pic/upload";

    public static String getImageServerURL() {
        return IMAGE_SERVER_URL;
    }

    /**
     * Progress of one upload: uploadPicFile sets totalBytes and counts bytesSent as the file is
     * written to the connection.
     */
    public static class UploadProcess {
        public volatile long totalBytes;
        public volatile long bytesSent;
    }

    public interface IUploadImageCompleteResult {
        /**
         * Called on the main thread with the stored picture's path, or "" when the upload failed.
         */
        void onResult(String json);
    }

    public static void uploadPicFile(final Activity activity, final File file, String url,
                                     final UploadProcess process, final IUploadImageCompleteResult result) {
        final MediaType jpeg = MediaType.parse("image/jpeg");
        // Set before the request is queued, so any reader already sees the total while bytesSent
        // grows.
        process.totalBytes = file.length();
        RequestBody fileBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return jpeg;
            }

            @Override
            public long contentLength() {
                // Reporting the length lets OkHttp send a Content-Length header instead of
                // chunking. It must match what writeTo writes.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Reset at the start of each write, because OkHttp may write the body again on a
                // retry.
                process.bytesSent = 0;
                try (Source source = Okio.source(file)) {
                    long read;
                    // Each pass moves up to 8192 bytes into the sink's buffer and flushes them
                    // before counting, so bytesSent follows bytes handed to the connection. A
                    // 20000-byte file counts 8192, 16384, then 20000.
                    while ((read = source.read(sink.buffer(), 8192)) != -1) {
                        sink.flush();
                        process.bytesSent += read;
                    }
                }
            }
        };
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody)
                .build();
        Request request = new Request.Builder().url(url).post(body).build();
        OkHttpAgent.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver("");
            }

            @Override
            public void onResponse(Call call, Response response) {
                String path = "";
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        JSONObject envelope = new JSONObject(response.body().string());
                        // A missing code counts as 0, so an envelope with only result still
                        // succeeds; any other code leaves path as "".
                        if (envelope.optInt("code", 0) == 0) {
                            path = envelope.optString("result", "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes the response even when parsing throws, which releases the connection.
                    response.close();
                }
                deliver(path);
            }

            private void deliver(final String path) {
                // Both OkHttp callbacks run off the main thread; runOnUiThread moves the result
                // onto the UI thread, as the interface promises.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        result.onResult(path);
                    }
                });
            }
        });
    }
}
