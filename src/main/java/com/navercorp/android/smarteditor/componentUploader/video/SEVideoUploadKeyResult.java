/*
 * Jackson-bound reply to an upload key request: the key that later chunk, completion and info
 * requests send, plus a result code; unknown fields are ignored.
 */
package com.navercorp.android.smarteditor.componentUploader.video;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SEVideoUploadKeyResult {

	private String key;

	private String resultCode;

	public String getKey() {
		return key;
	}


	public String getResultCode() {
		return resultCode;
	}

	public void setKey(final String key) {
		this.key = key;
	}

	public void setResultCode(final String resultCode) {
		this.resultCode = resultCode;
	}

}
