/*
 * Holds one queued photo upload: the local file path plus the success, error and progress
 * callbacks that SEPhotoUploadRequestQueue passes on to the DAO's uploadPhoto when the entry
 * reaches the head.
 */
package com.navercorp.android.smarteditor.componentUploader.photo;

import com.navercorp.android.smarteditor.upload.SEHttpUrlErrorListener;
import com.navercorp.android.smarteditor.upload.SEHttpUrlRequestProgressListener;
import com.navercorp.android.smarteditor.upload.SEHttpUrlSuccessListener;

public class SEPhotoUploadRequestData {

	/**
	 * Fields are set only in the constructor; path is later opened as a File, and progressListener
	 * is null for entries added through the four-argument add.
	 */
	private String path;
	private SEHttpUrlSuccessListener<SEPhotoUploadResult> successListener;
	private SEHttpUrlErrorListener errorListener;
	private SEHttpUrlRequestProgressListener progressListener;

	public SEPhotoUploadRequestData(String path, SEHttpUrlSuccessListener<SEPhotoUploadResult> successListener,
									SEHttpUrlErrorListener errorListener, SEHttpUrlRequestProgressListener progressListener) {
		this.path = path;
		this.successListener = successListener;
		this.errorListener = errorListener;
		this.progressListener = progressListener;
	}

	public SEHttpUrlErrorListener getErrorListener() {
		return errorListener;
	}

	public String getPath() {
		return path;
	}

	public SEHttpUrlRequestProgressListener getProgressListener() {
		return progressListener;
	}

	public SEHttpUrlSuccessListener<SEPhotoUploadResult> getSuccessListener() {
		return successListener;
	}
}
