package com.navercorp.android.smarteditor.componentUploader.photo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The photo upload session key handed out by the editor API.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SEPhotoUploadSessionKeyListResult {
	private String sessionKey;

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public boolean hasSessionKey() {
		return sessionKey != null && sessionKey.length() > 0;
	}
}
