package com.navercorp.android.smarteditor.componentUploader.video;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.apache.commons.lang3.StringUtils;

/**
 * Response body of the request that joins the uploaded chunks. Unknown JSON fields are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SEVideoUploadCompleteResult {

	private String resultCode;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(final String resultCode) {
		this.resultCode = resultCode;
	}

	/**
	 * Like the info result: true only when resultCode is "true", ignoring case.
	 */
	public boolean isSuccess() {
		return StringUtils.equalsIgnoreCase(resultCode, Boolean.TRUE.toString());
	}
}
