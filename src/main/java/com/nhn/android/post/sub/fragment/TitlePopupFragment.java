/*
 * Sub-fragment with a simple title bar: a back button that finishes the host activity, and a title
 * that each processed URL may replace. The title changes only when the URL marks the header title
 * as set and carries a non-blank title parameter, which is rendered as HTML.
 */
package com.nhn.android.post.sub.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.webview.PostUrlParser;

import org.apache.commons.lang3.StringUtils;

public class TitlePopupFragment extends SubFragment {

	private TextView txtTitle;

	@Override
	protected void initTitleLayoutChileViews(View titleView) {
		// Without a title view, txtTitle stays null, so processUrl never changes the title.
		if (titleView == null) {
			return;
		}
		this.txtTitle = (TextView) titleView.findViewById(R.id.title);
		titleView.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getActivity() != null && !getActivity().isFinishing()) {
					getActivity().finish();
				}
			}
		});
	}

	@Override
	public void processUrl(PostUrlParser postUrlParser) {
		super.processUrl(postUrlParser);
		// super.processUrl has already received the URL, whether or not it is null. Only the title
		// step stops here.
		if (postUrlParser == null) {
			return;
		}
		if (!postUrlParser.isSetHeaderTitle()) {
			return;
		}
		String title = postUrlParser.getParameter("title");

		// A blank or missing title keeps the previous text.
		if (txtTitle != null && StringUtils.isNotBlank(title)) {
			txtTitle.setText(Html.fromHtml(title));
		}
	}

	@Override
	protected int getTitleLayoutResourceId() {
		return R.layout.layout_title_popup_name;
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		return null;
	}

}
