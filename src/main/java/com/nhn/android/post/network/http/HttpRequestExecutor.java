/*
 * Static entry point that runs HTTP requests on a shared pool. Each call wraps the option in an
 * HttpRun inside an HttpFutureTask, submits it and returns the future. The task adds itself to
 * livingTasks and removes itself again, and cancelAllTask walks that list to stop every pending or
 * running request.
 */
package com.nhn.android.post.network.http;

import com.nhn.android.post.login.PostLoginManager;

import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class HttpRequestExecutor {

    /**
     * A Vector, so registration from caller threads and removal from pool threads are
     * synchronized.
     */
    private static Vector<HttpFutureTask> livingTasks = new Vector<HttpFutureTask>();
    /**
     * At most five requests run at once; later ones wait in the pool's queue.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(5);

    public static FutureTask<Void> execute(final HttpRequestOption httpRequestOption) {

        HttpFutureTask httpFutureTask = new HttpFutureTask(new HttpRun(httpRequestOption));
        executor.execute(httpFutureTask);
        return httpFutureTask;
    }
    
    public static FutureTask<Void> executeWithLoginCookie(final HttpRequestOption httpRequestOption) {
    	// Overwrites any Cookie header already set on the option, since headers are a map keyed by
    	// name.
    	httpRequestOption.addHeader("Cookie", PostLoginManager.getInstance().getCookie());
    	
        return execute(httpRequestOption);
    }

    public static void cancelAllTask() {
        // cancelling a task removes it from livingTasks, so iterate over a copy
        for (HttpFutureTask task : new ArrayList<HttpFutureTask>(livingTasks)) {
            task.cancel(true);
        }
    }

    static void putLivingTask(HttpFutureTask impl) {
        livingTasks.add(impl);
    }

    static void removeLivingTask(HttpFutureTask impl) {
        livingTasks.remove(impl);
    }
}
