/*
 * Shows a small popup with one button that either opens profile editing or opens a report page for
 * another author. The button's text, icon and action all follow one flag, which is true when no
 * member number is given or when the profile is the caller's own. A click first dismisses the
 * popup and logs a click event. It then either starts MyProfileActivity for a result or opens the
 * report address in SubActivity.
 */
package com.nhn.android.post.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.constants.MugRequestCode;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.profile.MyProfileActivity;
import com.nhn.android.post.sub.SubActivity;
import com.nhn.android.post.sub.SubTypeSelector;

public class MyProfileHelper {
	public static void showPopup(final Activity activity, final boolean isMine, final String memberNo) {

		// 이미 종료된 경우 로딩하지 않는다.
		if (ActivityUtils.isActivityFinished(activity)) {
			return;
		}

		// memberNo가 없거나 본인인 경우 프로필 수정 메뉴를 노출한다.
		final boolean isMyProfile = (memberNo == null || isMine) ? true : false;

		final PopupWindow popupWindow = new PopupWindow(activity);

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.popup_my_fragment, null);

		TextView btnReport = (TextView) view.findViewById(R.id.btn_report);
		btnReport.setText(isMyProfile ? R.string.profile_modify : R.string.profile_report);
		btnReport.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				isMyProfile ? R.drawable.ico_profile_setting : R.drawable.ico_report, 0);

		btnReport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				popupWindow.dismiss();

				if (isMyProfile) {

					NClicksHelper.requestNClicks(NClicksData.MYT_EDIT);

					Intent i = new Intent(activity, MyProfileActivity.class);
					activity.startActivityForResult(i, MugRequestCode.MY_PROFILE_EDIT);

				} else {

					// 글작성자 신고하기
					NClicksHelper.requestNClicks(NClicksData.MYT_REPORT);

					// memberNo is non-null on this branch, because a null memberNo forces the flag
					// to true.
					String reportUrl = PostUrlParser.NAVER_POST_URL
							+ ConfigProperties.getPropertyCommon("myProfileReport") + "?authorNo=" + memberNo;

					SubActivity.open(activity, SubTypeSelector.getSubTypeBy(reportUrl), reportUrl);
				}
			}
		});

		popupWindow.setContentView(view);
		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);

		// With Gravity.NO_GRAVITY the offsets count from the screen's top-left, so adding the
		// screen width places x relative to the right edge, shifted by the dimension.
		int screenWidth = ScreenUtility.getDisplaySize().x;
		int offsetX = screenWidth + activity.getResources().getDimensionPixelSize(R.dimen.my_profile_popup_offset_x);
		int offsetY = activity.getResources().getDimensionPixelSize(R.dimen.my_profile_popup_offset_y);

		// A non-null background lets a focusable PopupWindow close on a touch outside it or on
		// back, while this drawable draws nothing.
		BitmapDrawable backgroundDrawable = new BitmapDrawable();
		popupWindow.setBackgroundDrawable(backgroundDrawable);

		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, offsetX, offsetY);
	}
}
