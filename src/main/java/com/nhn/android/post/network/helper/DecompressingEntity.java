/*
 * Wraps an HttpEntity so that writeTo copies the stream from getContent, which subclasses override
 * to decode, to the output in 2 KB reads. It closes the input even when a read or write fails.
 */
package com.nhn.android.post.network.helper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

abstract class DecompressingEntity extends HttpEntityWrapper {
	private static final int BUFFER_SIZE = 2 * 1024;

	public DecompressingEntity(HttpEntity entity) {
		super(entity);
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		if (outstream == null) {
			throw new IllegalArgumentException("Output stream may not be null");
		}
		InputStream instream = getContent();

		byte[] buffer = new byte[BUFFER_SIZE];
		int l;

		try {
			while ((l = instream.read(buffer)) != -1) {
				outstream.write(buffer, 0, l);
			}
		} finally {
			instream.close();
		}
	}
}
