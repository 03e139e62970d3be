/*
 * Pairs each service constant with the string code that getServiceCode returns.
 */
package com.nhn.android.post.write;

public enum ServiceCode {

	NAML("1"),
	LIVE_SEARCH("2"),
	KNOWLEDGE("3"),
	DEFAULT("0");

	private String code;

	ServiceCode(String code) {
		this.code = code;
	}

	public String getServiceCode() {
		return this.code;
	}
}
