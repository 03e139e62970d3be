package com.nhn.android.post.network.upload;

/**
 *  Http 요청 진행 상황 리스너
 */
public interface HttpUrlRequestProgressListener {
    /**
     * Reports bytes sent so far against the total size for the named file.
     */
    public void onProgress(long transferredBytes, long totalSize, String filename);
}
