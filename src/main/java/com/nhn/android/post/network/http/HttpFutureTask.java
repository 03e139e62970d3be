/*
 * FutureTask wrapper around one HttpRun that keeps HttpRequestExecutor's registry of living tasks
 * current. It registers itself when built and deregisters on cancel or completion, so
 * cancelAllTask reaches only unfinished requests.
 */
package com.nhn.android.post.network.http;

import java.util.concurrent.FutureTask;

class HttpFutureTask extends FutureTask<Void> {

    HttpRun httpRun;

    public HttpFutureTask(HttpRun httpRun) {
        super(httpRun);
        this.httpRun = httpRun;
        HttpRequestExecutor.putLivingTask(this);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {

        // Cancelling the HttpRun first sets its shutdown flag and aborts its helper, if one
        // exists, so a failing attempt neither retries nor reports onFailed.
        httpRun.cancel(mayInterruptIfRunning);
        HttpRequestExecutor.removeLivingTask(this);
        return super.cancel(mayInterruptIfRunning);
    }

    @Override
    protected void done() {
        super.done();

        // done runs on normal end, exception or cancel. The second removal after a cancel finds
        // nothing and changes nothing.
        HttpRequestExecutor.removeLivingTask(this);
    }
}
