/*
 * Shows the location gallery page with a title bar. Its back button finishes the activity, and its
 * title is replaced, as HTML, by the title parameter of set-header-title URLs. It creates no
 * dialogs.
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

/**
 * 위치정보 게시물 화면
 */
public class LocationGalleryFragment extends SubFragment {
	
	private TextView txtTitle;

	@Override
	protected int getTitleLayoutResourceId() {
		return R.layout.layout_location_gallery;
	}

    @Override
    public Dialog onCreateDialog(int id, Bundle bundle) {
        return null;
    }
    
	@Override
	protected void initTitleLayoutChileViews(View result) {
		txtTitle = (TextView)result.findViewById(R.id.title);
		result.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void finish() {
		// Skips finishing when the fragment is detached or the activity is already finishing.
		if (getActivity() != null && !getActivity().isFinishing()) {
			getActivity().finish();
		}
	}

	@Override
	public void processUrl(PostUrlParser urlParser) {
		super.processUrl(urlParser);
		
		if (urlParser.isSetHeaderTitle()) {
			if (urlParser.isSetHeaderTitle()) {
				String title = urlParser.getParameter("title");

				// txtTitle is null until the title views are set up, so such a URL arriving
				// earlier is dropped, as is a blank title.
				if (txtTitle != null && StringUtils.isNotBlank(title)) {
					txtTitle.setText(Html.fromHtml(title));
				}
			}					
		}
		
	}
	
}
