/*
 * Gives its SubFragment base a comment-list title layout, then hides that layout as soon as its
 * child views are set up; it creates no dialogs.
 */
package com.nhn.android.post.sub.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.nhn.android.post.R;

public class PostViewerFragment extends SubFragment {

	@Override
	protected void initTitleLayoutChileViews(View layoutView) {
		layoutView.setVisibility(View.GONE);
	}

	@Override
	protected int getTitleLayoutResourceId() {
		return R.layout.layout_title_comment_list;
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		return null;
	}

}
