/*
 * Runs an AsyncTask on the shared thread pool so several tasks can run in parallel, and ignores a
 * null task.
 */
package com.navercorp.android.smarteditor.utils;

import android.os.AsyncTask;

public class SEAsyncExecutor {
    public static <T> void execute(AsyncTask asyncTask, T... params) {

        if (asyncTask == null) {
            return;
        }

        executeOnExecutor(asyncTask, params);
    }

    private static <T> void executeOnExecutor(AsyncTask asyncTask, T... params) {
        // THREAD_POOL_EXECUTOR runs tasks in parallel, unlike AsyncTask.execute's default serial
        // executor.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
