/*
 * Downloads one URL into a file on an AsyncTask and resumes from the bytes already on disk when
 * the expected size is known. doInBackground prepares the request from FileDownloadOption and
 * returns early when the file already matches that size. Otherwise it streams the body in chunks,
 * publishing progress at most every 1.5 s, and records failure or cancellation in the shared
 * downloadResult. onPostExecute puts the same option back in the queue while retries remain after
 * a FAIL. Otherwise it decides SUCCESS or FAIL by comparing the file length with totalBytes, then
 * notifies the listeners and removes the task.
 */
package com.nhn.android.post.network.download;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.text.Html;

import com.nhn.android.post.BaseApplication;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.PostToast;
import com.nhn.android.post.network.http.HttpConstants;
import com.nhn.android.post.network.utils.IOUtils;
import com.nhn.android.post.network.utils.NetworkUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.CoreConnectionPNames;

public class FileDownloadTask extends AsyncTask<Object, Long, FileDownloadResult> {

	private final FileDownloadOption downloadOption;
	private File file;
	/**
	 * The expected size. A value of 0 or less means it is unknown until Content-Length arrives or
	 * the stream ends.
	 */
	private long totalBytes;
	/**
	 * Counts the bytes in the file, including those kept from earlier runs. It serves both as the
	 * Range offset and as progress.
	 */
	private long readBytes;
	private List<FileDownloadListener> listenerList = new ArrayList<FileDownloadListener>();
	/**
	 * Set only by cancelCurrentTask. The read loop checks it, and the catch block uses it to
	 * choose CANCELED over FAIL.
	 */
	private boolean isCancelled = false;

	private HttpGet httpGet;
	private HttpResponse httpResponse;

	private InputStream inputStream;
	private OutputStream outputStream;
	private AndroidHttpClient httpClient = AndroidHttpClient.newInstance(HttpConstants.Http.REQUEST_DEFAULT_USER_AGENT);

	/**
	 * Both doInBackground and onPostExecute fill this object, and it is what the listeners finally
	 * receive.
	 */
	private FileDownloadResult downloadResult = new FileDownloadResult();;

	public FileDownloadTask(final FileDownloadOption downloadFileDownloadOption) {
		this.downloadOption = downloadFileDownloadOption;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		FileDownloadListener listener = downloadOption.getDownloadListener();
		listenerList.add(listener);
	}

	@Override
	protected FileDownloadResult doInBackground(Object... params) {
		// A task without options, or one cancelled before it starts, produces a null result.
		if (downloadOption == null || isCancelled) {
			return null;
		}

		if (!NetworkUtil.isOnline()) {
			downloadResult.setDownloadResult(FileDownloadConstants.Result.FAIL_NETWORK_UNAVAILABLE);
			httpClient.close();
			return downloadResult;
		}

		try {
			prepareDownload();

			// With a 10000-byte size and 10000 bytes on disk, no request is sent at all.
			if (isAlreadyExistValidFile()) {
				return getDownloadResultForFileAlreadyExist();
			}

			httpResponse = httpClient.execute(httpGet);

			// Status codes from 200 through 210 pass, including 206 for a Range request. Any other
			// code is thrown, caught below and becomes FAIL.
			if (httpResponse.getStatusLine().getStatusCode() < 200 || 200 + 10 < httpResponse.getStatusLine().getStatusCode()) {
				throw new Exception("http statusCode is not 200 : " + httpResponse.getStatusLine().getStatusCode());
			}

			setContentLengthToTotalSizeIfNeed();

			// Checked again because Content-Length may have just supplied the size.
			if (isAlreadyExistValidFile()) {
				return getDownloadResultForFileAlreadyExist();
			}

			if (downloadOption.getTitle() != null) {
				String msg = String.format(BaseApplication.getCurrentApplication().getString(R.string.volume_download_start), downloadOption.getTitle());
				String descText = Html.fromHtml(msg).toString();
				PostToast.getInstance().showCenter(BaseApplication.getCurrentApplication(), descText);
			}

			inputStream = new BufferedInputStream(httpResponse.getEntity().getContent());
			// Opened in append mode, so new bytes follow the kept partial data. A fresh start
			// deleted the file earlier.
			outputStream = new BufferedOutputStream(new FileOutputStream(file, true));
			
			byte[] buff = new byte[FileDownloadConstants.Stream.DEFAULT_FILE_READ_BUFFER_SIZE];
			int nread = 0;

			final long progressStartTime = System.currentTimeMillis();
			long progressUpdateTime = progressStartTime;
			while ((nread = inputStream.read(buff)) != -1) {
				readBytes += nread;
				outputStream.write(buff, 0, nread);
				
				// Flushing each chunk keeps the file length on disk equal to readBytes, which the
				// next attempt uses as its offset.
				outputStream.flush();
				final long currentTime = System.currentTimeMillis();
				// publishProgress carries no values; onProgressUpdate reads totalBytes and
				// readBytes directly.
				if (currentTime - progressUpdateTime > 1500) {
					publishProgress();
					progressUpdateTime = currentTime;
				}

				// 파일 크기를 초과하는 예외 케이스
				if (totalBytes > 0 && isReadBytesOverTotalBytes()) {
					file.delete();
					throw new Exception("readBytesOverTotalByteException");
				}
				
				// Checked after the chunk is written, so a cancel keeps the partial file for a
				// later resume.
				if (isCancelled) {
					break;
				}
			}

			// When the size is still unknown, the bytes received make up the whole file.
			if (totalBytes < 1 && !isCancelled) {
				totalBytes = readBytes;
			}

			// The result code is left null here, so onPostExecute calls makeResult to decide
			// SUCCESS or FAIL from the file length.
			downloadResult.setDownloadFile(file);
			return downloadResult;

		} catch (Exception error) {
			// 폰트 파일 실패시 삭제처리
			if (file != null && isFontFile(file.getName())) {
				file.delete();
			}
			// The cancel flag decides between CANCELED and FAIL.
			downloadResult.setDownloadResult(isCancelled ? FileDownloadConstants.Result.CANCELED : FileDownloadConstants.Result.FAIL);
			downloadResult.setError(error.getMessage());
		} finally {
			// Close errors are swallowed so they cannot replace the recorded result.
			if (httpClient != null) {
				try {
					httpClient.close();
				} catch (Exception e) {
				}
			}

			IOUtils.closeQuietly(inputStream);
			IOUtils.closeQuietly(outputStream);
		}

		return downloadResult;
	}

