/*
 * Jackson fills the preview image's address and pixel size from keys of the same names and skips
 * any others; width and height stay 0 if the answer omits them.
 */
package com.nhn.android.post.write.oglink;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The preview image of an OG link: its address and size.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OGTagImageResult {

	private String url;
	private int width;
	private int height;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
