package com.nhn.android.post.push;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Error body of a push API call; it tells whether the device must first be initialised again.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PostPushApiErrorResult {

	private boolean needRequestFirstInitializeApi;

	public boolean isNeedRequestFirstInitializeApi() {
		return needRequestFirstInitializeApi;
	}

	public void setNeedRequestFirstInitializeApi(boolean needRequestFirstInitializeApi) {
		this.needRequestFirstInitializeApi = needRequestFirstInitializeApi;
	}
}
