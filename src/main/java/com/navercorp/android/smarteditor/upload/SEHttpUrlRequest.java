package com.navercorp.android.smarteditor.upload;

import android.os.AsyncTask;

import com.navercorp.android.smarteditor.utils.SEAsyncExecutor;
import com.navercorp.android.smarteditor.volley.SENameValuePairs;

/**
 * Holds the settings for one HTTP request and starts it through an SEHttpUrlRequestTask. T is the
 * type a JSON result is mapped into.
 */
public class SEHttpUrlRequest<T> {

    /**
     * 업로드, 다운로드 요청시 Error가 발생했던 경우 재시도 하는 로직에서 재시도 횟수
     */
    private int maxRetryCount = 3;

    /**
     * 서버로 전송되는 파라미터 목록
     */
    private SENameValuePairs params = null;

    /**
     * 업로드 요청시에 여기에 파일 목록을 설정한다.
     */
    private SEHttpRequestFiles files = null;

    /**
     * HTTP 요청시에 여기에 헤더를 설정한다.
     */
    private SEHttpHeaders headers = null;

    /**
     * HTTP 응답시에 응답 데이타 형태
     */
    private SEHttpUrlResponseType responseType = SEHttpUrlResponseType.JSON;

    /**
     * HTTP 연결시에 Timeout 시간(밀리세컨드).
     */
    private int connectTimeout = 1000 * 60;

    /**
     * HTTP 연결시에 서버로부터 읽을 때 Timeout 시간(밀리세컨드).
     */
    private int readTimeout = 1000 * 60;

    /**
     * JSON으로 전송받았을 때, JSON 결과를 응답할 자바 객체
     */
    private Class<T> resultType;

    /**
     * 요청에 성공했을 때 호출되는 콜백
     */
    private SEHttpUrlSuccessListener<T> successListener;
    /**
     * 요청이 끝났을 때 호출되는 콜백
     */
    private SEHttpUrlRequestListener requestListener;

    /**
     * 요청에 실패했을 때 호출되는 콜백
     */
    private SEHttpUrlErrorListener errorListener;

    /**
     * 업로드 진행율에 따라 호출되는 콜백
     */
    private SEHttpUrlRequestProgressListener progressListener;

    /**
     * 요청할 URL
     */
    private String url;

    /**
     * 요청 Task
     */
    private SEHttpUrlRequestTask asyncTask;

    /**
     * 요청 취소 여부
     */
    private boolean cancel = false;

    public SEHttpUrlRequest() {

    }

    public interface SEHttpUrlRequestRetryListener {
        void onRetry(int tryCount);
    }

    /**
     * 요청 전송
     */
    public void connect() {
        // Starts the first attempt, with a retry count of 0.
        connect(0);
    }

    /**
     * 요청 전송
     *
     * @param retryCount 현재 재시도 횟수
     */
    public void connect(int retryCount) {

        // Each retry calls connect again with the count the task reports. That builds a fresh
        // task, so cancel and isFinished act on the latest attempt.
        SEHttpUrlRequestRetryListener retryListener = new SEHttpUrlRequestRetryListener() {

            @Override
            public void onRetry(int count) {
                SEHttpUrlRequest.this.connect(count);
            }

        };

        // Listeners and settings are read at this moment. Setters called after connect take effect
        // only when a retry calls connect again.
        asyncTask = new SEHttpUrlRequestTask<T>().setSuccessListener(successListener).setErrorListener(errorListener)
                .setResponseType(responseType).setResultType(resultType).setRequestListener(requestListener)
                .setRetryListener(retryListener).setProgressListener(progressListener).setRetryCount(retryCount)
                .setMaxRetryCount(maxRetryCount).setReadTimeout(readTimeout).setConnectTimeout(connectTimeout);

        SEAsyncExecutor.execute(asyncTask, this.url, params, files, headers);
    }

    /**
     * 요청을 취소합니다.
     */
    public void cancel() {
        // The flag is set even before connect. This lets the controller skip a queued request that
        // never started.
        cancel = true;

        if (asyncTask != null) {
            asyncTask.cancelTask();
        }
    }

    /**
     * 네트워크 요청이 끝났는지 여부를 반환합니다.
     */
    public boolean isFinished() {
        // False until connect has been called. After a retry it reflects only the newest task.
        return asyncTask != null && asyncTask.getStatus() == AsyncTask.Status.FINISHED;
    }

    /**
     * 네트워크 요청이 끝나고 최종적으로 호출합니다.
     */
    public void onDestroy() {
        if (asyncTask != null) {
            asyncTask.onDestroy();
        }

        // Any later connect or retry builds its task without a completion listener.
        this.requestListener = null;
    }

    /**
     * 네트워크 요청이 취소되었는지 여부를 반환합니다.
     */
    public boolean isCancel() {
        return cancel;
    }

    /**
     * 커넥션 타임아웃 시간을 설정합니다.(밀리세컨드)
     *
     * @param connectTimeout
     */
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /**
     * 요청에 실패했을 때 호출되는 콜백을 설정합니다.
     *
     * @param errorListener
     */
    public void setErrorListener(SEHttpUrlErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * 전송할 파일 목록을 설정합니다.
     *
     * @param files
     */
    public void setFiles(SEHttpRequestFiles files) {
        this.files = files;
    }

    /**
     * HTTP 요청시 추가할 헤더를 설정합니다.
     *
     * @param headers
     */
    public void setHeaders(SEHttpHeaders headers) {
        this.headers = headers;
    }

    /**
     * 최대 요청할 수, 응답에 실패했을 경우 재시도 하는 횟수를 설정합니다.
     *
     * @param maxRetryCount
     */
    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    /**
     * 전송할 파라미터 목록을 설정합니다.
     *
     * @param params
     */
    public void setParams(SENameValuePairs params) {
        this.params = params;
    }

    /**
     * 파일을 업로드할 때 진행율이 변경될 때마다 호출되는 콜백을 설정합니다.
     *
     * @param progressListener
     */
    public void setProgressListener(SEHttpUrlRequestProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * 커넥션 타임아웃 후 TCP 소켓에서 데이타를 읽을 때 타임아웃 시간을 설정합니다.(밀리세컨드 단위)
     *
     * @param readTimeout
     */
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setRequestListener(SEHttpUrlRequestListener requestListener) {
        this.requestListener = requestListener;
    }

    /**
     * 응답 데이타 형태를 설정합니다.
     *
     * @param responseType
     */
    public void setResponseType(SEHttpUrlResponseType responseType) {
        this.responseType = responseType;
    }

    /**
     * JSON으로 전송받았을 때, JSON 결과를 응답할 자바 객체를 설정합니다.
     *
     * @param resultType
     */
    public void setResultType(Class<T> resultType) {
        this.resultType = resultType;
    }

    public void setSuccessListener(SEHttpUrlSuccessListener<T> successListener) {
        this.successListener = successListener;
    }

    /**
     * 서버로 요청할 url을 설정합니다.
     *
     * @param url
     */
    public void setUrl(String url) {
        this.url = url;
    }

}
