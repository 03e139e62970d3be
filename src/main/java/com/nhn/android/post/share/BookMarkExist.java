/*
 * Jackson-bound record for one bookmark check entry: urlId, url, userId, urlHash and an exist
 * flag, with unknown JSON properties ignored. Missing string fields stay null, and a missing exist
 * stays false, the boolean default. The isExist/setExist pair binds the JSON property named exist.
 */
package com.nhn.android.post.share;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BookMarkExist {
	private String urlId;
	private String url;
	private String userId;
	private String urlHash;
	private boolean exist;

	public String getUrl() {
		return url;
	}

	public String getUrlHash() {
		return urlHash;
	}

	public String getUrlId() {
		return urlId;
	}

	public String getUserId() {
		return userId;
	}

	public boolean isExist() {
		return exist;
	}

	public void setExist(boolean exist) {
		this.exist = exist;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUrlHash(String urlHash) {
		this.urlHash = urlHash;
	}

	public void setUrlId(String urlId) {
		this.urlId = urlId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
