/*
 * Encodes the value to UTF-8 bytes once at construction, so the reported length and the written
 * bytes come from the same array. A null value becomes an empty field.
 */
package com.nhn.android.post.network.multipart;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A text field of a multipart body, in UTF-8.
 */
public class StringPart extends Part {
	private final byte[] content;

	public StringPart(String name, String value) {
		super(name);
		content = (value == null ? "" : value).getBytes(UTF8);
	}

	@Override
	protected String getHeaders() {
		return "Content-Disposition: form-data; name=\"" + name + "\"" + CRLF
				+ "Content-Type: text/plain; charset=UTF-8" + CRLF;
	}

	@Override
	protected void writeContent(OutputStream out) throws IOException {
		out.write(content);
	}

	@Override
	protected long getContentLength() {
		return content.length;
	}
}