	private FileDownloadResult getDownloadResultForFileAlreadyExist() {
		// Replaces the shared field with a fresh result. Because its code is not null,
		// onPostExecute skips makeResult.
		downloadResult = getDownloadResult(FileDownloadConstants.Result.FILE_ALREADY_EXIST);
		downloadResult.setDownloadFile(file);
		return downloadResult;
	}

	@Override
	protected void onPostExecute(FileDownloadResult result) {

		if (file != null) {
			// ttf 파일은 재시도 하지 않음
			if (!isFontFile(file.getName()) && !isCancelled && (downloadResult == null || FileDownloadConstants.Result.FAIL == downloadResult.getDownloadResult())
					&& downloadOption.getTryPolicy().getRemainTryCount() > 0) {
				FileDownloadTaskExecutor.addQueue(downloadOption);
				finalizeTask(downloadResult);
				return;
			}
		}

		// A null code means the stream ended without an error, so makeResult turns it into SUCCESS
		// or FAIL.
		if (downloadResult.getDownloadResult() == null) {
			downloadResult = makeResult();
		}
		finalizeTask(result);
	}

	/**
	 * Listeners must be notified first, because removeTaskFromExecutor clears the listener list.
	 */
	public void finalizeTask(FileDownloadResult result) {
		broadcastDownloadTaskComplete(result);
		removeTaskFromExecutor();
	}

	private void prepareDownload() throws IOException, Exception {
		if (downloadOption == null) {
			throw new Exception("FileDownloadOption is null.");
		}

		httpGet = new HttpGet(downloadOption.getDownloadFileUrl());

		if (downloadOption.isWithCookie()) {
			httpGet.addHeader("Cookie", BaseApplication.getCookie());
		}
		// The file is created if missing, so its length below is 0 for a new download.
		file = downloadOption.getDownloadFile();
		totalBytes = downloadOption.getDownloadFileSize();

		if (file != null) {
			// The order matters: both deletions run before the file is measured, so a deleted file
			// gives readBytes 0 and no Range header.
			deleteOriginalFileIfNeed();
			// 기존 파일이 총 파일 크기보다 크면 새로 받을 수 있도록 제거한다.
			deleteInvalidExistFile();
			readBytes = file.length();
		}

		setRequestHeadersAndParameters();

		// The attempt is counted before the request is sent, even if the request then fails.
		downloadOption.getTryPolicy().triedOnce();
	}

	private void deleteOriginalFileIfNeed() {
		if (downloadOption.isAllowDownloadFileAppend()) {
			return;
		}

		if (file.exists() && file.length() > 0) {
			file.delete();
		}
	}

	public void deleteInvalidExistFile() {
		// A 12000-byte file against an expected 10000 is deleted. With an unknown size, the file
		// is kept.
		if (file.length() > totalBytes && totalBytes > 0) {
			file.delete();
		}
	}

