/*
 * Carries one download's outcome to the listeners: a Result code, the file, and an error message.
 * getFailedObject builds a bare FAIL result. setDownloadFile ignores a null file and a file that
 * does not exist, so a non-null getDownloadFile points to a file that existed when it was set.
 */
package com.nhn.android.post.network.download;

import java.io.File;

public class FileDownloadResult {

	public static FileDownloadResult getFailedObject() {
		FileDownloadResult result = new FileDownloadResult();
		result.setDownloadResult(FileDownloadConstants.Result.FAIL);
		return result;
	}
	
	private File downloadFile;
	private FileDownloadConstants.Result downloadResult;
	private String error;

	public void setDownloadFile(File file) {
		if (file != null && file.exists()) {
			this.downloadFile = file;
		}
	}

	public File getDownloadFile() {
		return downloadFile;
	}

	public FileDownloadConstants.Result getDownloadResult() {
		return downloadResult;
	}

	public String getError() {
		return error;
	}

	public void setDownloadResult(FileDownloadConstants.Result downloadResult) {
		this.downloadResult = downloadResult;
	}

	public void setError(String error) {
		this.error = error;
	}

}
