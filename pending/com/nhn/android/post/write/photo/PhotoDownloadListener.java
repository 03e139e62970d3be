/*
 * Receives a file download result and, when it carries a file, stores that file's absolute path on
 * the PhotoViewData given at construction; progress reports are ignored.
 */
package com.nhn.android.post.write.photo;

import com.nhn.android.post.network.download.FileDownloadListener;
import com.nhn.android.post.network.download.FileDownloadResult;
import com.nhn.android.post.write.attach.PhotoViewData;

import java.io.File;

public class PhotoDownloadListener implements FileDownloadListener {
    public final PhotoViewData data;

    public PhotoDownloadListener(PhotoViewData data) {
        this.data = data;
    }

    @Override
    public void onDownloaded(final FileDownloadResult fileDownloadResult) {
        // A null result, or a result without a file, leaves the data's path as it was.
        if (fileDownloadResult != null) {
            File file = fileDownloadResult.file;
            if (file != null) {
                data.setFilePath(file.getAbsolutePath());
            }
        }
    }

    @Override
    public void onProgress(long l, long l1) {
    }
}
