/*
 * Hosts a web page under a confirm-style title bar and passes taps on the confirm button to the
 * page script. initTitleLayoutChileViews parses currentUrl into fragmentUrlParser and applies the
 * title and layout-template arguments; in modal views it also swaps the back icon for a close
 * icon. processUrl then updates the header title and count, or records the date of a completed
 * invited-author update. For share pages, initBodyWebView asks the script for OG metadata. When
 * profile editing returns, the page reloads if asked, or the activity closes if no user is logged
 * in.
 */
package com.nhn.android.post.sub.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.preference.PreferenceManager;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.constants.MugRequestCode;
import com.nhn.android.post.login.PostLoginManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class SeriesApplyFragment extends SubFragment {

	private TextView txtTitle;

	private TextView txtTitleCount;
	
	private View btnConfirm;

	private View imgBack;

	private PostUrlParser fragmentUrlParser;
	
	/**
	 * The comparison ignores case, so "noheader" also hides the title bar.
	 */
	private static final CharSequence LAYOUT_TEMPLATE_NO_HEADER = "noHeader";

	/**
	 * Formats the count parameter with the default locale's grouping, so "12345" shows as "12,345"
	 * in an English locale. A blank, non-numeric or "0" count clears the text.
	 */
	public static void showTitleCount(PostUrlParser urlParser, TextView txtTitleCount) {
		
		if (urlParser == null || txtTitleCount == null) {
			return;
		}
		String count = urlParser.getParameter("count");
		// Only the exact string "0" clears the text; "0.0" passes this check and is shown as "0".
		if (StringUtils.isBlank(count) || NumberUtils.isNumber(count) == false
				|| StringUtils.equals(count, "0")) {
			txtTitleCount.setText("");
			return;
		}
		DecimalFormat decimalFormat = new DecimalFormat();
		decimalFormat.setDecimalSeparatorAlwaysShown(false);
		String value = decimalFormat.format(NumberUtils.createNumber(count));
		txtTitleCount.setText(value);
	}
	
	@Override
	protected void initTitleLayoutChileViews(View view) {
		
		imgBack = view.findViewById(R.id.img_back);
		txtTitle = (TextView)view.findViewById(R.id.title);
		txtTitleCount = (TextView)view.findViewById(R.id.title_count);

		btnConfirm = view.findViewById(R.id.btn_confirm);
		// Parsed once from currentUrl, so later callbacks can classify this fragment's own page
		// (share, author home) separately from the URL being processed.
		fragmentUrlParser = PostUrlParser.newInstance(currentUrl);
		initArguments(view);
		showFinishBtnForModalView(view);
		
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				getActivity().finish();
			}
		});

		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callJavaScriptFunction("window._seriesApplyForApp()");
			}
			
		});
		
	}

	private void initArguments(View view) {
		Bundle bundle = getArguments();
		if (bundle == null) {
			return;
		}

		String title = bundle.getString("com.nhn.android.post.title");
		txtTitle.setText(title);

		String layoutTemplate = bundle.getString("com.nhn.android.post.layoutTemplate");
		// With the noHeader template, the title bar is hidden and the body's finish button is
		// shown in its place.
		if (StringUtils.isNotBlank(layoutTemplate) && StringUtils.equalsIgnoreCase(layoutTemplate, LAYOUT_TEMPLATE_NO_HEADER)) {
			view.setVisibility(View.GONE);
			fragmentView.findViewById(R.id.body_finish_btn).setVisibility(View.VISIBLE);
		}
	}

	private void showFinishBtnForModalView(View view) {
		// getSubActivity() is called without a null check, so the fragment must be attached to its
		// sub activity at this point.
		if (!getSubActivity().isModalView()) {
			return;
		}
		
		if (imgBack != null && imgBack instanceof ImageView) {
			((ImageView) imgBack).setImageResource(R.drawable.p_gnb_btn_x);
		}
	}
	
	@Override
	protected int getTitleLayoutResourceId() {
		return R.layout.layout_title_confirm;
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		return null;
	}	
	
	@Override
	public void initBodyWebView() {
		super.initBodyWebView();

		// Share pages also ask the page script for their OG metadata once the base setup has run.
		if (fragmentUrlParser != null && fragmentUrlParser.isShare()) {
			callJavaScriptFunction("mug.common.getMetaOgData()");
		}
		
	}

	@Override
	public void processUrl(PostUrlParser urlParser) {
		// The base handling runs first for every URL; the branches below only add header and
		// preference updates.
		super.processUrl(urlParser);
		
		if (urlParser.isSetHeaderTitle()) {
			
			// 작가홈의 경우, 헤더 영역이 없지만 재사용을 위해 헤더 타이틀 관련 실행 메소드가 호출되므로 여기서 중간 단계에서 처리한다.
			if (fragmentUrlParser.isAuthorHome()) {
				return;
			}
			
			String title = urlParser.getParameter("title");
			if (txtTitle != null && StringUtils.isNotBlank(title)) {
				txtTitle.setText(Html.fromHtml(title));
			}
			
			showTitleCount(urlParser, txtTitleCount);
		} else if (urlParser.isInvitedAuthorUpdateCompleted()) {
			// Stores today's date as yyyyMMdd in the device's default time zone.
			SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");
			String currentDate = s.format(new Date());
			PreferenceManager.getInstance().getGeneralPreference().setLastExecuteDateNewInvitedAuthor(currentDate);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {
		case MugRequestCode.MY_PROFILE_EDIT:
			onActivityResultAfterPostSetting(data);
			break;
		default:
			break;
		}
	}
	
	private void onActivityResultAfterPostSetting(Intent data) {
		
		// If no user is logged in after the profile edit, the activity closes and no reload
		// happens.
		if (!PostLoginManager.getInstance().isLoggedIn()) {
			getActivity().finish();
			return;
		}

		boolean bProfileRefresh = false;
		// A null result intent counts as no refresh request.
		if (data != null) {
			bProfileRefresh = data.getBooleanExtra("com.nhn.android.post.isProfileRefresh", false);
		}
		if (bProfileRefresh) {
			reload();	
		}
	}
}
