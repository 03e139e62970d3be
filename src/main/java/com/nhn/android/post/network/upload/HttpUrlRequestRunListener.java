package com.nhn.android.post.network.upload;

/**
 *  Http 요청들 수행 상황 리스너
 */
public interface HttpUrlRequestRunListener {
    /**
     * Called once when no requests remain waiting or active.
     */
    public void onComplete();
}
