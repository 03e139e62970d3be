package com.nhn.webkit;

import java.io.InputStream;

/**
 * Engine-neutral intercepted response: mime type, encoding and body.
 */
public class WebResourceResponseEx {
	public String mimeType;
	public String encoding;
	public InputStream input;

	public WebResourceResponseEx(String mimeType, String encoding, InputStream input) {
		this.mimeType = mimeType;
		this.encoding = encoding;
		this.input = input;
	}
}
