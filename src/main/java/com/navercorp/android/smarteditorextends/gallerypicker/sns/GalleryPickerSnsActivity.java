/*
 * Shows the images of one SNS account in a grid, opens a swipeable full-screen preview, lets the
 * user pick images, uploads the picked ones and returns the uploaded list as the activity result.
 * onCreate reads the SnsType and extras, builds the views, sets the column count, gets the shared
 * API request object and creates the grid adapter and list loader before it starts loading. The
 * loader callback sets up the preview pager on the first load and appends every later page to the
 * grid. Tapping attach hands the picked images to the uploader, whose listener advances a progress
 * dialog and ends in uploadFinished. A 204 or 401 load error opens an agreement screen, and its
 * result either reloads the list or closes the activity.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.sns;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerDefaultConfigs;
import com.navercorp.android.smarteditorextends.gallerypicker.R;
import com.navercorp.android.smarteditorextends.gallerypicker.dialogs.ResizeProgressDialogFragment;
import com.navercorp.android.smarteditorextends.gallerypicker.sns.imageuploader.ImageUploadProgressListener;
import com.navercorp.android.smarteditorextends.gallerypicker.sns.imageuploader.SnsImageUploader;
import com.navercorp.android.smarteditorextends.gallerypicker.sns.network.SESnsApi;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerBaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class GalleryPickerSnsActivity extends GalleryPickerBaseActivity implements View.OnClickListener {

	/**
	 * Request code for the agreement screen; onActivityResult uses it to choose between reloading
	 * the list and closing.
	 */
	public static final int REQUEST_CODE_SNS_AGREEMENT = 30001;

	private View attachBtn;

	private GridView mGridView;
	private int mColumnNum;

	private SnsGalleryGridAdapter mGridAdapter;

	private View mRelativeLayoutPreview;
	private ViewPager mPreviewPager;
	private SnsGalleryPreviewPagerAdapter mPreviewPagerAdapter;

	private View mLayerHeader;
	private int mOpenedPivotX;
	private int mOpenedPivotY;

	/**
	 * Set when hidePager starts the shrink and cleared by the animation's end listener, so
	 * repeated back presses during the 400 ms animation do not start a second one.
	 */
	private boolean hideAnimationStart = false;
	/**
	 * Makes afterInitGridAdapter run only on the first onLoadFinished and not again for pages
	 * added by loadMoreImageList.
	 */
	private boolean initListLoaded = false;

	private SnsType snsType;
	private SESnsApi snsApiRequest;
	private SnsImageListLoader snsImageListLoader;
	private SnsImageUploader snsImageUploader;

	/**
	 * Starts true, is cleared when an upload starts and is set again by the dialog's cancel
	 * button; uploadFinished sets no result while it is true.
	 */
	private boolean isUploadRequestCanceled = true;

	private View mBtnPick;

	// 갤러리 첨부시 첨부 갯수 제한 여부
	private boolean attachOnlyOne;
	// 갤러리 앨범 가능 파일크기
	private long availableFileSize;
	// 동시 첨부 이미지 갯수
	private int attachImageCount;

	private View mNoImageLayout;

	/**
	 * With nothing picked the activity closes without setting a result; otherwise the upload flow
	 * starts, and the activity closes later in uploadFinished.
	 */
	private void checkImageListAndAttatch() {

		ArrayList<SnsImageResult.SnsImage> pickedGalleryArrayList = getPickedGalleryArrayList();
		if (pickedGalleryArrayList == null || pickedGalleryArrayList.size() == 0) {
			finish();
		} else {
			finish(pickedGalleryArrayList);
		}

	}

	/**
	 * 태블릿 여부에 따라 그리드 열 개수를 정한다.
	 */
	private void checkIsTablet() {
		if (getResources().getBoolean(R.bool.gp_isTablet)) {
			// The column count is also passed to the grid adapter in initFields, so this must run
			// before initFields, as it does in onCreate.
			mColumnNum = 4;
		} else {
			mColumnNum = 3;
		}
		mGridView.setNumColumns(mColumnNum);
	}

	/**
	 * Despite the name, this overload does not close the activity; it shows the progress dialog
	 * and starts the upload.
	 */
	private void finish(final ArrayList<SnsImageResult.SnsImage> list) {

		// NOTE: sns 첨부하면 resize 진행 다이얼로그 띄울것
		final ResizeProgressDialogFragment dialog = new ResizeProgressDialogFragment();
		dialog.setOnCancelButtonClickListener(view -> {
			isUploadRequestCanceled = true;
			getSnsImageUploader().cancel();
		});
		Bundle args = new Bundle();
		// The dialog receives the picked count, and each onProgress or onFailed call advances it
		// by one, so for 5 images with 1 failure it advances five times.
		args.putInt("com.navercorp.android.ugceditor.resize.list.size", list.size());
		dialog.setArguments(args);
		dialog.showValid(getSupportFragmentManager(), "sns resize dialog");
		// Cleared after the dialog is shown and before the upload is requested, so that completion
		// is not ignored as if cancelled.
		isUploadRequestCanceled = false;

		getSnsImageUploader().requestUpload(list, new ImageUploadProgressListener(){
			// The list and the counter are thread-safe types, so callbacks that run concurrently
			// can add and count without losing updates.
			public List<SnsUploadedImage> successList = Collections.synchronizedList(new ArrayList<SnsUploadedImage>());
			private AtomicInteger failedCount = new AtomicInteger(0);

			@Override
			public void onCompleted() {
				try {
					// Dismisses the dialog only while it is visible; an exception from the
					// dismissal is logged so that uploadFinished still runs.
					if (dialog.isVisible()) {
						dialog.dismissAllowingStateLoss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				uploadFinished(successList, failedCount.get());
			}

			@Override
			public void onProgress(SnsImageResult.SnsImage originImage, SnsUploadedImage uploadedImage) {
				successList.add(uploadedImage);
				if(dialog.isVisible()){
					dialog.increaseProgress();
				}
			}

			@Override
			public void onFailed(SnsImageResult.SnsImage originImage) {
				if(dialog.isVisible()) {
					dialog.increaseProgress();
				}
				failedCount.incrementAndGet();
			}
		});
	}

	/**
	 * 선택된 사진 목록을 가져온다.
	 */
	private ArrayList<SnsImageResult.SnsImage> getPickedGalleryArrayList() {
		// Copies the adapter's picked images into a new list and returns an empty list, never
		// null, when the adapter or its picked list is missing.
		ArrayList<SnsImageResult.SnsImage> pickedArrayList = new ArrayList<>();
		if (mGridAdapter != null && mGridAdapter.getPickedList() != null) {
			for (SnsImageResult.SnsImage image : mGridAdapter.getPickedList()) {
				pickedArrayList.add(image);
			}
		}
		return pickedArrayList;
	}

	/**
	 * Shrinks the preview toward the pivot saved by showPager while fading it out; the listener
	 * installed by setInvisibleAnimation hides the view when the shrink ends.
	 */
	private void hidePager() {
		if (hideAnimationStart == true) {
			return;
		}
		hideAnimationStart = true;
		ScaleAnimation shrink = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, mOpenedPivotX, mOpenedPivotY);
		shrink.setDuration(400);
		// The listener must be attached to the shrink before the set starts, or the preview would
		// stay visible and hideAnimationStart would never be cleared.
		setInvisibleAnimation(mRelativeLayoutPreview, shrink);

		AlphaAnimation fade = new AlphaAnimation(1.0f, 0.0f);
		fade.setDuration(400);

		AnimationSet set = new AnimationSet(false);
		set.addAnimation(fade);
		set.addAnimation(shrink);
		mRelativeLayoutPreview.startAnimation(set);
	}

	/**
	 * 엑티비티 생성 초기 변수 바인딩
	 */
	private void initVariables(Bundle extra) {

		// The defaults apply when an extra is absent: no single-image limit, size 0 and count 50;
		// availableFileSize is later passed to the uploader.
		attachOnlyOne = extra.getBoolean("com.navercorp.android.ugceditor.write.attachOnlyOne", false);
		availableFileSize = extra.getLong("com.navercorp.android.ugceditor.write.galleyAvailableFileSize", 0);
		attachImageCount = extra.getInt("com.navercorp.android.ugceditor.media.gallerypicker.clipEditorAttachImageCount", 50);
	}

	private void initView(SnsType snsType) {
		attachBtn = findViewById(R.id.imageview_picker_attatch);
		TextView snsName = (TextView) findViewById(R.id.textview_picker_sns_name);
		View closeButton = findViewById(R.id.imageview_gallery_picker_close);
		mGridView = (GridView) findViewById(R.id.gridview_gallery_picker);
		mRelativeLayoutPreview = findViewById(R.id.relativelayout_gallery_picker_preview);
		mPreviewPager = (ViewPager) findViewById(R.id.viewpager_gallery_picker);

		View previewBackBtn = findViewById(R.id.imageview_gallery_picker_back_to_list);

		mBtnPick = findViewById(R.id.imageview_gallery_picker_pick);

		mLayerHeader = findViewById(R.id.gallery_picker_layout_header);

		mNoImageLayout = findViewById(R.id.gp_no_sns_image);

		snsName.setText(snsType.stringId);
		// Attach stays disabled until something is picked; the select-count listener and
		// selectPhoto turn it on or off.
		attachBtn.setEnabled(false);

		closeButton.setOnClickListener(this);
		attachBtn.setOnClickListener(this);
		previewBackBtn.setOnClickListener(this);
		mBtnPick.setOnClickListener(this);
	}

	/**
	 * Toggles the image that the preview pager currently shows; only when togglePicker reports a
	 * change are the pick button and attach button updated.
	 */
	private void selectPhoto() {
		if (mGridAdapter == null) {
			return;
		}

		// The pager position is used directly as a grid adapter position.
		SnsImageResult.SnsImage item = mGridAdapter.getItem(mPreviewPager.getCurrentItem());
		if (mGridAdapter.togglePicker(item)) {
			if (mBtnPick.isSelected()) {
				mBtnPick.setSelected(false);
			} else {
				GalleryPickerDefaultConfigs.sendNclicks("3ap.sel");
				mBtnPick.setSelected(true);
			}
			attachBtn.setEnabled((mGridAdapter.getPickedList().size() != 0));
		}

	}

	/**
	 * Packs the uploaded images, attach type 4 and the failure count into the result Intent,
	 * unless the upload was cancelled.
	 */
	private void uploadFinished(List<SnsUploadedImage> uploadedList, int failedCount) {
		// 업로드 중단 요청이 있었던 경우에는 결과화면으로 돌아가지 않도록 함.
		if (isUploadRequestCanceled) {
			return;
		}
		Intent intent = new Intent();
		// Copied into an ArrayList because putParcelableArrayListExtra needs one, while the
		// uploader's results are held in a synchronized List.
		intent.putParcelableArrayListExtra("com.navercorp.android.ugceditor.attachList", new ArrayList<>(uploadedList));
		intent.putExtra("com.navercorp.android.ugceditor.write.attachType", 4);
		intent.putExtra("com.navercorp.android.ugceditor.sns.image.attach.failed.count", failedCount);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 초기에 리스트를 만들어 놓은 후 시점에서 실행됨
	 */
	public void afterInitGridAdapter() {

		// Stops here if the activity is already closing, so a load that ends after the user left
		// does not touch the views.
		if (isFinishing()) {
			return;
		}
		// Scrolls the grid to the top and creates the preview pager once the first page of images
		// has arrived.
		mGridView.setSelection(0);

		initPreviewPager();

	}

	public SnsGalleryGridAdapter getGridAdapter() {
		return mGridAdapter;
	}

	/**
	 * Created lazily from snsApiRequest and availableFileSize, so it must first be called after
	 * onCreate has set them; the cancel button reuses the same instance.
	 */
	public SnsImageUploader getSnsImageUploader() {
		if (snsImageUploader == null) {
			snsImageUploader = new SnsImageUploader(this, snsApiRequest, availableFileSize);
		}
		return snsImageUploader;
	}

	/**
	 * Needs mColumnNum, snsApiRequest and snsType to be set first; onCreate calls it only after a
	 * non-null API request was obtained.
	 */
	public void initFields() {
		mGridAdapter = new SnsGalleryGridAdapter(this, attachOnlyOne, mColumnNum);
		mGridView.setAdapter(mGridAdapter);
		mGridAdapter.setOnSelectCountChangeListener(new SnsGalleryGridAdapter.OnSelectCountChangeListener() {
			@Override
			public void onChanged(int selectCount) {
				attachBtn.setEnabled(selectCount != 0);
			}
		});

		snsImageListLoader = new SnsImageListLoader(this, snsApiRequest, snsType.providerName, snsImageLoaderCallback());
	}

	/**
	 * 좌우 스와이프로 사진을 보여주는 뷰페이저 초기화
	 */
	public void initPreviewPager() {
		// Reuses the existing pager adapter, so calling this again does not lose its decode state.
		if (mPreviewPagerAdapter == null) {
			mPreviewPagerAdapter = new SnsGalleryPreviewPagerAdapter(this);
		}

		mPreviewPager.setAdapter(mPreviewPagerAdapter);

		mPreviewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the pick button in step with whether the newly shown image is picked.
				if (mGridAdapter == null) {
					return;
				}

				SnsImageResult.SnsImage item = mGridAdapter.getItem(position);
				if (mGridAdapter.isPickedPhoto(item)) {
					mBtnPick.setSelected(true);
				} else {
					mBtnPick.setSelected(false);
				}
			}
		});
	}

	/**
	 * Starts another load; the results pass through the same callback, which appends them to the
	 * grid.
	 */
	public void loadMoreImageList() {
		snsImageListLoader.startLoading();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// OK reloads the list, RESULT_FAIL passes the failure on, RESULT_GROUP_ID shows a warning,
		// and any other code, including a cancelled screen, asks for integration; all but OK close
		// the activity.
		if (requestCode == REQUEST_CODE_SNS_AGREEMENT) {
			if (resultCode == Activity.RESULT_OK) {
				loadMoreImageList();
			} else if (resultCode == SnsIntergrationActivity.RESULT_FAIL) {
				setResult(SnsIntergrationActivity.RESULT_FAIL);
				finish();
			} else if (resultCode == SnsIntergrationActivity.RESULT_GROUP_ID) {
				Toast.makeText(this, R.string.gp_sns_warning_group_id, Toast.LENGTH_SHORT).show();
				finish();
			} else {
				// The message is filled in with the display name of the current SNS.
				Toast.makeText(this, String.format(getString(R.string.snsgpicker_toast_need_intergrate),
						getString(snsType.stringId)), Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// While the preview is showing, back closes only the preview and not the activity.
		if (mPreviewPager.isShown()) {
			hidePager();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.imageview_gallery_picker_close) {
			finish();
		} else if (id == R.id.imageview_gallery_picker_pick) {
			selectPhoto();
		} else if (id == R.id.imageview_picker_attatch) {
			GalleryPickerDefaultConfigs.sendNclicks("3ap.attach");
			checkImageListAndAttatch();
		} else if (id == R.id.imageview_gallery_picker_back_to_list) {
			hidePager();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gp_sns_gallery_picker);

		Intent intent = getIntent();
		this.snsType = (SnsType) intent.getSerializableExtra("com.navercorp.android.ugceditor.snstype");
		// A missing SnsType and the NCLOUD photo and video types close the activity at once,
		// before any view or loader is set up.
		if (snsType == null) {
			finish();
			return;
		}
		if (SnsType.NCLOUD_PHOTO.equals(snsType) || SnsType.NCLOUD_VIDEO.equals(snsType)) {
			finish();
			return;
		}

		initVariables(intent.getExtras());
		initView(snsType);
		checkIsTablet();
		try{
			snsApiRequest = GalleryPickerDefaultConfigs.getInstance().getSnsApiRequest();
			if (snsApiRequest == null) {
				// A missing API request is turned into an exception so that the same catch shows
				// the network toast and closes the activity.
				throw new NullPointerException();
			}
			initFields();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, getString(R.string.gallerypicker_toast_image_loading_failed_network), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// Loading starts only after initFields has created the loader without failing.
		snsImageListLoader.startLoading();
	}

	/**
	 * Only installs the listener; the caller starts the animation. When it ends, the view is
	 * hidden and hideAnimationStart is cleared.
	 */
	public void setInvisibleAnimation(final View v, final Animation anim) {
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.INVISIBLE);
				hideAnimationStart = false;
			}
		});
	}

	/**
	 *
	 * @param selectedPosition 클릭된 Grid 셀의 bitmap index
	 * @param openedPivotX 확대 scale화를 애니메이션 효과 X축 기준
	 * @param openedPivotY 확대 scale화를 애니메이션 효과 Y축 기준
	 */
	public void showPager(int selectedPosition, int openedPivotX, int openedPivotY) {
		// Does nothing before the first load, because the pager adapter is created only in
		// afterInitGridAdapter.
		if (mGridAdapter == null || mPreviewPagerAdapter == null) {
			return;
		}

		if (mGridAdapter.isPickedPhoto(selectedPosition)) {
			mBtnPick.setSelected(true);
		} else {
			mBtnPick.setSelected(false);
		}

		mOpenedPivotX = openedPivotX;
		mOpenedPivotY = openedPivotY;
		mRelativeLayoutPreview.setVisibility(View.VISIBLE);
		// Grows the preview from 10% to full size around the tapped cell's pivot; hidePager
		// reverses this with the saved pivot.
		ScaleAnimation expand = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, openedPivotX, openedPivotY);
		expand.setDuration(400);

		AlphaAnimation fade = new AlphaAnimation(0.0f, 1.0f);
		fade.setDuration(400);
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(fade);
		set.addAnimation(expand);
		mRelativeLayoutPreview.startAnimation(set);

		// false jumps straight to the tapped image instead of scrolling through the pages in
		// between.
		mPreviewPager.setCurrentItem(selectedPosition, false);

		// Image decoding is switched on when the preview is first opened, and the adapter is
		// notified so that existing pages reload with images.
		if (mPreviewPagerAdapter.isDecodeAllowed() == false) {
			mPreviewPagerAdapter.startDecodeImage();
			mPreviewPagerAdapter.notifyDataSetChanged();
		}
	}

	public SnsImageListLoader.LoaderCallback snsImageLoaderCallback() {
		return new SnsImageListLoader.LoaderCallback() {

			@Override
			public void onStartLoading() {
				showLoading();
			}

			@Override
			public void onStopLoading() {
				hideLoading();
			}

			@Override
			public void onLoadFinished(ArrayList<SnsImageResult.SnsImage> snsList) {
				// On the first load the pager is set up before the media is added, and later pages
				// skip this step.
				if (initListLoaded == false) {
					afterInitGridAdapter();
					initListLoaded = true;
				}

				mGridAdapter.addMedia(snsList);
				mGridAdapter.notifyDataSetChanged();

				// The empty-state layout depends on the total count after appending, so it appears
				// only when no image has been loaded at all.
				if (mGridAdapter.getCount() == 0){
					mNoImageLayout.setVisibility(View.VISIBLE);
				} else {
					mNoImageLayout.setVisibility(View.GONE);
				}

				// Refreshes the pager so that newly appended images can be swiped to.
				if (mPreviewPagerAdapter != null) {
					mPreviewPagerAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onError(int errorCode) {
				// 204 and 401 are treated as needing agreement and open the agreement screen; any
				// other code only shows a toast and leaves the activity open.
				if (errorCode == 204 || errorCode == 401) {
					startActivityForResult(SnsIntergrationActivity.createAgreementActivityIntent(GalleryPickerSnsActivity.this, snsType.providerName),
							REQUEST_CODE_SNS_AGREEMENT);
				} else {
					Toast.makeText(GalleryPickerSnsActivity.this,
							getString(R.string.gallerypicker_toast_image_loading_failed_network),
							Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	@Override
	public void finish() {
		super.finish();
	}
}
