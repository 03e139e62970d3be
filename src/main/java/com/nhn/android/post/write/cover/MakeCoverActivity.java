/*
 * Hosts MakeBasicCoverFragment on its own screen. open starts it for result with MAKE_COVER,
 * passing the post number and available file size as extras, and onCreate copies them into the
 * fragment's arguments before placing it. Back presses go to the fragment, which decides whether
 * to ask about saving and then finishes the activity.
 */
package com.nhn.android.post.write.cover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.FragmentTransaction;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.constants.MugRequestCode;

/**
 * 포스트 커버 만들기 Activity
 *
 */
public class MakeCoverActivity extends BaseActivity {
	private MakeBasicCoverFragment fragment;


	public MakeCoverActivity() {
		super();
	}

	/**
	 * The caller receives the outcome in onActivityResult under MAKE_COVER; the fragment sets
	 * RESULT_OK when it completes.
	 */
	public static void open(Activity activity, long postNo, long availableFileSize){
		Intent intent = new Intent( activity, MakeCoverActivity.class);
		intent.putExtra("com.nhn.android.post.write.postEditor.postNo", postNo);
		intent.putExtra("com.nhn.android.post.write.galleyAvailableFileSize", availableFileSize);
		activity.startActivityForResult(intent, MugRequestCode.MAKE_COVER);
	}


	private Bundle getFragmentArgument(){
		Bundle bundle = new Bundle();
		// Missing extras are passed on as 0.
		bundle.putLong("com.nhn.android.post.write.postEditor.postNo", getIntent().getLongExtra("com.nhn.android.post.write.postEditor.postNo",0));
		bundle.putLong("com.nhn.android.post.write.galleyAvailableFileSize", getIntent().getLongExtra("com.nhn.android.post.write.galleyAvailableFileSize",0));
		return bundle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reuses the gallery picker layout, whose container receives the fragment below.
		setContentView(R.layout.activity_gallery_picker_activity);
		super.onCreate(savedInstanceState);

		fragment = new MakeBasicCoverFragment();
		fragment.setArguments(getFragmentArgument());
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.activity_gallery_picker_layout, fragment);
		// Allowing state loss lets the commit go through even if state was already saved.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false shows no options menu.
		return false;
	}


	@Override
	public void onBackPressed() {
		// The fragment always returns true, so super.onBackPressed is not reached here.
		if (fragment.onBackPressed()) {
			return;
		}

		super.onBackPressed();
	}

}
