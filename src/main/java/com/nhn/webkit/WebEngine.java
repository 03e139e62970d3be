/*
 * Holds the global engine choice; its type code indexes per-engine class-name tables such as
 * CookieSyncManager's.
 */
package com.nhn.webkit;

/*
 사용할 WebView 엔진 종류를 지정한다.
 */
public class WebEngine {

	public static WEBVIEW_TYPE mEngineType = WEBVIEW_TYPE.ANDROID_WEBVIEW;

	public static enum WEBVIEW_TYPE {
		ANDROID_WEBVIEW(0), NAVER_WEBVIEW(1);

		int typeCode;

		private WEBVIEW_TYPE(int code) {
			typeCode = code;
		}

		int getTypeCode() {
			return typeCode;
		}
	}

}