	private void setRequestHeadersAndParameters() {
		// Range is sent only when both the size and an offset are known. For example, 4000 of
		// 10000 bytes on disk gives "bytes=4000-".
		if (totalBytes > 0 && readBytes > 0) {
			String range = "bytes=" + readBytes + "-";
			httpGet.addHeader(FileDownloadConstants.Http.HEADER_RANGE, range);
		}

		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, downloadOption.getSocketTimeout());
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, downloadOption.getConntectionTimeout());
	}

	protected void setContentLengthToTotalSizeIfNeed() {
		// Runs only when the size is still unknown. A non-numeric header makes parseLong throw,
		// which ends as FAIL.
		if (totalBytes < 1) {
			Header contentLength = httpResponse.getFirstHeader("Content-Length");
			if (contentLength == null) {
				// No Range was sent, so the body starts from the first byte.
				file.delete();
				readBytes = 0;
				return;
			}
			downloadOption.setDownloadFileSize(Long.parseLong(contentLength.getValue()));
			totalBytes = downloadOption.getDownloadFileSize();
		}
	}

	protected FileDownloadResult makeResult() {
		File file = downloadResult.getDownloadFile();
		// The result is SUCCESS only when the file exists and its length equals totalBytes. For
		// example, 9800 of 10000 bytes gives FAIL.
		boolean isDownloaded = (file == null || file.length() != totalBytes) ? false : true;
		downloadResult.setDownloadResult(isDownloaded ? FileDownloadConstants.Result.SUCCESS : FileDownloadConstants.Result.FAIL);
		return downloadResult;
	}

	protected void removeTaskFromExecutor() {
		// String.valueOf turns a null key into "null" rather than throwing.
		FileDownloadTaskExecutor.removeTask(String.valueOf(downloadOption.getDownloadTaskKey()));
		cancelCurrentTask(true);
		listenerList.clear();
	}

	@Override
	protected void onProgressUpdate(Long... values) {
		broadcastProgressUpdateToListener(totalBytes, readBytes);
	}

	@Override
	protected void onCancelled() {
		// Builds a CANCELED result and routes it through onPostExecute, so listeners are notified
		// and the task is removed as after a normal finish.
		FileDownloadResult result = new FileDownloadResult();
		result.setDownloadResult(FileDownloadConstants.Result.CANCELED);
		result.setDownloadFile(file);
		onPostExecute(result);
	}

	public void cancelCurrentTask(boolean isMayTaskRunning) {
		// The flag is set before cancel so the read loop and the catch block see it.
		isCancelled = true;
		cancel(isMayTaskRunning);
		abortHttp();
	}

	private FileDownloadResult getDownloadResult(final FileDownloadConstants.Result result) {
		FileDownloadResult fileDownloadResult = new FileDownloadResult();
		fileDownloadResult.setDownloadResult(result);
		return fileDownloadResult;
	}

	private void abortHttp() {
		// Aborts the request on a separate thread.
		new Thread(new Runnable() {
			public void run() {
				// httpGet is null when prepareDownload never ran, and then there is nothing to
				// abort.
				if (httpGet != null) {
					httpGet.abort();
				}
			}
		}).start();
	}

	private void broadcastProgressUpdateToListener(long progressMaxAmount, long progressCurrent) {
		if (listenerList == null || listenerList.size() == 0) {
			return;
		}

		for (FileDownloadListener listener : listenerList) {
			listener.progressUpdate(progressMaxAmount, progressCurrent);
		}
	}

	private void broadcastDownloadTaskComplete(final FileDownloadResult result) {
		if (listenerList == null || listenerList.size() == 0) {
			return;
		}

		for (FileDownloadListener listener : listenerList) {
			listener.onDownloadTaskComplete(result);
		}
	}


	private boolean isFontFile(String fileName) {
		if (fileName == null) {
			return false;
		}
		// A name without a dot gives -1 here, so the whole name is compared. "font.TTF" matches
		// because case is ignored.
		int fileNameLastIndex = fileName.lastIndexOf(".");
		String extention = fileName.substring(fileNameLastIndex + 1);
		return "ttf".equalsIgnoreCase(extention);
	}

	private boolean isAlreadyExistValidFile() {
		// An unknown size of 0 never counts as an existing complete file.
		return readBytes == totalBytes && readBytes > 0 && totalBytes > 0;
	}

	public long getTotalBytes() {
		return this.totalBytes;
	}

	public boolean isReadBytesOverTotalBytes() {
		// The read loop calls this only when totalBytes is above 0.
		return this.readBytes > this.totalBytes;
	}

}
