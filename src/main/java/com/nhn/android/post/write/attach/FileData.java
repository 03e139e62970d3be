/*
 * Describes one file as a Jackson-mapped bean with its type, size, URI, thumbnail URL,
 * last-modified text and a raw JSON string, skipping unknown JSON properties on read.
 */
package com.nhn.android.post.write.attach;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FileData {
	/**
	 * Default type, so a new FileData counts as local until setType changes it.
	 */
	public static final int TYPE_LOCAL = 0;
	/**
	 * Stays 0 until a size is set.
	 */
	private long fileSize = 0;
	private String fileUri;
	private String json;
	private String lastmodified;
	private String thumbUrl;
	private int type = TYPE_LOCAL;

	/**
	 * Builds one line holding every field, including the full json string.
	 */
	@Override
	public String toString() {
		return "FileData [type=" + type + ", fileSize=" + fileSize + ", fileUri=" + fileUri + ", thumbUrl=" + thumbUrl
				+ ", lastmodified=" + lastmodified + ", json=" + json + "]";
	}

	public long getFileSize() {
		return fileSize;
	}

	public String getFileUri() {
		return fileUri;
	}

	public String getJson() {
		return json;
	}
	
	public String getLastmodified() {
		return lastmodified;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public int getType() {
		return type;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setFileUri(String fileUri) {
		this.fileUri = fileUri;
	}

	public void setJson(String json) {
		this.json = json;
	}
	
	public void setLastmodified(String lastmodified) {
		this.lastmodified = lastmodified;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public void setType(int type) {
		this.type = type;
	}

}
