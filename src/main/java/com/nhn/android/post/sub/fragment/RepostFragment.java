/*
 * Drives a web-based repost screen. The title bar's confirm button asks the page script to submit,
 * and the page reports the outcome through URLs handed to processUrl. On success the host activity
 * closes with RESULT_OK, plus a repostCount extra when the page sent a numeric count; on failure
 * the page's error message is shown and the screen stays open. The back button also closes with
 * RESULT_OK and sets the postViewerReload extra to true.
 */
package com.nhn.android.post.sub.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.PostToast;
import com.nhn.android.post.comm.webview.PostUrlParser;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class RepostFragment extends SubFragment {

	private TextView txtTitle;
	
	@Override
	protected void initTitleLayoutChileViews(View view) {
		view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submission goes through the page script; the result arrives later through
				// processUrl, not from this call.
				callJavaScriptFunction("oEditor.oApp.repostForInApp()");
			}
		});
		
		view.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		txtTitle = (TextView)view.findViewById(R.id.title);
	}
	
	@Override
	protected int getTitleLayoutResourceId() {
		return R.layout.layout_repost;
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		return null;
	}	

	public void finish() {
		Intent intent = new Intent();
		intent.putExtra("com.nhn.android.post.postViewerReload", true);
		finish(Activity.RESULT_OK, intent);
	}
	
	public void finish(int resultCode, Intent intent) {
		// Without this check, a late URL callback after the back button could set a result on a
		// missing or finishing activity.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		
		getActivity().setResult(resultCode, intent);
		getActivity().finish();
	}

	@Override
	public void processUrl(PostUrlParser urlParser) {
		if (urlParser.isRepostSchema()) {
			// BooleanUtils.toBoolean counts values such as "true", "yes" or "on" as success; any
			// other value, including a missing one, takes the failure branch.
			if (BooleanUtils.toBoolean(urlParser.getParameter("resultStatus"))) {
				Intent intent = new Intent();
				String repostCount = urlParser.getParameter("repostCount");
				// The count is attached only when it parses as a number; otherwise the result
				// intent carries no repostCount extra.
				if (NumberUtils.isNumber(repostCount)) {
					intent.putExtra("com.nhn.android.post.repostCount", Integer.parseInt(repostCount));
				}
				PostToast.getInstance().showCenter(getActivity(), getString(R.string.repost_success));
				finish(Activity.RESULT_OK, intent);
			} else {
				PostToast.getInstance().showCenter(getActivity(), urlParser.getParameter("errorMsg"));
			}
			((BaseActivity)getActivity()).hideLoading();
		} else if (urlParser.isSetHeaderTitle()) {
			if (urlParser.isSetHeaderTitle()) {
				String title = urlParser.getParameter("title");
				if (txtTitle != null && StringUtils.isNotBlank(title)) {
					txtTitle.setText(Html.fromHtml(title));
				}
			}
		} else if (urlParser.isShowProgressSchema()) {
			((BaseActivity)getActivity()).showSimpleLoading();
		}
	}
}
