/*
 * Static helpers to start and cancel AsyncTask instances.
 */
package com.dortefen.huangye.ultimate.update;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

@SuppressLint("NewApi")
public class TaskUtil {
    @SuppressLint("NewApi")
    public static <Params, Progress, Result> void executeAsyncTask(
            AsyncTask<Params, Progress, Result> task, Params... params) {
        // From Honeycomb on, plain execute() runs tasks one at a time, so naming the thread pool
        // lets tasks run in parallel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            task.execute(params);
        }
    }

    public static void cancel(AsyncTask task) {
        if (task != null) {
            // Passing true interrupts the worker thread if it is running.
            task.cancel(true);
        }
    }

}
