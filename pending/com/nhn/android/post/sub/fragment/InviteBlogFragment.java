/*
 * A sub-screen whose close button cancels and finishes the host activity. Its invite button
 * instead logs a click, marks the host result as OK and calls a script function in the page,
 * without finishing.
 */
package com.nhn.android.post.sub.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.nhn.android.post.R;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;

public class InviteBlogFragment extends SubFragment {

	@Override
	public void bindButtons(View v) {
		v.findViewById(R.id.finish_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().setResult(Activity.RESULT_CANCELED);
				getActivity().finish();
			}
		});

		v.findViewById(R.id.invite_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// NClick 로 로그 전송
				NClicksHelper.send(NClicksData.IVF_BLOGINVITE);

				// The OK result is set before the script call, so it is already in place whenever
				// the activity finishes later.
				getActivity().setResult(Activity.RESULT_OK);

				loadJavascript("window._okInApp()");
			}
		});
	}

	@Override
	public Dialog createDialog(int id, Bundle args) {
		// No dialogs are built here; every id gives null.
		return null;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_title_invite_blog_neighbor_list;
	}

}
