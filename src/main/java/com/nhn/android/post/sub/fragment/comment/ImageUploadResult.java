package com.nhn.android.post.sub.fragment.comment;

/**
 * Answer of the comment image upload (read from its XML by field name): the URL of the stored
 * image.
 */
public class ImageUploadResult {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
