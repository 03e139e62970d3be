/*
 * Gives access to the editor's activity and its post editor layout.
 */
package com.nhn.android.post.write;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.posteditor.PostEditorLayout;

public interface ClipEditorViewData {

	public BaseActivity getActivity();
	
	public PostEditorLayout getPostEditorLayout();
}
