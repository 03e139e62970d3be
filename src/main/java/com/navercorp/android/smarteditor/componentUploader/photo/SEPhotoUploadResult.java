/*
 * Simple XML mapping for one image in the upload reply. Because strict is false, unknown elements
 * are skipped, and every element is optional, so missing strings stay null and missing numbers
 * stay 0. The class has getters only, so it is filled by the XML mapper alone.
 */
package com.navercorp.android.smarteditor.componentUploader.photo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The XML reply of the photo upload host for one uploaded image.
 */
@Root(strict = false)
public class SEPhotoUploadResult {
	@Element(required = false)
	private String url;
	@Element(required = false)
	private String path;
	@Element(required = false)
	private String fileName;
	@Element(required = false)
	private long fileSize;
	@Element(required = false)
	private int width;
	@Element(required = false)
	private int height;
	/**
	 * 0 both when the element is missing and when the count is zero.
	 */
	@Element(required = false)
	private int animatedCnt;

	public String getUrl() {
		return url;
	}

	public String getPath() {
		return path;
	}

	public String getFileName() {
		return fileName;
	}

	public long getFileSize() {
		return fileSize;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getAnimatedCnt() {
		return animatedCnt;
	}
}
