/*
 * Hosts a web page under a title bar with back and submit buttons, and applies page callbacks from
 * processUrl to the header title and the activity result. Submit sets the result to
 * FINISH_AND_REFRESH before running the page script. A series-delete callback replaces that result
 * with SERIES_DELETE and adds the series number the page sent.
 */
package com.nhn.android.post.sub.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.webview.PostUrlParser;

import com.nhn.android.post.constants.MugResultCode;
import org.apache.commons.lang3.StringUtils;

public class SeriesCreateFragment extends SubFragment {

	private TextView txtTitle;

	private View imgBack;

	@Override
	protected void initTitleLayoutChileViews(View view) {
		imgBack = view.findViewById(R.id.img_back);
		txtTitle = (TextView)view.findViewById(R.id.title);
		View imgSubmit = view.findViewById(R.id.img_submit);
		
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				getActivity().finish();
			}
		});

		imgSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting the result first means it is already in place whenever the activity
				// finishes after the script call.
				getActivity().setResult(MugResultCode.FINISH_AND_REFRESH);
				callJavaScriptFunction("window._okInApp()");
			}
			
		});	
		
	}

	@Override
	protected int getTitleLayoutResourceId() {
		return R.layout.layout_title_board_create;
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		return null;
	}	

	@Override
	public void processUrl(PostUrlParser urlParser) {
		super.processUrl(urlParser);
		if (urlParser.isSetHeaderTitle()) {
			String title = urlParser.getParameter("title");
			if (txtTitle != null && StringUtils.isNotBlank(title)) {
				txtTitle.setText(Html.fromHtml(title));
			}
		} else if (urlParser.isSeriesDelete()) {
			Intent intent = new Intent();
			// The series number is stored as the raw string from the page, not parsed.
			intent.putExtra("com.nhn.android.post.SeriesNo.deleted", urlParser.getParameter("seriesNo"));
			getActivity().setResult(MugResultCode.SERIES_DELETE, intent);
		}
	}
}
