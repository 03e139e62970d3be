/*
 * Jackson binds the upload answer's imageUrl, imageId, imageTag, width and height keys to the
 * matching fields and skips any other key, so extra keys in the answer do not break parsing.
 */
package com.nhn.android.post.write.photo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Answer of the photo upload: where the uploaded image now lives and its id and tag.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PhotoResult {

	private String imageUrl;
	private String imageId;
	private String imageTag;
	/**
	 * Width and height are plain ints that stay 0 when the answer omits them.
	 */
	private int width;
	private int height;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getImageTag() {
		return imageTag;
	}

	public void setImageTag(String imageTag) {
		this.imageTag = imageTag;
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
