/*
 * Jackson-bound reply to one chunk upload, carrying a result code, the upload key and a nested
 * chunk entry. JSON fields with no matching property are ignored rather than failing
 * deserialization.
 */
package com.navercorp.android.smarteditor.componentUploader.video;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SEVideoUploadChunkResult {

	private SEVideoUploadChunkData data;
	private String key;
	private String resultCode;

	public SEVideoUploadChunkData getData() {
		return data;
	}

	public String getKey() {
		return key;
	}


	public String getResultCode() {
		return resultCode;
	}

	public void setData(final SEVideoUploadChunkData data) {
		this.data = data;
	}

	public void setKey(final String key) {
		this.key = key;
	}

	

	public void setResultCode(final String resultCode) {
		this.resultCode = resultCode;
	}

}
