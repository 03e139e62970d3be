/*
 * Holds a token with its expiry values as a plain Jackson-bound bean, with one getter and setter
 * pair for each of its three fields.
 */
package com.nhn.android.post.smarteditor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SmartEditorTokenResponse {
	
	private long expiredSec;
	private String token;
	private String willExpiredAt;
	
	public long getExpiredSec() {
		return this.expiredSec;
	}
	
	public void setExpiredSec(long expiredSec) {
		this.expiredSec = expiredSec;
	}
	
	public String getToken() {
		return this.token;
	}
	
	public void setToken(String token) {
		this.token = token;
	}
	
	public String getWillExpiredAt() {
		return this.willExpiredAt;
	}
	
	public void setWillExpiredAt(String willExpiredAt) {
		this.willExpiredAt = willExpiredAt;
	}
	
}
