package com.nhn.android.post.share;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Answer of the bookmark delete request; the share flow only checks that one arrived.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BookMarkDeleteResult {
	private String resultStatus;

	public String getResultStatus() {
		return resultStatus;
	}

	public void setResultStatus(String resultStatus) {
		this.resultStatus = resultStatus;
	}
}
