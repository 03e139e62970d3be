/*
 * Starts an AsyncTask on AsyncTask's shared thread pool executor, so several tasks can run in
 * parallel. A null task is ignored, and any Throwable thrown while starting it is swallowed.
 */
package com.nhn.android.posteditor.util;

import android.os.AsyncTask;

public class PostEditorAsyncExecutor {
	
	public static <T> void execute(AsyncTask asyncTask, T... params) {
		if (asyncTask == null) return;

		try {
			// isExecuteOnExecutable returns true, so the executor path is taken and the method
			// returns before the plain execute call.
			if (isExecuteOnExecutable()) {
				executeOnExecutor(asyncTask, params);
				return;
			}
			asyncTask.execute(params);

		} catch (Throwable e) {

		}
	}
	
	@SuppressWarnings("unchecked")
	private static <T> void executeOnExecutor(AsyncTask asyncTask, T... params) {
		asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
	
	private static boolean isExecuteOnExecutable() {
		return true;
	}
	
}
