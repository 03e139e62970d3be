/*
 * Two reader font sizes, each pairing a web font size value (100 or 120) with a dp size used for
 * app views.
 */
package com.nhn.android.post.viewer.viewer;

public enum FontSizeType {

	NORMAL(100, 19f), LARGE(120, 22.5f);

	private int webFontSize;
	private float appDp;

	private FontSizeType(int webFontSize, float appDp) {
		this.webFontSize = webFontSize;
		this.appDp = appDp;
	}

	public float getAppDp() {
		return appDp;
	}
}
