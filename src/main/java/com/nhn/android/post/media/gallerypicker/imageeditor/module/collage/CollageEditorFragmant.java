/*
 * Hosts the collage editor screen. It reads the picked images from the activity intent as Uris and
 * builds a CollageView for choosing layouts plus a CNGridView driven by a
 * CollageControllerForEdit. Once the first pre-draw gives real sizes, it puts the grid into the
 * centered main container. Choosing a layout style shows a loading indicator and reloads the grid
 * layout; when the grid reports the layout loaded, each Uri in mPictureList becomes the texture of
 * the child with the same index and the indicator is hidden a second later. Saving checks the save
 * button state and isSavable before the controller writes the file.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.imageviewer.util.DataManagerUtils;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.CollageGridView;
import com.nhn.android.post.write.attach.PostImageSizeType;

import java.util.ArrayList;
import java.util.List;

public class CollageEditorFragmant extends CollageBaseFragmant implements CollageView.OnChangeCollageStyleListener, CollageGridView.LifeCycleCallback {

	public static final int SELECT_MODE = 0;
	/**
	 * Starting mode, so the setMode(LAYOUT_MODE) call in onCreateView runs with the old mode
	 * already equal to LAYOUT_MODE.
	 */
	public static final int LAYOUT_MODE = 4;

	public static final String KEY_ALTERNATE_VIEW = "alternate_view";
	public static final String KEY_FULL_PATH = "fullpath";

	private CollageView mCollageView;

	private View mLayoutEditorContentView;

	private RelativeLayout mMainImageView;

	private int mDisplayWidth;
	private int mDisplayHeight;

	private CollageEditorView mCurrentEditorView;
	private View mSaveBtn;

	private List<CollagePictureInfoVO> mCurrentList = new ArrayList<CollagePictureInfoVO>();

	/**
	 * Source Uris in grid order: entry i is the texture of grid child i, so replacing or
	 * reordering entries changes which cell shows which picture.
	 */
	private ArrayList<Uri> mPictureList;

	private boolean mIsAlternateView;
	protected String mSaveFileName;
	private int mEditMode = LAYOUT_MODE;
	private CNGridView mGridView;
	private CollageControllerForEdit mGridController = null;
	/**
	 * Layout resource returned by mCollageView.initSelectView(), kept until the first pre-draw so
	 * addGridView can load it.
	 */
	private int mResourceIds;
	/**
	 * Grid child index of the last picture set through setSelectedPicture, or -1 when none is
	 * waiting for onActivited to reapply it.
	 */
	private int mSelectedViewId = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Screen size is only a first value; the pre-draw listener in onCreateView overwrites both
		// fields with sizes measured from the root view.
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		mDisplayWidth = display.getWidth();
		mDisplayHeight = display.getHeight();
		mCurrentEditorView = null;

		if (getActivity() != null) {
			Intent intent = getActivity().getIntent();
			mIsAlternateView = intent.getBooleanExtra(KEY_ALTERNATE_VIEW, false);

			mPictureList = getSelectedImages();
		} else {
			mIsAlternateView = false;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mLayoutEditorContentView = inflater.inflate(R.layout.layout_collage_fragment, null);
		mCollageView = (CollageView) mLayoutEditorContentView.findViewById(R.id.image_editor_layoutview);
		mCollageView.initializeView();

		if (getActivity() != null) {
			// The list is read again here, replacing the one from onCreate, and its size then sets
			// which layout styles the collage view offers.
			mPictureList = getSelectedImages();
		} else {
			mPictureList = null;
		}

		if (mPictureList != null) {
			mCollageView.setFilterLayoutStyleByCount(mPictureList.size());
		}

		mResourceIds = mCollageView.initSelectView();
		mMainImageView = (RelativeLayout) mLayoutEditorContentView.findViewById(R.id.image_editor_mainimage);
		mMainImageView.setGravity(Gravity.CENTER);
		initSaveBtn(mLayoutEditorContentView);

		mCollageView.setOnChangeLayoutStyleListener(new CollageView.OnChangeCollageStyleListener() {

			@Override
			public void onChangeLayoutStyle(int style) {
				// 콜라주 작업 레이아웃 리셋
				if (getActivity() != null && getActivity() instanceof BaseActivity) {
					((BaseActivity) getActivity()).showLoading(getString(R.string.collage_loading), false);
				}

				if (mGridView != null) {
					mGridView.setGridXMLResource(style);
				}
			}
		});

		// Registered before the grid view exists, but it only fires at the first pre-draw, after
		// the rest of onCreateView has run, so mGridView and mResourceIds are set by then.
		mLayoutEditorContentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				// Removed first so the sizing and addGridView run once; returning false cancels
				// this drawing pass, and the next pass draws with the grid view added.
				mLayoutEditorContentView.getViewTreeObserver().removeOnPreDrawListener(this);
				if (mCollageView != null) {
					mDisplayWidth = mLayoutEditorContentView.getMeasuredWidth();
					mDisplayHeight = mLayoutEditorContentView.getMeasuredHeight() - (mCollageView.getMeasuredHeight() / 2);
					addGridView(mResourceIds);
				}

				return false;
			}
		});

		// Controller and grid view hold references to each other, and the fragment registers as
		// the grid's LifeCycleCallback, which is how onCompletedToLodeXMLResource and onActivited
		// are reached.
		mGridController = new CollageControllerForEdit(getActivity());
		mGridView = new CNGridView(getActivity());
		mGridController.setGridView(mGridView);
		mGridView.setGridController(mGridController);
		mGridView.setCallback(this);
		mGridView.start();
		setMode(LAYOUT_MODE);

		return mLayoutEditorContentView;
	}

	/**
	 * Maps each CollagePictureInfoVO in the intent extra to its source Uri, keeping their order,
	 * which becomes the grid child order.
	 */
	private ArrayList<Uri> getSelectedImages() {
		@SuppressWarnings("unchecked")
		ArrayList<CollagePictureInfoVO> temp = getActivity().getIntent().getParcelableArrayListExtra("com.nhn.android.post.write.collage.requestImages");
		ArrayList<Uri> result = new ArrayList<Uri>();
		for (CollagePictureInfoVO collagePictureInfoVO : temp) {
			result.add(collagePictureInfoVO.getSrcUri());
		}
		return result;
	}

	/**
	 * Shows the loading indicator that onCompletedToLodeXMLResource later hides, sizes the grid
	 * view to getGridViewRegion, starts loading the layout resource and adds the grid to the main
	 * container.
	 */
	private void addGridView(int resourceId) {

		if (getActivity() != null && getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).showLoading(getString(R.string.collage_loading), false);
		}

		Rect rect = getGridViewRegion(mLayoutEditorContentView);
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(rect.width(), rect.height());
		layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
		if (mGridView != null) {
			mGridView.setLayoutParams(layoutParam);
			mGridView.setGridXMLResource(resourceId);
			if (mMainImageView != null) {
				mMainImageView.addView(mGridView);
			}
		}
	}

	/**
	 * Sizes the main container to the root view minus collage_gnb_height, then returns a rect at
	 * the origin one padding smaller in both width and height. For a 1080 by 1920 root, 150 px of
	 * collage_gnb_height and 40 px of padding, the container becomes 1080 by 1770 and the rect
	 * 1040 by 1730. The sizes come from getWidth and getHeight, so this must run after layout, as
	 * it does from the pre-draw listener.
	 */
	private Rect getGridViewRegion(View parent) {
		Rect rect = new Rect(0, 0, 3, 4);
		float parentWidth = parent.getWidth();
		float parentHeight = parent.getHeight() - getResources().getDimensionPixelSize(R.dimen.collage_gnb_height);

		int width = Math.round(parentWidth);
		int height = Math.round(parentHeight);

		if (mMainImageView != null) {
			RelativeLayout.LayoutParams mainImageLayoutParams = (RelativeLayout.LayoutParams) mMainImageView.getLayoutParams();
			mainImageLayoutParams.width = width;
			mainImageLayoutParams.height = height;
			mMainImageView.setLayoutParams(mainImageLayoutParams);
		}
		// The padding is read in pixels before it is subtracted from both
		// sides.
		width -= getResources().getDimensionPixelSize(R.dimen.collage_content_padding);
		height -= getResources().getDimensionPixelSize(R.dimen.collage_content_padding);
		rect.right = width;
		rect.bottom = height;
		return rect;
	}

	private void initSaveBtn(View rootView) {
		if (rootView == null) {
			return;
		}

		if (getActivity() == null) {
			return;
		}

		// The save button is part of the activity layout, not rootView, so it is looked up through
		// getActivity(); rootView is only checked for null.
		mSaveBtn = getActivity().findViewById(R.id.btn_collage_save);
		mSaveBtn.setEnabled(false);
		// isSavable is true here whenever mCollageView was found, which onCreateView has already
		// done.
		mSaveBtn.setEnabled(isSavable());

	}

	public void setResult() {
		if (getActivity() == null) {
			return;
		}

		// In the alternate view the activity only gets RESULT_OK; otherwise the caller also
		// receives mSaveFileName under KEY_FULL_PATH.
		if (mIsAlternateView) {
			getActivity().setResult(Activity.RESULT_OK);
		} else {
			Intent data = new Intent();
			data.putExtra(KEY_FULL_PATH, mSaveFileName);
			getActivity().setResult(Activity.RESULT_OK, data);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mGridView != null) {
			mGridView.resume();
		}

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.collage_editor_default_option, menu);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		MenuItem addItem = menu.findItem(R.id.menu_layout_add_pick);

		// The add item is only ever made visible here; in other modes it keeps whatever visibility
		// the menu resource gives it.
		if (mEditMode == LAYOUT_MODE) {
			addItem.setVisible(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_layout_add_pick:
			// Forwards to the editor chosen by setMode, which in LAYOUT_MODE is mCollageView.
			mCurrentEditorView.addLayoutImg();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean saveImage(String outputFile, PostImageSizeType sizeType) {
		if (!mSaveBtn.isEnabled()) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getActivity(), "원본은 다시 저장되지 않습니다.", Toast.LENGTH_SHORT).show();
				}
			});
			return false;
		}

		if (!isSavable()) {
			if (mEditMode == LAYOUT_MODE) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The dialog is built later on the UI thread, so the activity is checked
						// again in case it finished meanwhile.
						if (getActivity() == null || getActivity().isFinishing()) {
							return;
						}
						AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setTitle("사진 추가").setMessage("사진이 모두 추가된 후에 저장가능합니다. 빈 영역에 사진을 모두 추가해주세요.").setPositiveButton("확인", null).create();
						if (alertDialog != null) {
							alertDialog.show();
						} else {
							Toast.makeText(getActivity(), "원본은 다시 저장되지 않습니다.", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
			return false;
		}

		// A missing controller, as after onDestroyView, counts as a failed save.
		if (mGridController != null && mGridController.save(outputFile, sizeType)) {
			return true;
		} else {
			Toast.makeText(getActivity(), "저장이 실패했습니다.", Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	@Override
	public Uri saveImageWithScopeStorageMode(String outputFile, PostImageSizeType sizeType) {
		if (!mSaveBtn.isEnabled()) {
			getActivity().runOnUiThread(() -> {
				Toast.makeText(getActivity(), "원본은 다시 저장되지 않습니다.", Toast.LENGTH_SHORT).show();
			});
			return Uri.EMPTY;
		}

		if (!isSavable()) {
			if (mEditMode == LAYOUT_MODE) {
				getActivity().runOnUiThread(() -> {
					if (getActivity() == null || getActivity().isFinishing()) {
						return;
					}
					AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setTitle("사진 추가").setMessage("사진이 모두 추가된 후에 저장가능합니다. 빈 영역에 사진을 모두 추가해주세요.").setPositiveButton("확인", null).create();
					if (alertDialog != null) {
						alertDialog.show();
					} else {
						Toast.makeText(getActivity(), "원본은 다시 저장되지 않습니다.", Toast.LENGTH_SHORT).show();
					}
				});
			}
			return Uri.EMPTY;
		}

		if (mGridController == null) {
			return Uri.EMPTY;
		}

		Uri resultUri = mGridController.saveWithScopeMode(getContext(), outputFile, sizeType);
		// A null Uri, or one with a null or empty path, is treated as a failed save; the toast is
		// only posted while the fragment is still attached.
		if (getActivity() == null || resultUri == null || resultUri.getPath() == null || resultUri.getPath().isEmpty()) {
			if (getActivity() != null) {
				getActivity().runOnUiThread(() -> {
					Toast.makeText(getActivity(), "저장이 실패했습니다.", Toast.LENGTH_SHORT).show();
				});
			}
			return Uri.EMPTY;
		}

		return resultUri;
	}

	/**
	 * Switching to SELECT_MODE hides the collage view, fading it out only when coming from
	 * LAYOUT_MODE; LAYOUT_MODE shows it and makes it the current editor. Any mode other than
	 * SELECT_MODE then reinitializes the current editor view.
	 */
	private void setMode(int position) {

		int oldMode = mEditMode;
		mEditMode = position;
		Animation animOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);

		switch (position) {
		case SELECT_MODE:
			if (mCollageView != null) {
				if (oldMode == LAYOUT_MODE) {
					mCollageView.startAnimation(animOut);
				}

				mCollageView.setVisibility(View.GONE);

			}
			break;
		case LAYOUT_MODE:
			if (mCollageView != null) {

				mCollageView.setVisibility(View.VISIBLE);
				mCurrentEditorView = mCollageView;
			}
			break;

		}
		if (position != SELECT_MODE) {
			mCurrentEditorView.initializeView();
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The grid view is stopped before its own teardown and the controller disposed before its
		// own; both fields are nulled so the checks in onResume, onPause, onActivited and the save
		// methods skip them afterwards.
		mCurrentList.clear();
		if (mGridView != null) {
			mGridView.stop();
			mGridView.onDestory();
			mGridView = null;
		}
		if (mGridController != null) {
			mGridController.dispose();
			mGridController.onDestory();
			mGridController = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The collage view and the main container holding the grid view are released here, after
		// onDestroyView.
		if (mCollageView != null) {
			mCollageView.onDestory();
			mCollageView = null;
		}

		if (mMainImageView != null) {
			mMainImageView.removeAllViews();
			mMainImageView = null;
		}
	}

	@Override
	public void onPause() {
		// The grid view is paused before the fragment's own onPause runs.
		if (mGridView != null) {
			mGridView.pause();
		}
		super.onPause();
	}

	@Override
	public void onActivited() {
		// Clears the texture at mSelectedViewId at once, then on the UI thread sets it again from
		// mPictureList and resets the id to -1; with no pending selection the id stays -1 and only
		// the clearing call is made.
		if (mGridView != null) {
			mGridView.setTextureAtChild(mSelectedViewId, null);
		}
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mSelectedViewId >= 0) {
					if (mGridView != null) {
						mGridView.setTextureAtChild(mSelectedViewId, mPictureList.get(mSelectedViewId));
					}
					mSelectedViewId = -1;
				}

			}
		});
	}

	@Override
	public void onDeactivated() {
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public void onChangeLayoutStyle(int style) {
		// Only posts a runnable with no body; style changes from mCollageView go to the anonymous
		// listener set in onCreateView.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
			}
		});
	}

	@Override
	public void refreshOneImage(int index, List<CollagePictureInfoVO> imageVO) {

	}

	@Override
	public void refreshLinkImages(List<CollagePictureInfoVO> list) {

	}

	@Override
	public void onCompletedToLodeXMLResource() {
		// Runs after the grid finishes loading a layout: picture i goes to child i, so three Uris
		// fill children 0, 1 and 2. The loading indicator stays up one more second, and hiding it
		// is skipped if the fragment was detached by then.
		int index = 0;
		for (Uri uri : mPictureList) {
			if (mGridView != null) {
				mGridView.setTextureAtChild(index, uri);
				index++;
			}
		}
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (getActivity() == null) {
					return;
				}

				((BaseActivity) getActivity()).hideLoading();
			}
		}, 1000);
	}

	@Override
	public void clearImageViewBitmap() {
	}

	public void setSelectedPicture(int mClickedItemId, Uri selectedItem) {
		// An index inside the list replaces that entry and keeps the size; an index equal to the
		// size appends, so a list of 3 with index 3 grows to 4. A larger index makes ArrayList.add
		// throw. The index is then kept for onActivited, and the new Uri is set on that grid
		// child.
		if (mClickedItemId < mPictureList.size()) {
			mPictureList.remove(mClickedItemId);
		}
		mPictureList.add(mClickedItemId, selectedItem);
		mSelectedViewId = mClickedItemId;

		if (mGridView != null) {
			mGridView.setTextureAtChild(mClickedItemId, mPictureList.get(mClickedItemId));
		}
	}

	private boolean isSavable() {
		// True whenever the collage view exists, so it turns false only after onDestroy clears it.
		if (mCollageView != null) {
			return true;
		} else {
			return false;
		}
	}
}
