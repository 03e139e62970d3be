/*
 * Mutable settings for one download: source URI, target directory and file name, expected size,
 * task key, listener, cookie flag, timeouts, append mode and retry policy. FileDownloadTask reads
 * these settings, and it writes back the size it learns from Content-Length. getDownloadFile
 * creates the directory and an empty file when they are missing, so the task can treat the file's
 * length as bytes already downloaded. A failed task puts this same object back in the queue, so
 * its size and TryPolicy carry over into the next attempt.
 */
package com.nhn.android.post.network.download;

import com.nhn.android.post.network.http.TryPolicy;
import com.nhn.android.post.tools.StringUtils;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public class FileDownloadOption {

	private FileDownloadListener downloadListener;

	private URI downloadFileUrl;
	private String downloadFileSavePath;
	private String downloadFileName;
	private String downloadTaskKey;
	/**
	 * The expected size in bytes. A value of 0 or less means the size is unknown, and then
	 * FileDownloadTask neither resumes nor checks for overflow.
	 */
	private long downloadFileSize;
	private String title;

	protected int connectionTimeout = FileDownloadConstants.Connection.DOWNLOAD_TIME_OUT_CONNECTION;
	protected int socketTimeout = FileDownloadConstants.Connection.DOWNLOAD_TIME_OUT_SOCKET;

	private boolean withCookie = false;
	/**
	 * When true, a partial file on disk is kept and resumed. When false, the task deletes it
	 * before the request.
	 */
	private boolean isAllowDownloadFileAppend = true;
	/**
	 * One policy serves all retries of this option. Each attempt records itself in
	 * prepareDownload, and onPostExecute reads the remaining count.
	 */
	private TryPolicy tryPolicy = TryPolicy.getInstance(3, 0);

	public String getDownloadFileSavePath() {
		// An empty or null path falls back to TEMP_DIR_PATH.
		if (StringUtils.isEmpty(downloadFileSavePath)) {
			return FileDownloadConstants.Stream.TEMP_DIR_PATH;
		} else {
			return downloadFileSavePath;
		}
	}

	/**
	 * An invalid URL leaves the URI null, so the request gets an empty string here instead of
	 * null.
	 */
	public String getDownloadFileUrl() {
		if (downloadFileUrl == null) {
			return "";
		} else {
			return downloadFileUrl.toString();
		}
	}

	/**
	 * A malformed URL clears the URI, so no earlier address is used. A null or empty URL stores an
	 * empty URI.
	 */
	public void setDownloadFileUrl(String url) {
		try {
			if (StringUtils.isEmpty(url)) {
				downloadFileUrl = new URI("");
			} else {
				downloadFileUrl = new URI(url);
			}
		} catch (URISyntaxException e) {
			downloadFileUrl = null;
		}
	}

	/**
	 * An existing file is returned as it is, so its length counts as resumed progress. File
	 * creation failures surface as IOException.
	 */
	public File getDownloadFile() throws IOException {
		makeDirectoryIfIsNotExistsDownloadFileDirectory();
		File file = new File(getDownloadFileSavePath(), getDownloadFileSaveName());
		if (!file.exists()) {
			file.createNewFile();
		}
		return file;
	}

	private void makeDirectoryIfIsNotExistsDownloadFileDirectory() {
		File directory = new File(getDownloadFileSavePath());
		// mkdirs also creates any missing parent folders.
		if (!directory.isDirectory()) {
			directory.mkdirs();
		}
	}

	public int getConntectionTimeout() {
		return connectionTimeout;
	}

	/**
	 * A null name becomes "", so building the File never receives null.
	 */
	public String getDownloadFileSaveName() {
		return downloadFileName == null ? "" : downloadFileName;
	}

	public long getDownloadFileSize() {
		return downloadFileSize;
	}

	public FileDownloadListener getDownloadListener() {
		return downloadListener;
	}

	public String getDownloadTaskKey() {
		return downloadTaskKey;
	}

	public int getSocketTimeout() {
		return socketTimeout;
	}

	public String getTitle() {
		return title;
	}

	public TryPolicy getTryPolicy() {
		return tryPolicy;
	}

	public boolean isAllowDownloadFileAppend() {
		return isAllowDownloadFileAppend;
	}

	public boolean isWithCookie() {
		return withCookie;
	}

	public void setAllowDownloadFileAppend(boolean isAllowDownloadFileAppend) {
		this.isAllowDownloadFileAppend = isAllowDownloadFileAppend;
	}

	public void setDownloadFileSaveName(String downloadFileName) {
		this.downloadFileName = downloadFileName;
	}

	public void setDownloadFileSavePath(String downloadFileSavePath) {
		this.downloadFileSavePath = downloadFileSavePath;
	}

	public void setDownloadFileSize(long downloadFileSize) {
		this.downloadFileSize = downloadFileSize;
	}

	public void setDownloadListener(FileDownloadListener downloadListener) {
		this.downloadListener = downloadListener;
	}

	public void setDownloadTaskKey(String downloadTaskKey) {
		this.downloadTaskKey = downloadTaskKey;
	}

	public void setTitle(String volumeName) {
		this.title = volumeName;
	}

	public void setWithCookie(boolean setCookie) {
		this.withCookie = setCookie;
	}

}
