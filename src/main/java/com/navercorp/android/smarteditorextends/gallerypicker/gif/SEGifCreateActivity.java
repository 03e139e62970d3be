/*
 * Runs the GIF-making flow in one container: a static launcher starts it for a chosen video, the
 * camera, or a list of photos, and onCreate shows the matching first step. The video and record
 * steps report back through onCompleteSelectBitmaps, which swaps in the edit step, and cancelEdit
 * goes back to the step the source type calls for. The frames live in one activity-owned bitmap
 * list that the steps fill and read through the public accessors, and the activity recycles them
 * on cancel, on destroy and on pause while recording. Touch and back events go first to whichever
 * step is current through TouchEventListener.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.gif;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.navercorp.android.permissionlib.PermissionUtil;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerDefaultConfigs;
import com.navercorp.android.smarteditorextends.gallerypicker.R;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerRequestCode;

import java.util.ArrayList;

public class SEGifCreateActivity extends FragmentActivity implements SEGifHelper.SEGifSelectListener {
	// source type
	public final static String SE_ARG_KEY_GIF_FROMWHAT  = "se_arg_key_gif_fromwhat";
	public final static String SE_ARG_KEY_GIF_VIDEO_DURATION  = "se_arg_key_gif_video_duration";
	public final static String SE_ARG_KEY_GIF_VIDEO_PATH  = "se_arg_key_gif_video_path";
	public final static int INVALIDE_VALUE = -1;
	
	//mainFragment
	private SEGifSelectVideoSectionFragment mSelectFragment;
	private SEGifRecordFragment mRecordFragment;
	private SEGifEditFragment mEditFragment;

	/**
	 * Public flag written from outside this class; when true, cancelling the edit of a selected
	 * video closes the activity instead of reopening the section picker.
	 */
	public boolean isSelectedVideoShort = false;

	//TouchDispatch
	private TouchEventListener mCurrentListener;

	/**
	 * Set once by initFragment from the launch extra; cancelEdit uses it to pick where to go back
	 * to, and the edit step receives it as an argument.
	 */
	private int fromWhat = INVALIDE_VALUE;
	public static final int GIF_FROM_GALLERY = 0;
	public static final int GIF_FROM_VIDEO_SELECTED = 1;
	public static final int GIF_FROM_VIDEO_RECORDED = 2;
	
	/**
	 * Frames shared by all steps; null until the first add or set, and reset to null by
	 * releaseOriginalBitmap.
	 */
	private ArrayList<Bitmap> mBitmapsOriginal;
	private AlertDialog dialog;

	/**
	 * All three launchers use request code GIF_CREATE and the same extra keys. The path key holds a
	 * String for video and an ArrayList<String> for photos, so initFragment reads it according to
	 * the source type.
	 */
	public static void showGifEditActivityForVideo(Activity context, String videoPath) {
		// Extras are read back by initFragment; the source type string selects the first step
		// shown.
		Intent intentCreativeStudio = new Intent(context, SEGifCreateActivity.class);
		GalleryPickerDefaultConfigs.sendNclicks("3gf.cmov");
		intentCreativeStudio.putExtra("gp_extra_gif_source_type", "gp_extra_gif_source_type_video");
		intentCreativeStudio.putExtra("gp_extra_gif_source_ptah", videoPath);
		intentCreativeStudio.setPackage(context.getApplication().getPackageName());
		context.startActivityForResult(intentCreativeStudio, GalleryPickerRequestCode.GIF_CREATE);
	}

	public static void showGifEditActivityForCamera(final Activity context) {
		// The activity is started only once camera permission is granted; on denial nothing
		// happens and no result comes back to the caller.
		PermissionUtil.checkPermission(context, Manifest.permission.CAMERA, new PermissionUtil.PermissionListener() {
			@Override
			public void onPermissionGranted() {
				Intent intentCreativeStudio = new Intent(context, SEGifCreateActivity.class);
				GalleryPickerDefaultConfigs.sendNclicks("3gf.camera");
				intentCreativeStudio.putExtra("gp_extra_gif_source_type", "gp_extra_gif_source_type_record");
				intentCreativeStudio.setPackage(context.getApplication().getPackageName());
				context.startActivityForResult(intentCreativeStudio, GalleryPickerRequestCode.GIF_CREATE);
			}
			@Override
			public void onPermissionDenied() {

			}
		});

	}

	public static void showGifEditActivityForPhotos(Activity context, ArrayList<String> imagePaths) {
		GalleryPickerDefaultConfigs.sendNclicks("3gf.create");
		Intent intentCreativeStudio = new Intent(context, SEGifCreateActivity.class);
		intentCreativeStudio.putExtra("gp_extra_gif_source_type", "gp_extra_gif_source_type_photo");
		intentCreativeStudio.putExtra("gp_extra_gif_source_ptah", imagePaths);
		intentCreativeStudio.setPackage(context.getApplication().getPackageName());
		context.startActivityForResult(intentCreativeStudio, GalleryPickerRequestCode.GIF_CREATE);
	}

	/**
	 * Creates the list lazily, so the first add after a release starts a fresh list.
	 */
	public void addBitmapToOriginalBitmap(Bitmap bitmap) {
		if (mBitmapsOriginal == null) {
			mBitmapsOriginal = new ArrayList<Bitmap>();
		}
		mBitmapsOriginal.add(bitmap);
	}
	
	public Bitmap getOriginalBitmapAt(int i) {
		// An index at or past the end yields null instead of throwing; with no list, every index
		// yields null.
		if (mBitmapsOriginal == null || i >= mBitmapsOriginal.size()) {
			return null;
		}
		return mBitmapsOriginal.get(i);
	}

	public int getOriginalBitmapSize() {
		if (mBitmapsOriginal != null) { 
			return mBitmapsOriginal.size();
		}else {
			return 0;
		}
	}

	public void setOriginalBitmap(ArrayList<Bitmap> bitmaps) {
		// The previous frames are recycled before the new list is adopted, so callers must not
		// keep using bitmaps from the old list.
		releaseOriginalBitmap();
		mBitmapsOriginal = bitmaps;
	}

	/**
	 * Recycles every frame still alive, then drops the list so getOriginalBitmapSize reports 0
	 * afterwards.
	 */
	public void releaseOriginalBitmap() {
		Bitmap bitmap;
		if (mBitmapsOriginal != null) {
			int size = mBitmapsOriginal.size();
			for (int i = 0; i < size; i++) {
				bitmap = mBitmapsOriginal.get(i);
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			mBitmapsOriginal.clear();
			mBitmapsOriginal = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gp_activity_gallery_picker_activity);
		initFragment();
	}

	@Override
	protected void onDestroy() {
		releaseOriginalBitmap();
		finalizeFragment();
		// dismiss can throw IllegalArgumentException once the dialog's window is detached during
		// teardown; that case is ignored.
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {}
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The current step decides: returning true lets the default back handling close the
		// activity, false keeps it open.
		if (mCurrentListener.dispatchedBackKeyEvent()) {
			super.onBackPressed();
		}
	}
	

	@Override
	protected void onPause() {
		if (mCurrentListener != null) {
			// While the recording step is current, frames are released when the activity goes to
			// the background.
			if (mCurrentListener == mRecordFragment) {
				releaseOriginalBitmap();
			}
		}
		super.onPause();
	}

	public void finalizeFragment() {
		if (mSelectFragment != null) {
			mSelectFragment.finalizeResources();
		}
		if (mEditFragment != null) {
			mEditFragment.finalizeResources();
		}
		if (mRecordFragment != null) {
			mRecordFragment.finalizeResources();
		}
	}

	private void initFragment() {
		// The path extra is a String for video and absent for record, so only the photo branch
		// reads it as a list; an unrecognised type leaves the container empty.
		String mediaType = getIntent().getStringExtra("gp_extra_gif_source_type");
		if(mediaType.equals("gp_extra_gif_source_type_video")){
			fromWhat = GIF_FROM_VIDEO_SELECTED;
			mSelectFragment = new SEGifSelectVideoSectionFragment();
			Bundle bundle = new Bundle();
			// The select step reads the video path from its arguments under this key.
			bundle.putString(SE_ARG_KEY_GIF_VIDEO_PATH, getIntent().getStringExtra("gp_extra_gif_source_ptah"));
			mSelectFragment.setArguments(bundle);
			mSelectFragment.setSelectListener(this);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.activity_gallery_picker_layout, mSelectFragment);
			// commitAllowingStateLoss lets the swap go through even after the activity state has
			// been saved.
			ft.commitAllowingStateLoss();
			mCurrentListener = mSelectFragment;
		}else if(mediaType.equals("gp_extra_gif_source_type_photo")){
            fromWhat = GIF_FROM_GALLERY;
    		getBitmapFromGalleryItemsAndShowEditFragment();
		}else if(mediaType.equals("gp_extra_gif_source_type_record")){
			fromWhat = GIF_FROM_VIDEO_RECORDED;
			mRecordFragment = new SEGifRecordFragment();
			mRecordFragment.setSelectListener(this);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.activity_gallery_picker_layout, mRecordFragment);
			ft.commitAllowingStateLoss();
			mCurrentListener = mRecordFragment;
		}
		
	}

	/**
	 * Each branch restores the step matching the source; after it, the frames and the edit step's
	 * resources are freed in all three cases.
	 */
	public void cancelEdit() {
		if (fromWhat == GIF_FROM_GALLERY) {
			finish();
		}else if(fromWhat == GIF_FROM_VIDEO_RECORDED){
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.activity_gallery_picker_layout, mRecordFragment);
			ft.commitAllowingStateLoss();
			// The recording step is reset after being put back, so it starts from its initial
			// state rather than from the finished capture.
			mRecordFragment.initStates();
			mCurrentListener = mRecordFragment;
		}else if(fromWhat == GIF_FROM_VIDEO_SELECTED){
			if (isSelectedVideoShort) {
				finish();
			}else {
				// The same select fragment instance is reset and given fresh arguments holding the
				// original video path before it is shown again.
				mSelectFragment.initStates();
				Bundle bundle = new Bundle();
				bundle.putString(SE_ARG_KEY_GIF_VIDEO_PATH, getIntent().getStringExtra("gp_extra_gif_source_ptah"));
				mSelectFragment.setArguments(bundle);
				mSelectFragment.setSelectListener(this);
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.replace(R.id.activity_gallery_picker_layout, mSelectFragment);
				ft.commitAllowingStateLoss();
				mCurrentListener = mSelectFragment;
			}
		}
		releaseOriginalBitmap();
		mEditFragment.finalizeResources();
	}
	
	private void showEditFragment(int duration) {
		// With no frames there is nothing to edit, so the activity is asked to close.
		if (getOriginalBitmapSize() == 0) {
			finish();
		}
		mEditFragment = null;
		mEditFragment = new SEGifEditFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(SE_ARG_KEY_GIF_FROMWHAT, fromWhat);
		// Duration is passed only when a real value was given; the photo path uses the no-argument
		// overload, so its bundle has no duration key.
		if (duration != INVALIDE_VALUE) { 
			bundle.putInt(SE_ARG_KEY_GIF_VIDEO_DURATION, duration);
		}
		mEditFragment.setArguments(bundle);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.activity_gallery_picker_layout, mEditFragment);
		ft.commitAllowingStateLoss();
		mCurrentListener = mEditFragment;
	}
	private void showEditFragment() {
		showEditFragment(INVALIDE_VALUE);
	}
	
	private void getBitmapFromGalleryItemsAndShowEditFragment() {
		// Each path is decoded, EXIF-rotated and shrunk so its longer side is at most 500 before
		// being added to the frame list; unreadable files are skipped.
		ArrayList<String> imagePathsToCreateGif = (ArrayList<String>) getIntent().getSerializableExtra("gp_extra_gif_source_ptah");
			Bitmap bitmapOriginal;
			if(imagePathsToCreateGif != null && imagePathsToCreateGif.size() > 0){
				for (String path : imagePathsToCreateGif) {

					// read the bounds first to pick a sample size near the target size
					BitmapFactory.Options option = new BitmapFactory.Options();
					option.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(path, option);
					int width = option.outWidth;
					int height = option.outHeight;
					
					int maxSize = SEGifHelper.SE_GIF_BITMAP_SIZE_500;
					// The sample size comes from the shorter side: for 1200x1600, 1200/500 gives
					// 2, so the decode yields 600x800.
					if (width < height) {
						if (option.outWidth > maxSize) {
							int ratio = option.outWidth / maxSize;
							option.inSampleSize = ratio;
						}
					} else {
						if (option.outHeight > maxSize) {
							int ratio = option.outHeight / maxSize;
							option.inSampleSize = ratio;
						}
					}
					
					option.inJustDecodeBounds = false;
					option.inDither = true;
					option.inPurgeable = true;
					bitmapOriginal = BitmapFactory.decodeFile(path, option);
					if (bitmapOriginal != null) {
						int degrees = SEGifHelper.getDegrees(path);
						if (degrees != 0) {
							bitmapOriginal = SEGifHelper.rotateBitmap(degrees, bitmapOriginal);
						}
						
						int resizeWidth = 0;
						int resizeHeight = 0;
						
						// Scales the longer side down to 500 and keeps the aspect ratio: 600x800
						// becomes 375x500; an image already within 500 keeps resizeWidth at 0 and
						// is not resized.
						if (bitmapOriginal.getWidth() > bitmapOriginal.getHeight()) {
							if (bitmapOriginal.getWidth() > SEGifHelper.SE_GIF_BITMAP_SIZE_500) {
								resizeWidth = SEGifHelper.SE_GIF_BITMAP_SIZE_500;
								resizeHeight = (SEGifHelper.SE_GIF_BITMAP_SIZE_500 * bitmapOriginal.getHeight()) / bitmapOriginal.getWidth();
							}
						} else {
							if (bitmapOriginal.getHeight() > SEGifHelper.SE_GIF_BITMAP_SIZE_500) {
								resizeWidth = (SEGifHelper.SE_GIF_BITMAP_SIZE_500 * bitmapOriginal.getWidth()) / bitmapOriginal.getHeight();
								resizeHeight = SEGifHelper.SE_GIF_BITMAP_SIZE_500;
							}
						}
						
						if (resizeWidth != 0) {
							// The decoded bitmap is recycled by resizeBitmap, so only the resized
							// copy is kept.
							bitmapOriginal = SEGifHelper.resizeBitmap(bitmapOriginal, resizeWidth, resizeHeight, true);
						}
						addBitmapToOriginalBitmap(bitmapOriginal);
					}
				}
			}
		// Runs even when no paths were given; showEditFragment then asks the activity to close
		// because the list is empty.
		showEditFragment();
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean handled = false;
		if(mCurrentListener != null ){
			// Events are offered to the step only while its fragment is attached; otherwise they
			// go straight to normal dispatch.
			if (((Fragment)mCurrentListener).isAdded()) {
				handled = mCurrentListener.dispatchedTouchEvent(event);
			}
		}
		
		if(handled == true){
			//Handled
            return true;
        }else{
            //Not handled
            return super.dispatchTouchEvent(event);
        }
	}

	@Override
	public void onCompleteSelectBitmaps(int duration) {
		showEditFragment(duration);
	}

	
	public void showDialog(String text) {
		// The dialog is built once; later calls show that same dialog and ignore the new text.
		if (dialog == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.se_gif_dialog, (ViewGroup) findViewById(R.id.se_gif_dialog_container));
			// A null text keeps whatever text the layout already defines.
			if (text != null) {
				TextView textView = (TextView) layout.findViewById(R.id.se_gif_dialog_text);
				textView.setText(text);
			}
			TextView button = (TextView) layout.findViewById(R.id.se_gif_dialog_ok_btn);
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both the OK button and any dismissal close the activity, so this dialog
					// always ends the flow.
					finish();
				}
			});
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(layout);
			dialog = builder.create();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					finish();
				}
			});
		}
		dialog.show();
	}
	
	public boolean isDialogShowing() {
		if (dialog != null && dialog.isShowing()) {
			return true;
		} 
		return false;
	}
	
	/**
	 * Contract each step implements: true from dispatchedTouchEvent consumes the event, and true
	 * from dispatchedBackKeyEvent allows the default back action.
	 */
	interface TouchEventListener{
		boolean dispatchedTouchEvent(MotionEvent event);
		boolean dispatchedBackKeyEvent();
	}

	/**
	 * Returns the live list, not a copy, or null after a release.
	 */
	public ArrayList<Bitmap> getOriginalBitmaps() {
		return mBitmapsOriginal;
	}
}
