/*
 * Subclasses supply the header lines and the content. writeTo frames them as boundary line,
 * headers, blank line, content and CRLF, and getLength counts the same frame so the entity length
 * stays exact.
 */
package com.nhn.android.post.network.multipart;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * One part of a multipart/form-data body: its headers, then its content.
 */
public abstract class Part {
	protected static final Charset UTF8 = Charset.forName("UTF-8");
	protected static final String CRLF = "\r\n";

	protected final String name;

	protected Part(String name) {
		this.name = name;
	}

	protected abstract String getHeaders();

	protected abstract void writeContent(OutputStream out) throws IOException;

	protected abstract long getContentLength();

	public void writeTo(OutputStream out, String boundary) throws IOException {
		out.write(("--" + boundary + CRLF + getHeaders() + CRLF).getBytes(UTF8));
		writeContent(out);
		out.write(CRLF.getBytes(UTF8));
	}

	public long getLength(String boundary) {
		// Headers are measured in UTF-8 bytes, not characters, so non-ASCII names are counted
		// correctly.
		return ("--" + boundary + CRLF + getHeaders() + CRLF).getBytes(UTF8).length + getContentLength() + CRLF.length();
	}
}
