/*
 * Pairs each search list kind with its lowercase type string, returned by getType.
 */
package com.nhn.android.post.sub.fragment.search;

public enum SearchListType {
	POST("post"),
	SERIES("series");

	private String type;

	SearchListType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

}
