/*
 * Contract for supplying the editor's header and footer heights.
 */
package com.nhn.android.posteditor;

public interface PostEditorSizeCompute {

	int computeHeaderHeight();

	int computeFooterHeight();
}
