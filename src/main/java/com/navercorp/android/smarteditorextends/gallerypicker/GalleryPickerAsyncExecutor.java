/*
 * Runs an AsyncTask on the shared thread pool executor, so tasks run in parallel instead of on
 * AsyncTask's serial default; a null task is ignored.
 */
package com.navercorp.android.smarteditorextends.gallerypicker;

import android.os.AsyncTask;

public class GalleryPickerAsyncExecutor
{
	@SuppressWarnings({"rawtypes", "unchecked"})
	public static <T> void execute(AsyncTask task, T... data)
	{
		if (task == null) {
			return;
		}
		executeOnExecutor(task, data);
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	private static <T> void executeOnExecutor(AsyncTask task, T... data)
	{
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
	}
}
