/*
 * Shows whether popular posts are exposed on the profile as two rows, of which the user taps one.
 * initFragment wires the views, then preselects a row from the arguments. Save shows loading and
 * sends the chosen code through MyProfileBO.updateProfile. The callback then goes back to the
 * profile info screen: with the refresh flag true after success, and false after a failure. Cancel
 * and back go to that screen with the refresh flag false.
 */
package com.nhn.android.post.profile;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.PostApiCallback;
import com.nhn.android.post.comm.PostApiErrorResult;
import com.nhn.android.post.network.http.HttpFailure;
import com.nhn.android.post.network.http.HttpResult;
import com.nhn.android.post.profile.MyProfileBO.ProfileUpdateType;
import com.nhn.android.post.profile.MyProfileFragmentChanger.MyProfileFragmentType;
import com.nhn.android.post.setting.SettingNoticeView;

public class MyProfilePopularPostChoiceFragment extends MyProfileFragment implements OnClickListener
{
	private ImageView cancel;
	
	private ImageView save;
	
	private SettingNoticeView layoutUse;

	private SettingNoticeView layoutHide;

	@Override
	protected int getFragmentLayoutId()
	{
		return R.layout.fragment_my_profile_popular_post_choice;
	}

	@Override
	protected void initFragment(View view, Bundle savedInstanceState)
	{
		cancel = (ImageView) view.findViewById(R.id.cancel);
		save = (ImageView) view.findViewById(R.id.save);

		TextView title = (TextView) (view.findViewById(R.id.txt_header_title));
		title.setText(getString(R.string.profile_popular_post));

		layoutUse = (SettingNoticeView)view.findViewById(R.id.layout_profile_popular_post_use);
		layoutHide = (SettingNoticeView)view.findViewById(R.id.layout_profile_popular_post_hide);
		
		cancel.setOnClickListener(this);
		save.setOnClickListener(this);
		
		// These two listeners set one row checked and clear the other, so the two rows act like a
		// radio pair.
		layoutUse.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				layoutUse.setChecked(true);
				layoutHide.setChecked(false);
			}
		});
		layoutHide.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				layoutUse.setChecked(false);
				layoutHide.setChecked(true);
			}
		});
		
		// Must come after layoutUse and layoutHide are found, because it checks one of them.
		initCheckedView();
	}
	
	private void initCheckedView()
	{
		// USE has type 1, so this is "1". It is used only when the fragment has no arguments at
		// all.
		String defaultValue = String.valueOf(MyProfilePopularPostExposeType.USE.getType());
		
		Bundle bundle = getArguments();
		// If the arguments exist but lack this key, getString gives null. parseInt then throws,
		// and no row is checked.
		String targetValue = (bundle != null) ? bundle.getString("com.nhn.android.post.modifyTargetValue") : defaultValue;

		// A value that is not a number is swallowed here and leaves both rows unchecked.
		try
		{
			// "1" checks the use row. "0" or any other integer, for example "5", checks the hide
			// row.
			if (MyProfilePopularPostExposeType.isUse(Integer.parseInt(targetValue)))
			{
				layoutUse.setChecked(true);
			}
			else
			{
				layoutHide.setChecked(true);
			}
		}
		catch (Throwable ignore)
		{
		}
	}

	@Override
	protected void fragmentChanged(Bundle bundle)
	{

	}

	@Override
	protected void onBackPressed()
	{
		changeFragmentToProfileInfo();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.cancel:
			onBackPressed();
			break;
		case R.id.save:
			finishWithSave();
			break;
		}
	}

	/**
	 * The loading indicator shown here is hidden in onSucceedBeforeProcess on success, or in
	 * onFailedProcess on failure.
	 */
	private void finishWithSave()
	{
		getBaseActivity().showLoading();
		new MyProfileBO().updateProfile(ProfileUpdateType.UPDATE_TYPE_EXPOSE_POPULAR_POST, getExposeType(), getUpdateCallback());
	}

	private PostApiCallback<HttpResult> getUpdateCallback()
	{
		return new PostApiCallback<HttpResult>(getBaseActivity())
		{
			@Override
			public void onSucceedBeforeProcess()
			{
				super.onSucceedBeforeProcess();
				// The activity may be gone by the time the response arrives, so each callback
				// checks for null before touching it.
				if (getBaseActivity() == null)
				{
					return;
				}
				getBaseActivity().hideLoading();
			}
			
			@Override
			public void onSucceedProcess(HttpResult resultObject)
			{
				if (getFragmentChanger() == null)
				{
					return;
				}
				
				Bundle bundle = new Bundle();
				bundle.putBoolean("com.nhn.android.post.isProfileRefresh", true);
				// The refresh flag is true here, so the info screen knows the saved value changed.
				getFragmentChanger().changeFragment(MyProfileFragmentType.PROFILE_INFO, bundle);
				
				refreshProfileInfo();
			}
			
			@Override
			public void onFailedProcess(HttpFailure resultObject)
			{
				if (getBaseActivity() == null)
				{
					return;
				}
				
				getBaseActivity().hideLoading();
				
				changeFragmentToProfileInfo();
			}

			// Shows the server's error message and stays on this screen so the user can retry.
			@Override
			public void onSucceedErrorStatus(PostApiErrorResult errorResult)
			{
				if (getBaseActivity() == null)
				{
					return;
				}
				getBaseActivity().showAlertDialog(errorResult.getErrorMessage());
			}
		};
	}

	/**
	 * Used for cancel, back and failure. The flag is false because nothing new was saved.
	 */
	private void changeFragmentToProfileInfo()
	{
		Bundle bundle = new Bundle();
		bundle.putBoolean("com.nhn.android.post.isProfileRefresh", false);
		getFragmentChanger().changeFragment(MyProfileFragmentType.PROFILE_INFO, bundle);
	}

	/**
	 * Returns "1" when the use row is checked. Otherwise it returns "0", which includes the case
	 * where neither row is checked.
	 */
	public String getExposeType()
	{
		MyProfilePopularPostExposeType type = layoutUse.isChecked() 
													? MyProfilePopularPostExposeType.USE
													: MyProfilePopularPostExposeType.HIDE;
		
		
		return String.valueOf(type.getType());
	}
}
