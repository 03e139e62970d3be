package com.nhn.android.post.share;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Answer of the bookmark check request; result holds one entry per URL asked about.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BookMarkCheckResult {
	private BookMarkCheckResultInner result;

	public BookMarkCheckResultInner getResult() {
		return result;
	}

	public void setResult(BookMarkCheckResultInner result) {
		this.result = result;
	}
}
