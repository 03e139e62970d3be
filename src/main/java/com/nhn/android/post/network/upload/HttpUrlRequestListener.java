package com.nhn.android.post.network.upload;

/**
 *  HTTP 요청 완료 리스너
 */
public interface HttpUrlRequestListener {
    /**
     * Called when a request finishes; the controller uses it to start the next one.
     */
    void onComplete();
}
