/*
 * Starts an AsyncTask on the shared thread-pool executor, so tasks can run in parallel rather than
 * one after another, passing the varargs as its parameters; a null task is ignored.
 */
package com.nhn.android.soundplatform.utils;

import android.os.AsyncTask;

/**
 * AsyncTask executor
 */
public class SPAsyncExecutor {

    public static <T> void execute(AsyncTask asyncTask, T... arrObj) {
        if (asyncTask == null) {
            return;
        }

        executeOnExecutor(asyncTask, arrObj);
    }

    /*
    * execute on the thread pool executor
    */
    private static <T> void executeOnExecutor(AsyncTask asyncTask, T... arrObj) {

        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, arrObj);
    }
}
