/*
 * Starts an AsyncTask on AsyncTask.THREAD_POOL_EXECUTOR, so tasks can run in parallel rather than
 * one after another. A null task is ignored.
 */
package com.nhn.android.post.tools;

import android.os.AsyncTask;

public class AsyncExecutor {

    public static <T> void execute(AsyncTask asyncTask, T... params) {
       if(asyncTask == null) {
          return;
       }

       executeOnExecutor(asyncTask, params);
    }

    private static <T> void executeOnExecutor(AsyncTask asyncTask, T... params) {
       asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
   }

}
