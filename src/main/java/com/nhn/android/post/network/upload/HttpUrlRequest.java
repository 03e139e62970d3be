/*
 * Holds the settings of one HTTP request and runs it on a background task. The setters fill the
 * fields. connect copies them into a new HttpUrlRequestTask and hands it to AsyncExecutor along
 * with the url, params, files and headers. A retry comes back through a callback that calls
 * connect again with the new count, which replaces the task. cancel and onDestroy act on whichever
 * task is current.
 */
package com.nhn.android.post.network.upload;

import android.os.AsyncTask;

import com.nhn.android.post.network.upload.serializer.ResponseDeserializer;
import com.nhn.android.post.tools.AsyncExecutor;
import com.nhn.android.post.volley.tools.NameValuePairs;

public class HttpUrlRequest<T> {

    private String url;
    private NameValuePairs params = null;
    private HttpRequestFiles files = null;
    private HttpHeaders headers = null;
    private HttpUrlResponseType responseType = HttpUrlResponseType.JSON;
    private HttpUrlSuccessListener<T> successListener;
    private HttpUrlErrorListener errorListener;
    private HttpUrlRequestProgressListener progressListener;
    private Class<T> resultType;
    /**
     * Both timeouts default to 60*1000, and this class has no setter for them.
     */
    private int connectTimeout = 60*1000;
    private int readTimeout = 60*1000;
    private HttpUrlRequestTask asyncTask;
    /**
     * Set by cancel and read by the controller, which discards cancelled requests that are still
     * waiting.
     */
    private boolean cancel = false;
    private HttpUrlRequestListener requestListener;
    private int maxRetryCount = 3;
    private ResponseDeserializer responseDeserializer;

    public HttpUrlRequest() {
    }

    public void connect() {
        connect(0);
    }

    /**
     * Each call builds a new task with the same settings, so asyncTask always points at the newest
     * attempt.
     */
    public void connect(int retryCount) {
        // The callback calls back into this same request, so the count the task reports becomes
        // the retryCount of the next task.
        SEHttpUrlRequestRetryListener seHttpUrlRequestRetryListener = new SEHttpUrlRequestRetryListener() {
            @Override
            public void onRetry(int retryCount) {
                HttpUrlRequest.this.connect(retryCount);
            }
        };

        asyncTask = new HttpUrlRequestTask<T>()
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .setResponseType(responseType)
                .setResultType(resultType)
                .setRequestListener(requestListener)
                .setRetryListener(seHttpUrlRequestRetryListener)
                .setProgressListener(progressListener)
                .setRetryCount(retryCount)
                .setMaxRetryCount(maxRetryCount)
                .setReadTimeout(readTimeout)
                .setConnectTimeout(connectTimeout)
                .setResponseDeserializer(responseDeserializer)
        ;
        AsyncExecutor.execute(asyncTask, url, params, files, headers);
    }

    public void cancel() {
        // The flag is set even before any task exists, so a request still waiting is dropped when
        // the controller reaches it.
        this.cancel = true;
        if(asyncTask != null) {
            asyncTask.cancelTask();
        }
    }

    public boolean isFinished() {
        // False before connect. True once the current task has finished, which is how the
        // controller frees a slot.
        return asyncTask != null && asyncTask.getStatus() == AsyncTask.Status.FINISHED;
    }

    public void onDestroy() {
        if(asyncTask != null) {
            asyncTask.onDestroy();
        }
        // This only affects tasks made by a later connect, because the current task already
        // received the listener.
        requestListener = null;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setErrorListener(HttpUrlErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setFiles(HttpRequestFiles files) {
        this.files = files;
    }

    public void setHeaders(HttpHeaders headers) {
        this.headers = headers;
    }

    public void setParams(NameValuePairs params) {
        this.params = params;
    }

    public void setProgressListener(HttpUrlRequestProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setRequestListener(HttpUrlRequestListener requestListener) {
        this.requestListener = requestListener;
    }

    public void setResponseType(HttpUrlResponseType responseType) {
        this.responseType = responseType;
    }

    public void setResultType(Class<T> resultType) {
        this.resultType = resultType;
    }

    public void setSuccessListener(HttpUrlSuccessListener<T> successListener) {
        this.successListener = successListener;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Callback a task uses to ask for another attempt with the given retry count.
     */
    public interface SEHttpUrlRequestRetryListener {
        void onRetry(int retryCount);
    }
}
