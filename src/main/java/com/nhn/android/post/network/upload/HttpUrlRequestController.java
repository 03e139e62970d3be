/*
 * Runs HTTP requests through a shared, process-wide queue with at most two active at once. Each
 * addition starts a background pass. A pass removes finished active requests and, if a slot is
 * free, starts the next uncancelled waiting request. Requests built by add get a shared listener
 * whose onComplete starts another pass, so the queue drains as work ends. When a pass ends with
 * nothing waiting or active, the run listener fires once and is cleared.
 */
package com.nhn.android.post.network.upload;

import android.os.AsyncTask;

import com.nhn.android.post.tools.AsyncExecutor;
import com.nhn.android.post.volley.tools.NameValuePairs;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class HttpUrlRequestController {

    /**
     * The cap is checked only after finished requests have been removed.
     */
    public static final int ACTIVATED_QUEUE_MAX_COUNT = 2;
    private static final Queue<HttpUrlRequest> waitingQueue = new ConcurrentLinkedQueue<HttpUrlRequest>();
    /**
     * This is a plain LinkedList, so it is read and changed only while holding the waitingQueue
     * lock.
     */
    private static List<HttpUrlRequest> activatedList = new LinkedList<HttpUrlRequest>();
    private static HttpUrlRequestRunListener runListener;
    /**
     * Each completion starts a new pass, which pulls the next waiting request forward.
     */
    private static HttpUrlRequestListener requestListener = new HttpUrlRequestListener() {
        @Override
        public void onComplete() {
            callActivateTask();
        }
    };



    /**
     * Takes the class lock and then waitingQueue. The nested lock inside addWaitingQueue is
     * reentrant, so taking it twice does not block.
     */
    public synchronized static <T> HttpUrlRequest add(
            String url,
            NameValuePairs params,
            HttpUrlSuccessListener<T> successListener,
            HttpUrlErrorListener errorListener,
            HttpRequestFiles files,
            Class clazz,
            HttpUrlResponseType responseType,
            HttpUrlRequestProgressListener httpUrlRequestProgressListener) {
        synchronized (waitingQueue) {
            return addWaitingQueue(url, params, successListener, errorListener, files, clazz, responseType, httpUrlRequestProgressListener);
        }

    }

    /**
     * Queues the request as given. Unlike the other add, it does not attach the shared completion
     * listener, so set that first if finishing this request should start the next pass.
     */
    public synchronized static void add(HttpUrlRequest request) {
        addWaitingQueue(request);
    }


    private static void addWaitingQueue(HttpUrlRequest request) {
        waitingQueue.add(request);
        callActivateTask();
    }


    private static <T> HttpUrlRequest addWaitingQueue(
            String url,
            NameValuePairs params,
            HttpUrlSuccessListener<T> successListener,
            HttpUrlErrorListener errorListener,
            HttpRequestFiles files,
            Class clazz,
            HttpUrlResponseType responseType,
            HttpUrlRequestProgressListener httpUrlRequestProgressListener) {

        synchronized (waitingQueue) {
            HttpUrlRequest httpUrlRequest = new HttpUrlRequest();
            httpUrlRequest.setUrl(url);
            httpUrlRequest.setParams(params);
            httpUrlRequest.setSuccessListener(successListener);
            httpUrlRequest.setErrorListener(errorListener);
            httpUrlRequest.setFiles(files);
            httpUrlRequest.setResultType(clazz);
            httpUrlRequest.setResponseType(responseType);
            httpUrlRequest.setProgressListener(httpUrlRequestProgressListener);
            httpUrlRequest.setRequestListener(requestListener);

            addWaitingQueue(httpUrlRequest);

            return httpUrlRequest;
        }
    }



    private static void callActivateTask() {

        // The pass runs off the calling thread, and onPostExecute then runs on the main thread.
        AsyncExecutor.execute(new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                activateWaitingQueue();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

                // Checked after every pass, so the listener fires only when both the queue and the
                // active list are empty.
                if (runListener != null && !hasRequest()) {
                    runListener.onComplete();
                    runListener = null;
                }

                super.onPostExecute(result);
            }
        });
    }



    private static void activateWaitingQueue() {
        synchronized (waitingQueue) {

            // 활성화 큐에 이미 완료된 항목 삭제
            for (Iterator<HttpUrlRequest> iterator = activatedList.iterator(); iterator.hasNext(); ) {
                HttpUrlRequest request = iterator.next();
                // Finished requests are destroyed and removed first, so their slots count as free
                // in the size check below.
                if (request.isFinished()) {
                    request.onDestroy();
                    iterator.remove();
                }
            }

            // 활성화 큐에 자리가 없으면 나간다.
            if (activatedList.size() >= ACTIVATED_QUEUE_MAX_COUNT) {
                return;
            }

            // 대기열에서 활성화 큐로 이동
            HttpUrlRequest request = waitingQueue.poll();
            while (request != null && request.isCancel()) {
                request = waitingQueue.poll();
            }
            // Only one request starts per pass. Cancelled requests are dropped and the next waiting
            // one is taken instead.
            if(request != null && !request.isCancel()){
                activatedList.add(request);
                // Example: with one active and three waiting, one pass starts a single request, so
                // two are active; the other two wait for later passes.
                request.connect();
            }

        }
    }


    /**
     * True while anything waits or runs. A request stays in the active list until a later pass
     * finds it finished.
     */
    public static boolean hasRequest() {
        synchronized (waitingQueue) {
            return !waitingQueue.isEmpty() || !activatedList.isEmpty();
        }

    }


}
