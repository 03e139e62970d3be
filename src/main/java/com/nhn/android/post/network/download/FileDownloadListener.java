/*
 * Callbacks that FileDownloadTask calls for progress and for the final result.
 */
package com.nhn.android.post.network.download;

public interface FileDownloadListener {

    public void progressUpdate(long totalByte, long readByte);
    
    public void onDownloadTaskComplete(FileDownloadResult result);
    
}
