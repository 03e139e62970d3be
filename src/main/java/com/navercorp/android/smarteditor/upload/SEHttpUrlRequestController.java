package com.navercorp.android.smarteditor.upload;

import android.os.AsyncTask;

import com.navercorp.android.smarteditor.network.SERxPhotoUploader;
import com.navercorp.android.smarteditor.utils.SEAsyncExecutor;
import com.navercorp.android.smarteditor.volley.SENameValuePairs;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 제한된 요청 개수만큼 네트워크 작업이 실행될 수 있도록 제어하는 클래스
 */
public class SEHttpUrlRequestController {

    /**
     * 동시 네트워크 요청 업로드 수
     */
    public static final int ACTIVATED_QUEUE_MAX_COUNT = 2;
    /**
     * 실행 중인 네트워크 요청 객체를 저장하는 리스트
     */
    private static List<SEHttpUrlRequest> activatedList = new LinkedList<SEHttpUrlRequest>();
    /**
     * 네트워크 요청(업로드)을 처리 가능할 때까지 기다리는 대기 큐
     */
    private static Queue<SEHttpUrlRequest> waitingQueue = new ConcurrentLinkedQueue<SEHttpUrlRequest>();
    /**
     * Every finished request triggers another scheduling pass. That pass removes finished entries
     * and may start the next waiting request.
     */
    private static SEHttpUrlRequestListener requestListener = new SEHttpUrlRequestListener() {
        @Override
        public void onComplete() {
            callActivateTask();
        }
    };

    /**
     * 네트워크 요청(업로드)을 대기큐에 추가합니다. 이때, 요청 큐가 가득 차있으면 대기 큐에 넣어 요청을 대기합니다.
     * 대기열과 활성화 큐의 갯수를 맞추기 위해 동기화 처리합니다.
     */
    public static synchronized <T> SEHttpUrlRequest add(String url, SENameValuePairs params,
                                                        SEHttpUrlSuccessListener<T> successListener, SEHttpUrlErrorListener errorListener, SEHttpRequestFiles files, Class resultType,
                                                        SEHttpUrlResponseType responseType, SEHttpUrlRequestProgressListener progressListener) {

        // The waitingQueue monitor is the lock every other method here shares. Taking it here
        // keeps add in step with scheduling and cancelling.
        synchronized (waitingQueue) {
            return addWaitingQueue(url, params, successListener, errorListener, files, resultType, responseType, progressListener);
        }
    }

    /**
     * 네트워크 요청(업로드)을 대기큐에 추가합니다. 그리고, 큐에 쌓여있는 요청을 요청할 수 있는지 검사하고 처리합니다.
     * 대기열과 활성화 큐의 갯수를 맞추기 위해 동기화 처리합니다.
     */
    private static <T> SEHttpUrlRequest addWaitingQueue(String url, SENameValuePairs params,
                                                       SEHttpUrlSuccessListener<T> successListener, SEHttpUrlErrorListener errorListener, SEHttpRequestFiles files, Class resultType,
                                                       SEHttpUrlResponseType responseType, SEHttpUrlRequestProgressListener progressListener) {

        synchronized (waitingQueue) {
            SEHttpUrlRequest<T> item = new SEHttpUrlRequest<T>();
            item.setUrl(url);
            item.setParams(params);
            item.setSuccessListener(successListener);
            item.setErrorListener(errorListener);
            item.setFiles(files);
            item.setResultType(resultType);
            item.setResponseType(responseType);
            item.setProgressListener(progressListener);
            // The shared listener reports this request's completion back to the scheduler.
            item.setRequestListener(requestListener);

            waitingQueue.add(item);

            // Scheduling runs in a background task, so the returned request may not be active yet.
            callActivateTask();

            return item;
        }
    }

    /**
     * 대기 큐에서 대기 중인 작업을 실행하는 역할입니다. 비동기로 처리됩니다.
     */
    private static void callActivateTask() {
        AsyncTask<Object, Void, Void> activateTask = new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                activateWaitingQueue();
                return null;
            }
        };

        SEAsyncExecutor.execute(activateTask);
    }

    /**
     * 활성화 대기중인 작업을 실행하고, 활성화 큐에서 종료된 작업을 찾아 삭제하는 메소드 입니다.
     */
    private static void activateWaitingQueue() {
        // Holding the waitingQueue lock keeps activatedList, a plain LinkedList, from being
        // changed by cancel or hasRequest at the same time.
        synchronized (waitingQueue) {
            // 처리 중인 네트워크 요청 객체
            SEHttpUrlRequest request;

            // 1. 활성화 큐에 있는 요청 중에 처리가 끝난 항목을 찾습니다.
            Iterator<SEHttpUrlRequest> iter2 = activatedList.iterator();
            while (iter2.hasNext()) {
                request = iter2.next();
                // Only requests whose task has reached FINISHED are removed. A cancelled request
                // that is still running stays until its task finishes.
                if (request.isFinished()) {
                    // 네트워크 요청 객체 삭제
                    request.onDestroy();
                    iter2.remove();
                }
            }

            // 2. 활성화 큐가 꽉 차있을 경우, 함수를 종료합니다.
            if (activatedList.size() >= ACTIVATED_QUEUE_MAX_COUNT) {
                // At most ACTIVATED_QUEUE_MAX_COUNT (2) requests run at once. Each pass starts at
                // most one new request.
                return;
            }

            // 3. 처리 대기 큐에서 요청할 네트워트 객체를 한개 빼옵니다.
            request = waitingQueue.poll();
            if (request == null) {
                return;
            }
            // 취소 상태이면, 다음 요청을 꺼냅니다.
            while (request.isCancel()) {
                request = waitingQueue.poll();
                if (request == null) {
                    return;
                }
            }

            // 4. 요청을 시작하고 해당 항목을 활성화 리스트에 추가합니다.
            activatedList.add(request);

            request.connect();
        }
    }

    public static void cancelRequest(List<SEHttpUrlRequest> requests) {
        synchronized (waitingQueue) {
            for (SEHttpUrlRequest item : requests) {
                for (SEHttpUrlRequest queue : waitingQueue) {
                    if (item == queue) {
                        item.cancel();
                        // Schedules a pass so the cancelled waiting entry is dropped and a live
                        // request can start.
                        callActivateTask();
                    }
                }

                for (SEHttpUrlRequest list : activatedList) {
                    if (item == list) {
                        item.cancel();
                    }
                }
            }
        }
    }

    public static void cancelAllRequest() {
        synchronized (waitingQueue) {
            for (SEHttpUrlRequest queue : waitingQueue) {
                queue.cancel();
            }

            for (SEHttpUrlRequest list : activatedList) {
                list.cancel();
            }

            callActivateTask();

            SERxPhotoUploader.getInstance().cancel();
        }
    }

    /**
     * True while anything is waiting or still sits in the active list, including cancelled or
     * finished entries that no pass has removed yet.
     */
    public static boolean hasRequest() {
        synchronized (waitingQueue) {
            return !waitingQueue.isEmpty() || !activatedList.isEmpty();
        }
    }

}
