/*
 * Provides two static helpers. toString buffers a stream fully and decodes it as UTF-8.
 * closeQuietly closes any Closeable, ignoring null and swallowing IOException.
 */
package com.nhn.android.post.network.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers: read a body as UTF-8 text, close without throwing.
 */
public class IOUtils {

	/**
	 * Reads to the end of the stream but leaves it open.
	 */
	public static String toString(InputStream inputStream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = inputStream.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		return out.toString("UTF-8");
	}

	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException e) {
		}
	}

	public static void closeSilently(Closeable closeable) {
		closeQuietly(closeable);
	}
}
