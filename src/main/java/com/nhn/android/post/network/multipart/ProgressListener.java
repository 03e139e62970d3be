package com.nhn.android.post.network.multipart;

import com.nhn.android.post.network.http.HttpConstants;

/**
 * Told of the bytes sent while a file part uploads.
 */
public interface ProgressListener {
	void update(int index, long sentLength, long totalLength, HttpConstants.UploadStatus status);
}
