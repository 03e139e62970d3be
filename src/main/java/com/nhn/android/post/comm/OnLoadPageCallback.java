package com.nhn.android.post.comm;

public interface OnLoadPageCallback {

	/**
	 * A no-op callback that returns false from both methods, for use where a non-null callback is
	 * required.
	 */
	public static final OnLoadPageCallback DUMMY_ON_LOAD_PAGE_CALLBACK = new OnLoadPageCallback() {

		@Override
		public boolean onLoadPageFinished(String url) {
			return false;
		}

		@Override
		public boolean onLoadPageStarted(String url) {
			return false;
		}
	};

	/**
	 * WebView에서 새로 URL이 로드되었을 때 발생 전 발생하는 콜백 메서드
	 * 
	 * @param url
	 * @return
	 */
	public boolean onLoadPageStarted(String url);

	/**
	 * WebView에서 새로 URL이 로드되었을 때 완료 후 발생하는 콜백 메서드
	 * 
	 * @param url
	 * @return
	 */
	public boolean onLoadPageFinished(String url);
}
