/*
 * Handles update checking and installing. requestUpdate queries UrlConstants.UPDATE through
 * OkHttpAgent, and showUpdateDialog builds UpdateDialog from the answer. Its OK click calls
 * download, which shows a non-cancelable horizontal ProgressDialog and runs DownloadTask through
 * TaskUtil. DownloadTask streams the body to a file on a background thread and publishes byte
 * counts to the listener that fills the bar. Back on the main thread, it dismisses the dialog and
 * then either calls install or shows a failure toast. The single instance holds no per-request
 * state; each call carries its own Activity.
 */
package com.dortefen.huangye.ultimate.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.dortefen.huangye.libnet.okhttputils.OkHttpAgent;
import com.dortefen.huangye.ultimate.net.ResultCallback;
import com.dortefen.huangye.ultimate.net.UrlConstants;
import com.dortefen.huangye.ultimate.util.FileUtils;
import com.dortefen.huangye.ultimate.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the server for a newer version; when there is one, shows UpdateDialog, and its OK button
 * downloads the APK into the cache dir's "apk" folder and hands it to the installer.
 */
public class UpdateUtils {
    private static final String TAG = "UpdateUtils";
    private static final String APK_DIR = "apk";

    /**
     * Built eagerly; it has no per-request fields, so one instance serves every call.
     */
    private static final UpdateUtils sInstance = new UpdateUtils();

    public static UpdateUtils getInstance() {
        return sInstance;
    }

    public void requestUpdate(final Activity host) {
        // Named host, not activity: inside the callback that name is CommonCallback's own field.
        OkHttpAgent.get(UrlConstants.UPDATE).execute(new ResultCallback<UpdateResult>() {
            @Override
            public void onResult(UpdateResult result) {
                // "1" means a newer version exists.
                if (result != null && "1".equals(result.isUpdate)) {
                    showUpdateDialog(host, result);
                }
            }
        });
    }

    private void showUpdateDialog(final Activity activity, final UpdateResult result) {
        UpdateDialog dialog = new UpdateDialog(activity, result.title, result.infos);
        // level is passed on unread here; only UpdateDialog interprets it.
        dialog.setForceUpdateFlag(result.level);
        dialog.setOkOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download(activity, result.url);
            }
        });
        dialog.show();
    }

    private void download(Activity activity, String url) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Not cancelable, so back cannot hide the bar while the task runs; onPostExecute dismisses
        // it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        File file = new File(new File(activity.getCacheDir(), APK_DIR), Uri.parse(url).getLastPathSegment());
        // The url is the task's single argument and is read as urls[0].
        TaskUtil.executeAsyncTask(new DownloadTask(activity, file, progressDialog, new OnProgressBarListener() {
            @Override
            public void onProgressChange(int progress, int total) {
                // An unknown length (-1) leaves the bar at 0.
                if (total > 0) {
                    progressDialog.setMax(total);
                    progressDialog.setProgress(progress);
                }
            }
        }), url);
    }

    private static void install(Activity activity, File apk) {
        Uri uri = FileUtils.getUri(activity, apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    /**
     * Static, so it keeps only the references it is given and not the UpdateUtils instance.
     */
    private static class DownloadTask extends AsyncTask<String, Integer, File> {
        private final Activity activity;
        private final File file;
        private final ProgressDialog progressDialog;
        private final OnProgressBarListener listener;

        DownloadTask(Activity activity, File file, ProgressDialog progressDialog, OnProgressBarListener listener) {
            this.activity = activity;
            this.file = file;
            this.progressDialog = progressDialog;
            this.listener = listener;
        }

        @Override
        protected File doInBackground(String... urls) {
            Request request = new Request.Builder().url(urls[0]).build();
            // try-with-resources closes the response, and with it the body, on every exit,
            // including the thrown IOException.
            try (Response response = OkHttpAgent.getClient().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    // A status outside 2xx joins the IOException path below, so it ends in a null
                    // result and the failure toast.
                    throw new IOException("HTTP " + response.code());
                }
                // contentLength is -1 when the server sends no length; the value is still -1 after
                // the cast, and the listener ignores totals that are not above 0.
                int total = (int) response.body().contentLength();
                // Creates cacheDir/apk on the first download. The result is not checked; a failure
                // shows up as the FileOutputStream's IOException.
                file.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int done = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // Publishes once per read with the running total. For example, a
                        // 20000-byte file read in 8192-byte chunks reports 8192, 16384 and then
                        // 20000, though reads may be shorter.
                        publishProgress(done, total);
                    }
                }
                return file;
            } catch (IOException e) {
                Log.e(TAG, "download " + urls[0], e);
                // null makes onPostExecute show the toast instead of installing.
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the main thread, so the listener can update the ProgressDialog. The values
            // are (done, total) as published.
            listener.onProgressChange(values[0], values[1]);
        }

        @Override
        protected void onPostExecute(File apk) {
            // Runs on the main thread after doInBackground returns.
            progressDialog.dismiss();
            if (apk != null) {
                install(activity, apk);
            } else {
                ToastUtils.Companion.showToast("下载失败");
            }
        }
    }
}
