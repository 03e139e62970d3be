package com.nhn.android.post.sub.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.nhn.android.post.R;

/**
 * An author's profile page shown in full: the web page with no title bar, closed by its own
 * button over the page.
 */
public class ProfileDetailFragment extends SubFragment {

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_profile_detail;
	}

	@Override
	protected int getTitleLayoutResourceId() {
		return 0;
	}

	@Override
	protected void initTitleLayoutChileViews(View titleLayout) {
	}

	@Override
	public void initBodyWebView() {
		super.initBodyWebView();
		View finishButton = fragmentView.findViewById(R.id.body_finish_btn);
		finishButton.setVisibility(View.VISIBLE);
		finishButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getActivity() != null && !getActivity().isFinishing()) {
					getActivity().finish();
				}
			}
		});
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		return null;
	}
}
