/*
 * Writes each part with a random boundary fixed at construction, then the closing boundary line.
 * The length is summed from the same pieces, so it must match what writeTo emits byte for byte.
 */
package com.nhn.android.post.network.multipart;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * A multipart/form-data request body made of the given parts, in order.
 */
public class MultipartEntity extends AbstractHttpEntity {
	private final Part[] parts;
	private final String boundary = "----post" + UUID.randomUUID().toString().replace("-", "");

	public MultipartEntity(Part[] parts) {
		this.parts = parts;
		setContentType("multipart/form-data; boundary=" + boundary);
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}

	@Override
	public long getContentLength() {
		long length = 0;
		for (Part part : parts) {
			length += part.getLength(boundary);
		}
		// The closing line is ASCII, so its character count equals its byte count.
		return length + ("--" + boundary + "--\r\n").length();
	}

	@Override
	public InputStream getContent() throws IOException {
		// Writes the whole body, file contents included, into memory.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeTo(out);
		return new ByteArrayInputStream(out.toByteArray());
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		for (Part part : parts) {
			part.writeTo(out, boundary);
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.flush();
	}

	@Override
	public boolean isStreaming() {
		return false;
	}
}
