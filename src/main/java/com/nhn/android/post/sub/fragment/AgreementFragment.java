/*
 * Shows a footer with agree and disagree buttons for the terms of use. A tap marks the chosen
 * button as selected and stores 2 for agree or 1 for disagree as the terms agreement value in
 * PostMemberPreference. It then finishes the hosting activity.
 */
package com.nhn.android.post.sub.fragment;

import android.view.View;
import android.widget.TextView;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.preference.PostMemberPreference;

/**
 * 이용약관 동의 Fragment
 */
public class AgreementFragment extends NormalFragment implements View.OnClickListener {

	private TextView agreeBtn, disagreeBtn;
	private PostMemberPreference preference;

	@Override
	public void initFooterLayoutChildViews(View result) {
		agreeBtn = (TextView)result.findViewById(R.id.agree_btn);
		disagreeBtn = (TextView)result.findViewById(R.id.disagree_btn);
		agreeBtn.setOnClickListener(this);
		disagreeBtn.setOnClickListener(this);
	}

	@Override
	public int getFooterLayoutResourceId() {
		return R.layout.layout_footer_agreement;
	}

	/**
	* event handler
	*/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.agree_btn:
			agreeBtn.setSelected(true);
			disagreeBtn.setSelected(false);
			getPreference().setAgreementTerms(2);
			finishActivity();
			break;
		case R.id.disagree_btn:
			disagreeBtn.setSelected(true);
			agreeBtn.setSelected(false);
			getPreference().setAgreementTerms(1);
			finishActivity();
			break;

		}
	}

	/**
	 * Creates the preference wrapper on first use from getContext() and reuses it afterwards, so
	 * it is only built once a button is tapped.
	 */
	private PostMemberPreference getPreference() {
		if (preference == null) {
			preference = new PostMemberPreference(getContext());
		}

		return preference;
	}

}
