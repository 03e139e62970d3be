package com.nhn.android.post.network.helper;

/** HttpHelper의 종류를 정의한다. */
public enum HttpHelperType {
	DEFAULT, // 단순 텍스트 등을 전송할 때 사용한다.
	MULTIPART, // 멀티파트 방식으로 서버에 전송한다.
	/**
	 * Sends a raw stream as the request body with no multipart framing.
	 */
	INPUT_STREAM_ENTITY

}
