package com.nhn.android.videosdklib;

/** Hears the progress and the errors of the asynchronous encode, combine and truncate jobs. */
public interface VideoSDKListener {
	enum STATUS {
		PROGRESSING,
		COMPLETE
	}

	void onProgress(int sessionId, STATUS state, int progress);

	void onError(int sessionId, int errorType);
}
