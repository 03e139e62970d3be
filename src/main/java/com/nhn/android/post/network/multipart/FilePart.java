/*
 * Checks at construction that the path is a regular file. When the body is written, it streams the
 * file in 8 KB chunks, adds each chunk to a running count and reports the count to an optional
 * listener. Each write restarts the count from zero.
 */
package com.nhn.android.post.network.multipart;

import com.nhn.android.post.network.http.HttpConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file field of a multipart body; tells its listener how much of the file has been sent.
 */
public class FilePart extends Part {
	private final File file;
	private long sendingDataLength;
	private ProgressListener progressListener;

	public FilePart(String name, File file) throws FileNotFoundException {
		super(name);
		if (!file.isFile()) {
			// Thrown for a directory as well as for a missing file.
			throw new FileNotFoundException(file.getPath());
		}
		this.file = file;
	}

	public void setProgressListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	public long getSendingDataLength() {
		return sendingDataLength;
	}

	public long getTotalLength() {
		return file.length();
	}

	@Override
	protected String getHeaders() {
		return "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\"" + CRLF
				+ "Content-Type: application/octet-stream" + CRLF;
	}

	@Override
	protected void writeContent(OutputStream out) throws IOException {
		sendingDataLength = 0;
		// STARTING is sent once with 0 bytes before any read. STARTED is sent after each chunk
		// with the bytes sent so far.
		notifyProgress(HttpConstants.UploadStatus.FILE_UPLOAD_STARTING);
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				sendingDataLength += read;
				notifyProgress(HttpConstants.UploadStatus.FILE_UPLOAD_STARTED);
			}
		} finally {
			in.close();
		}
	}

	@Override
	protected long getContentLength() {
		return file.length();
	}

	private void notifyProgress(HttpConstants.UploadStatus status) {
		if (progressListener != null) {
			// The index is always 0, and the total is read from the file again on each report.
			progressListener.update(0, sendingDataLength, getTotalLength(), status);
		}
	}
}
