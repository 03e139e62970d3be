/*
 * Callback that PostEditorLayout.onCompleteLayouting invokes when one is registered.
 */
package com.nhn.android.posteditor;

public interface PostEditorLayoutListener {

	void onCompleteLayouting();

}
