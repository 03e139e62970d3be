/*
 * Hosts a single GalleryPickerFragment. onCreate replaces the layout container with a new fragment
 * whose arguments are copied from the launching intent. Back presses and touch events go to the
 * fragment first and reach the activity's default handling only when the fragment does not consume
 * them. After onDestroy clears the reference, both go straight to the default handling.
 */
package com.nhn.android.post.media.gallerypicker;

import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentTransaction;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.write.attach.PostImageSizeType;

public class GalleryPickerFragmentActivity extends BaseActivity {
	GalleryPickerFragment fragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_gallery_picker_activity);
		initFragment();
	}


	private void initFragment() {
		fragment = GalleryPickerFragment.newInstance();
		Bundle arguments = setArguments();
		fragment.setArguments(arguments);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.activity_gallery_picker_layout, fragment);
        // commitAllowingStateLoss lets the transaction go through even after the activity state
        // has been saved, though the change may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
	}

	private Bundle setArguments() {
		// Each extra is copied under the same key, with a default when absent: -1 for the attach
		// type and file size, false for the flags, null for the paths string, 0 for the attach
		// count and the SIZE_900 index for the image size type.
		Bundle arguments = new Bundle();
		arguments.putInt("com.nhn.android.post.write.attachType", getIntent().getIntExtra("com.nhn.android.post.write.attachType", -1));
		arguments.putLong("com.nhn.android.post.write.galleyAvailableFileSize", getIntent().getLongExtra("com.nhn.android.post.write.galleyAvailableFileSize", -1));
		arguments.putBoolean("com.nhn.android.post.write.attachOnlyOne", getIntent().getBooleanExtra("com.nhn.android.post.write.attachOnlyOne", false));
		arguments.putString("com.nhn.android.post.write.itemeditor.destImagePaths", getIntent().getStringExtra("com.nhn.android.post.write.itemeditor.destImagePaths"));
		arguments.putBoolean("com.nhn.android.post.media.gallerypicker.imageeditor.cropRatioFixed", getIntent().getBooleanExtra("com.nhn.android.post.media.gallerypicker.imageeditor.cropRatioFixed", false));
		arguments.putBoolean("com.nhn.android.post.media.gallerypicker.isPostTemplateSimpleType", getIntent().getBooleanExtra("com.nhn.android.post.media.gallerypicker.isPostTemplateSimpleType", false));
		arguments.putInt("com.nhn.android.post.write.postImageSizeTypeIndex", getIntent().getIntExtra("com.nhn.android.post.write.postImageSizeTypeIndex", PostImageSizeType.SIZE_900.getIndex()));
		arguments.putInt("com.nhn.android.post.media.gallerypicker.clipEditorAttachImageCount", getIntent().getIntExtra("com.nhn.android.post.media.gallerypicker.clipEditorAttachImageCount", 0));
		arguments.putBoolean("com.nhn.android.post.media.gallerypicker.isImageComment", getIntent().getBooleanExtra("com.nhn.android.post.media.gallerypicker.isImageComment", false));

		return arguments;
	}

	@Override
	public void onBackPressed() {
		if(fragment != null &&  fragment.onBackPressed()){
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		fragment = null;
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        return true;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(fragment != null && fragment.dispatchTouchEvent(ev)){
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Any error raised while saving state is caught and dropped, so the activity carries on,
		// and outState keeps whatever was written before the failure.
		try {
			super.onSaveInstanceState(outState);
		} catch(Throwable e) {
		}
	}

}
