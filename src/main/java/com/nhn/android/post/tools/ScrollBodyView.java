/*
 * Lets a view have its body scrolling turned off or back on.
 */
package com.nhn.android.post.tools;

public interface ScrollBodyView {
	void setDisableScroll(boolean isDisableScroll);
}
