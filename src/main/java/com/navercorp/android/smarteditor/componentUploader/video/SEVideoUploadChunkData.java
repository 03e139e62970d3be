/*
 * Holds one chunk entry from a video chunk-upload response, its number and size both kept as
 * strings, bound by Jackson, which skips any JSON field it has no property for.
 */
package com.navercorp.android.smarteditor.componentUploader.video;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SEVideoUploadChunkData {
	private String chunkNum;
	private String chunkSize;

	public String getChunkNum() {
		return chunkNum;
	}

	public String getChunkSize() {
		return chunkSize;
	}

	public void setChunkNum(final String chunkNum) {
		this.chunkNum = chunkNum;
	}

	public void setChunkSize(final String chunkSize) {
		this.chunkSize = chunkSize;
	}
}
