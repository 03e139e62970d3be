/*
 * Runs a media picker screen: a grid of gallery items filtered by a folder list, a full-screen
 * preview pager, and actions that attach, edit, collage, capture or link media. Chosen items go
 * back to the hosting activity as its result. Launch arguments read in onCreateView fix the media
 * type (0 for photos, 1 for videos), the target image width and the size limits; onViewCreated
 * then wires views, adapters and listeners in a fixed order. Pick state lives in the grid adapter,
 * which the preview pager, the count-driven buttons and the attach paths read. Photos wider than
 * the target are rewritten by ResizeAsyncTask before the result is set, and results from the
 * camera, camcorder, collage and editor activities come back through onActivityResult into the
 * same finish path.
 */
package com.nhn.android.post.media.gallerypicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.navercorp.android.permissionlib.PermissionUtil;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.MediaStoreUtils;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.GalleryPickerImageLoader;
import com.nhn.android.post.comm.PostToast;
import com.nhn.android.post.comm.customview.SafeOrigViewPager;
import com.nhn.android.post.comm.preference.GeneralPreference;
import com.nhn.android.post.comm.preference.PreferenceManager;
import com.nhn.android.post.constants.MugRequestCode;
import com.nhn.android.post.imageviewer.tools.ImageUtils;
import com.nhn.android.post.imageviewer.util.DataManagerUtils;
import com.nhn.android.post.media.BroadcastUtils;
import com.nhn.android.post.media.gallerypicker.imageeditor.ImageEditorActivity;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.CollageEditorActivity;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.CollagePictureInfoVO;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.tools.AsyncExecutor;
import com.nhn.android.post.tools.PostAnimationUtil;
import com.nhn.android.post.tools.graphics.ExifUtils;
import com.nhn.android.post.tools.graphics.ViewUtil;
import com.nhn.android.post.util.FileSizeUtil;
import com.nhn.android.post.write.VideoLinkDialogFragment;
import com.nhn.android.post.write.attach.PostImageSizeType;
import com.nhn.android.post.write.video.VideoLinkResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class GalleryPickerFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Free space in MB held in reserve; checkDiskMemoryIsNotEnough adds it to every estimate, in
	 * all three of its cases.
	 */
	private static final int DEFAUL_BUFFER_DISK_MEMORY_IN_MB_10 = 10;

	/**
	 * Multiplier on the real total file size when editing at original size: 4 MB of picked images
	 * needs 4 * 1.5 + 10 = 16 MB free.
	 */
	private static final double IMAGE_EXPECT_FACTOR_1_5 = 1.5;

	/**
	 * Assumed MB per image when output is scaled, so the space needed is count * 3 + 10.
	 */
	private static final long IMAGE_EXPECT_SIZE_IN_MB_3 = 3;

	/**
	 * Fixed collage estimate: the collage check needs 5 + 10 = 15 MB free, however many images are
	 * picked.
	 */
	private static final int IMAGE_EXPECT_COLLAGE_MAX_DISK_MEMORY_IN_MB_5 = 5;

	private static final int COLUMN_NUM_TABLET = 4;

	private static final int COLUMN_NUM_NON_TABLET = 3;

	/**
	 * Codes for checkDiskMemoryIsNotEnough. startImageEditor passes the literal 1, which matches
	 * ACTION_SIMPLE_EDIT, and startCollage passes the literal 2, which matches ACTION_COLLAGE.
	 */
	private static final int ACTION_ATTATCH = 0;

	private static final int ACTION_SIMPLE_EDIT = 1;

	private static final int ACTION_COLLAGE = 2;

	/**
	 * Grid point the preview grew from. showPager sets it and hidePager reuses it, so the preview
	 * shrinks back to the same spot.
	 */
	private int mOpenedPivotX;

	private int mOpenedPivotY;

	private ImageView mBtnClose;

	private TextView mTextBucketName;

	private View mLinearLayoutBucketName;

	private View mBucketArrow;

	private View mRelativeLayoutPreview;

	private GalleryPreviewPagerAdapter mPreviewPagerAdapter;

	private ListView mListView;

	private int mColumnNum;

	private ImageView mBtnAttatch;

	private View mBtnPick;

	private View mBtnBackToList;

	/**
	 * Media type from the launch arguments: 0 is the photo album and 1 the video album (see
	 * isPhotoAlbumType and isVideoAlbumType). It also picks the finish path and is echoed back in
	 * the result.
	 */
	private int mType;

	private GalleryPickerImageLoader mImageLoader;

	private View mBtnCheckMakePageEach;

	private View mLayerCheckMakePageEach;

	/**
	 * Prefix for resized copies. ResizeAsyncTask appends the source file name directly to it, so
	 * it acts as a directory path that includes the trailing separator. When it is null, attaching
	 * skips resizing entirely.
	 */
	private String mResizedImagePath;


	/**
	 * 이미지 사이즈 타입
	 */
	private PostImageSizeType mImageSizeType;

	private GalleryBucketAdapter mBucketListAdapter;

	private GalleryGridAdapter mGridAdapter;

	private SafeOrigViewPager mPreviewPager;


	private GalleryPickerFragmentEventListener eventListener;

	/**
	 * Shared guard for hidePager and hideBucketList. It is set when a hide animation starts and
	 * cleared in that animation's end listener, so a second hide request during the animation is
	 * ignored.
	 */
	private boolean hideAnimationStart = false;

	private View mBtnSimpleEdit;

	private View mBtnCollage;

	private View mLayerHeader;

	private boolean attachOnlyOne;

	private boolean isCropRatioFixed;

	private boolean previewMode;

	private boolean isPostTemplateSimpleType;

	private View mLayerToolTip;

	private View mBtnCloseToolTip;

	private View mBtnVideoLink;

	private View mLayoutPhotoMenu;

	/**
	 * Vertical travel in pixels the finger must exceed before the grid touch listener reports a
	 * direction.
	 */
	private int touchSlop;

	private GridView mGridView;

	/**
	 * Byte budget from the launch arguments; it defaults to 0 when absent. finish rejects a
	 * selection whose files sum above it, and isMediaOverSize uses it for image comments.
	 */
	private long availableFileSize;

	/**
	 * Count of images already attached, passed in by the caller. When it is above 0, the
	 * make-page-each check starts cleared.
	 */
	private int attachImageCount = 0;

	/**
	 * Output path for a captured photo. showTakePhotoView sets it before starting the camera and
	 * onActivityResult reads it back; after a camcorder capture it is overwritten with the
	 * resolved video path.
	 */
	private String capturedImagePath = "";

	private boolean isImageComment;

	public static GalleryPickerFragment newInstance() {
		return new GalleryPickerFragment();
	}

	/**
	 * The one named camera package gets its own capture action, bound with setPackage. Any other
	 * name, including null or empty, falls back to the standard ACTION_IMAGE_CAPTURE intent.
	 */
	public static Intent getCaptureIntent(String packageName) {
		Intent intent;
		if (StringUtils.isNotEmpty(packageName) && StringUtils.equals(packageName, "jp.naver.linecamera.android")) {
			intent = new Intent("jp.naver.linecamera.android.IMAGE_CAPTURE");
			intent.setPackage(packageName);
		} else {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		}

		return intent;
	}

	private GeneralPreference getPreference() {
		return PreferenceManager.getInstance().getGeneralPreference();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Every option comes from the fragment arguments, so the fragment must be created with a
		// non-null Bundle. The size type falls back to SIZE_900's index when its key is missing.
		mType = getArguments().getInt("com.nhn.android.post.write.attachType");
		attachOnlyOne = getArguments().getBoolean("com.nhn.android.post.write.attachOnlyOne", false);
		mResizedImagePath = getArguments().getString("com.nhn.android.post.write.itemeditor.destImagePaths");
		mImageSizeType = PostImageSizeType.findIndex(
				getArguments().getInt("com.nhn.android.post.write.postImageSizeTypeIndex", PostImageSizeType.SIZE_900.getIndex()));
		isCropRatioFixed = getArguments().getBoolean("com.nhn.android.post.media.gallerypicker.imageeditor.cropRatioFixed", false);

		previewMode = getArguments().getBoolean("com.nhn.android.post.media.gallerypicker.previewMode", false);
		isPostTemplateSimpleType = getArguments().getBoolean("com.nhn.android.post.media.gallerypicker.isPostTemplateSimpleType", false);
		availableFileSize = getArguments().getLong("com.nhn.android.post.write.galleyAvailableFileSize", 0);
		attachImageCount = getArguments().getInt("com.nhn.android.post.media.gallerypicker.clipEditorAttachImageCount", 0);
		isImageComment = getArguments().getBoolean("com.nhn.android.post.media.gallerypicker.isImageComment", false);

		return inflater.inflate(R.layout.fragment_gallery_picker, null);
	}

	/**
	 * Uses 4 columns when the isTablet resource is true and 3 otherwise. It must run after
	 * initView, because it writes to mGridView.
	 */
	private void checkIsTablet() {
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        mColumnNum = isTablet ? COLUMN_NUM_TABLET : COLUMN_NUM_NON_TABLET;
		mGridView.setNumColumns(mColumnNum);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Order matters. Views are looked up first, and the column count needs mGridView.
		// initFields builds the grid adapter that refreshCount reads, and initToolTipLayer checks
		// whether initFields already hid the make-page-each layer.
		initView(view);
		checkIsTablet();
		initFields();
		setBtnListeners();
		refreshCount();
		initToolTipLayer();
		initTouchSlop();

		super.onViewCreated(view, savedInstanceState);
	}

	private void initTouchSlop() {
		touchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();
	}

	/**
	 * Builds the image loader, the bucket list adapter and the grid adapter, and attaches the
	 * grid's scroll and touch listeners. It then sets the header, the edit buttons and the
	 * make-page-each check from the launch options.
	 */
	public void initFields() {
		mImageLoader = new GalleryPickerImageLoader(getActivity());

		initBucketAdapter();
		mGridAdapter = new GalleryGridAdapter(this);

		mGridView.setAdapter(mGridAdapter);

    	mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

    	    @Override
    	    public void onScrollStateChanged(AbsListView view, int scrollState) {
    	    }

    	    @Override
    	    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    	    	if ( mGridAdapter == null ) {
    	    		return;
    	    	}

            	// Tells the grid adapter whether the first row is on screen, handing it the first
            	// child view when it is.
            	if ( firstVisibleItem == 0 ) {
               		mGridAdapter.whenTopIsVisible((ViewGroup) mGridView.getChildAt(0));
            	} else {
               		mGridAdapter.whenTopIsInvisible();
            	}

            	// Runs on every scroll callback while the last loaded item is visible, asking the
            	// adapter for the next page.
            	if ( firstVisibleItem + visibleItemCount >= totalItemCount ) {
            		mGridAdapter.loadMoreImageList();
            	}
    	    }
    	});

		mGridView.setOnTouchListener(getGridViewTouchListener());

		if (previewMode) {
			mLayerHeader.setVisibility(View.GONE);
			mGridAdapter.setPreviewMode(true);
		}

		initEditBtn();

        // The per-clip choice is restored from the preference only in the photo album. An existing
        // attach count then clears it, and hiding the layer below clears it again when the option
        // is not offered.
        if (getPreference().getPostEditorImagePerClip() && isPhotoAlbumType()) {
            mBtnCheckMakePageEach.setSelected(true);
        }

		if (attachImageCount > 0) {
			mBtnCheckMakePageEach.setSelected(false);
		}

		if (previewMode || attachOnlyOne || !isPhotoAlbumType() || isPostTemplateSimpleType) {
			hideLayerCheckMakePageEach();
		}
	}

	private void initToolTipLayer() {
		// The tooltip appears only when the layer is on screen and the preference says it has not
		// been closed before; closeToolTip sets that preference.
		if (mLayerCheckMakePageEach.isShown() && !getPreference().isShowedPostEditorGalleryOneByOneTooltip()) {
			mLayerToolTip.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Clears the selection as well as hiding the layer, because finish reads the button's selected
	 * state for the per-clip flag.
	 */
	private void hideLayerCheckMakePageEach() {
		mLayerCheckMakePageEach.setVisibility(View.GONE);
		mBtnCheckMakePageEach.setSelected(false);
	}

	private void initView(View view) {
		mGridView = (GridView) view.findViewById(R.id.gridview_gallery_picker);
		mBtnAttatch = (ImageView) view.findViewById(R.id.imageview_picker_attatch);
		mBtnClose = (ImageView) view.findViewById(R.id.imageview_gallery_picker_close);
		mRelativeLayoutPreview = view.findViewById(R.id.relativelayout_gallery_picker_preview);
		mPreviewPager = (SafeOrigViewPager) view.findViewById(R.id.viewpager_gallery_picker);
		mBtnBackToList = view.findViewById(R.id.imageview_gallery_picker_back_to_list);
		mListView = (ListView) view.findViewById(R.id.listview_gallery_picker);
		mBtnPick = view.findViewById(R.id.imageview_gallery_picker_pick);
		mBtnCheckMakePageEach = view.findViewById(R.id.btn_check_make_page_each);
		mLayerCheckMakePageEach = view.findViewById(R.id.layer_check_make_page_each);
		mLayerHeader = view.findViewById(R.id.gallery_picker_layout_header);
		mLinearLayoutBucketName = view.findViewById(R.id.linear_layout_picker_bucket);
		mBucketArrow = view.findViewById(R.id.imageview_picker_bucket_arrow);
		mTextBucketName = (TextView) view.findViewById(R.id.textview_picker_bucket_name);

		mLayerToolTip = view.findViewById(R.id.layout_tooltip);
		mBtnCloseToolTip = view.findViewById(R.id.btn_close_tooltip);

		mBtnSimpleEdit = view.findViewById(R.id.btn_gallery_picker_simple_edit);
		mBtnCollage = view.findViewById(R.id.btn_gallery_picker_collage);
		mBtnVideoLink = view.findViewById(R.id.layout_video_link);
		mLayoutPhotoMenu = view.findViewById(R.id.layout_photo_menu);
	}

	private void initEditBtn() {
		// Edit and collage are photo-only, and collage is also hidden when only one item may be
		// attached. The video album swaps the photo menu for the video link button.
		if (!isPhotoAlbumType()) {
			mBtnSimpleEdit.setVisibility(View.GONE);
			mBtnCollage.setVisibility(View.GONE);
		}

		if (attachOnlyOne) {
			mBtnCollage.setVisibility(View.GONE);
		}

		if (isVideoAlbumType()) {
			mBtnVideoLink.setVisibility(View.VISIBLE);
			mLayoutPhotoMenu.setVisibility(View.GONE);
		}
	}

	private void setBtnListeners() {
		mListView.setOnItemClickListener(this);
		mBtnBackToList.setOnClickListener(this);
		mLinearLayoutBucketName.setOnClickListener(this);
		mBtnPick.setOnClickListener(this);
		mBtnAttatch.setOnClickListener(this);
		mBtnClose.setOnClickListener(this);

		mBtnSimpleEdit.setOnClickListener(this);
		mBtnCollage.setOnClickListener(this);
		mLayerCheckMakePageEach.setOnClickListener(this);
		mBtnCloseToolTip.setOnClickListener(this);

		mBtnVideoLink.setOnClickListener(this);
	}

	/**
	 * Creates the pager adapter only once and only while attached to an activity, then reuses it.
	 * afterInitGridAdapter calls this for the photo album only.
	 */
	public void initPreviewPager() {
		if (mPreviewPagerAdapter == null && getActivity() != null) {
			mPreviewPagerAdapter = new GalleryPreviewPagerAdapter(this);
		}

		mPreviewPager.setAdapter(mPreviewPagerAdapter);
		mPreviewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if ( mGridAdapter == null ) {
					return;
				}

				// Pager positions are one less than photo list indices: showPager opens at index -
				// 1, so pager position p maps back to list entry p + 1. The pick button mirrors
				// that item's picked state.
				GalleryItem item = mGridAdapter.getPhotoList().get(position + 1);
				mBtnPick.setSelected(mGridAdapter.isPickedPhoto(item));
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * The first ACTION_MOVE of a gesture, not ACTION_DOWN, sets the reference Y. Once the finger
	 * is more than touchSlop away, touchMoved is called once per gesture, with true for upward
	 * travel. Example: reference 500 and current 470 give 30, so touchMoved(true) is called.
	 * Returning false leaves scrolling to the grid.
	 */
	private View.OnTouchListener getGridViewTouchListener() {

		return new View.OnTouchListener() {
			float downY = 0;
			boolean firstMove = true;
			boolean notifyEvent = false;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					if (firstMove) {
						downY = event.getY();
						firstMove = false;
						return false;
					}

					float y = event.getY();
					float calculated = downY - y;
					if ( Math.abs(calculated) > touchSlop && eventListener != null ) {
							if ( !notifyEvent ) {
								eventListener.touchMoved(calculated >= 0.f);
								notifyEvent = true;
					}
				}
					return false;
				case MotionEvent.ACTION_CANCEL:
				// Up and cancel reset all three fields, so the next gesture starts fresh.
				case MotionEvent.ACTION_UP:
					downY = 0;
					firstMove = true;
					notifyEvent = false;
					break;
				}

				return false;
			}
		};

	}

	public void refreshCount() {

		if (mGridAdapter == null) {
			return;
		}

		setButtonByCount(mGridAdapter.getPickedList().size());
	}

	/**
	 * With 0 picks both buttons are disabled; with 1 only simple edit is enabled. With 2 to 4
	 * collage is enabled, and with 5 or more it is disabled. For 2 or more picks, the simple edit
	 * button keeps whatever state it was last given.
	 */
	private void setButtonByCount(int count) {

		if ( count == 0 ) {
			mBtnSimpleEdit.setEnabled(false);
			mBtnCollage.setEnabled(false);
		} else if (count == 1) {
			mBtnSimpleEdit.setEnabled(true);
			mBtnCollage.setEnabled(false);
		} else {
			mBtnCollage.setEnabled(count >= 2 && count <= 4);
		}

	}

	/**
	 * Reads getItem(0), so the bucket adapter must have at least one entry; that first bucket name
	 * is shown as the starting folder.
	 */
	private void initBucketAdapter() {
		mBucketListAdapter = new GalleryBucketAdapter(this);
		if (mListView != null) {
			mListView.setAdapter(mBucketListAdapter);
			mTextBucketName.setText(mBucketListAdapter.getItem(0).getBucket());
		}
	}

	/**
	 * Opens the preview for grid index index. It fades in and scales from 10% to full size over
	 * 400 ms around the tapped cell's pivot. The pager jumps without smooth scrolling to index -
	 * 1. mPreviewPagerAdapter is used without a null check, so initPreviewPager must have run.
	 * Decoding is switched on the first time the preview opens, and notifyDataSetChanged refreshes
	 * the pages.
	 */
	public void showPager(int index, int openedPivotX, int openedPivotY) {
		if (mGridAdapter == null) {
			return;
		}

		mBtnPick.setSelected(mGridAdapter.isPickedPhoto(index));

		mOpenedPivotX = openedPivotX;
		mOpenedPivotY = openedPivotY;

		mRelativeLayoutPreview.setVisibility(View.VISIBLE);
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, mOpenedPivotX, mOpenedPivotY);
		scaleAnimation.setDuration(400);

		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(400);

		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(alphaAnimation);
		animationSet.addAnimation(scaleAnimation);

		mRelativeLayoutPreview.startAnimation(animationSet);

		mPreviewPager.setCurrentItem(index - 1, false);

		if (!mPreviewPagerAdapter.isDecodeAllowed()) {
			mPreviewPagerAdapter.startDecodeImage();
			mPreviewPagerAdapter.notifyDataSetChanged();
		}
	}

	public void showBucketList() {
		mListView.setVisibility(View.VISIBLE);
		mListView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.pop_scale_up_from_top));

		mBucketArrow.startAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.rotate_180_degree_clockwise_from_0));
	}

	/**
	 * Plays showPager's animation in reverse toward the stored pivot. The end listener on the
	 * scale animation makes the preview INVISIBLE and clears hideAnimationStart.
	 */
	private void hidePager() {
		if (hideAnimationStart) {
			return;
		}
		hideAnimationStart = true;

		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, mOpenedPivotX, mOpenedPivotY);
		scaleAnimation.setDuration(400);
		setInvisibleAnimation(mRelativeLayoutPreview, scaleAnimation);

		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(400);

		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(alphaAnimation);
		animationSet.addAnimation(scaleAnimation);

		mRelativeLayoutPreview.startAnimation(animationSet);
	}

	/**
	 * Does nothing while another hide is running or when the list is already hidden. The list
	 * becomes GONE when the animation ends, and the arrow rotates back.
	 */
	private void hideBucketList() {
		if ( hideAnimationStart ) {
			return;
		}
		if ( !mListView.isShown() ) {
			return;
		}

		hideAnimationStart = true;
		Animation hideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.pop_scale_down_to_top);
		setGoneAnimation(mListView, hideAnim);
		mListView.startAnimation(hideAnim);
		mBucketArrow.startAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.rotate_180_degree_clockwise_from_minus_180));
	}

	/**
	 * Picking a folder updates the header label, switches the grid to that bucket's id and closes
	 * the list.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		requestNClicks(NClicksData.PPI_GFS, NClicksData.PMO_GFS);

		mTextBucketName.setText(mBucketListAdapter.getItem(position).getBucket());

		if (mGridAdapter != null) {
			mGridAdapter.changeBucket(mBucketListAdapter.getItem(position).getId());
		}
		hideBucketList();
	}

	/**
	 * Returns early if the fragment is no longer added, since the rest touches views and the
	 * activity. Otherwise it scrolls the grid to the top, sets up the preview pager for photos and
	 * refreshes the button states.
	 */
	public void afterInitGridAdapter() {
		if (!isAdded()) {
			return;
		}
		mGridView.setSelection(0);

		if (isPhotoAlbumType()) {
			initPreviewPager();
		}

		refreshCount();
	}

	/**
	 * Sends the picked paths to the editor. The disk check passes both the count and the paths
	 * because at original size the estimate uses the real file sizes.
	 */
	private void startImageEditor() {
		String[] requestPhotos = getPickedImagePaths();
		if (requestPhotos == null) {
			return;
		}

		int requestImageCount = requestPhotos.length;
		if (checkDiskMemoryIsNotEnough(1, requestImageCount, requestPhotos)) {
			return;
		}

		ImageEditorActivity.open(this, requestPhotos, mResizedImagePath, mImageSizeType, isCropRatioFixed, false);
	}

	/**
	 * Total size of the given files in megabytes.
	 */
	private float getImageTotalSizeInMB(String[] paths) {
		float totalSize = 0;

		for ( String filePath : paths ) {
			totalSize += (float)(new File(filePath)).length();
		}

		// Sums file lengths in bytes and divides by 1048576 bytes per MB. A missing file adds
		// nothing, because File.length returns 0 for it.
		return totalSize / 1048576f;
	}

	/**
	 * Only 2 to 4 picked images reach the collage editor, which matches the rule in
	 * setButtonByCount. Each path is wrapped in a CollagePictureInfoVO and sent with the size type
	 * index; the editor's result returns under IMAGE_COLLALGE.
	 */
	private void startCollage() {
		String[] requestPhotos = getPickedImagePaths();
		if (requestPhotos == null || requestPhotos.length < 2 || requestPhotos.length > 4) {
			return;
		}

		if (checkDiskMemoryIsNotEnough(2)) {
			return;
		}

		Intent intent = new Intent(getActivity().getApplicationContext(), CollageEditorActivity.class);
		ArrayList<CollagePictureInfoVO> list = new ArrayList<CollagePictureInfoVO>();
		for (String p : requestPhotos) {
			list.add(new CollagePictureInfoVO(getActivity().getApplicationContext(), p));
		}
		intent.putExtra("com.nhn.android.post.write.collage.requestImages", list);
		intent.putExtra("com.nhn.android.post.write.postImageSizeTypeIndex", mImageSizeType.getIndex());
		startActivityForResult(intent, MugRequestCode.IMAGE_COLLALGE);
	}

	/**
	 * For checks that need neither a count nor paths: the empty varargs make the total size 0.
	 */
	private boolean checkDiskMemoryIsNotEnough(int requestCode) {
		return checkDiskMemoryIsNotEnough(requestCode, 0);
	}

	/**
	 * Returns true and shows a toast when free space is below the estimate for the action.
	 * Example: attaching two over-size images at a scaled size needs 2 * 3 + 10 = 16 MB free. At
	 * SIZE_ORG the attach case never blocks, and unknown codes return false.
	 */
	private boolean checkDiskMemoryIsNotEnough(int requestCode, int imageCount, String... paths) {

		float availableSpaceOnSdCardInMb = DataManagerUtils.getAvailableSpaceOnSDCardInMB();
		float totalImageSizeInMB = getImageTotalSizeInMB(paths);

		switch (requestCode) {
		case ACTION_ATTATCH:

			if (mImageSizeType != PostImageSizeType.SIZE_ORG
					&& availableSpaceOnSdCardInMb < imageCount * IMAGE_EXPECT_SIZE_IN_MB_3
					+ DEFAUL_BUFFER_DISK_MEMORY_IN_MB_10) {
				Toast.makeText(getActivity(), getString(R.string.post_editor_gallery_not_enough_disk_memory),
						Toast.LENGTH_SHORT).show();
				return true;
			}

			return false;

		case ACTION_SIMPLE_EDIT:

			// At original size the estimate is the real total times 1.5 plus the reserve;
			// otherwise it is the fixed 3 MB per image plus the reserve.
			if (mImageSizeType == PostImageSizeType.SIZE_ORG) {
				if (availableSpaceOnSdCardInMb < totalImageSizeInMB * IMAGE_EXPECT_FACTOR_1_5
						+ DEFAUL_BUFFER_DISK_MEMORY_IN_MB_10) {
					Toast.makeText(getActivity(), getString(R.string.post_editor_gallery_not_enough_disk_memory),
							Toast.LENGTH_SHORT).show();
					return true;
				}
			} else {
				if (availableSpaceOnSdCardInMb < imageCount * IMAGE_EXPECT_SIZE_IN_MB_3
						+ DEFAUL_BUFFER_DISK_MEMORY_IN_MB_10) {
					Toast.makeText(getActivity(), getString(R.string.post_editor_gallery_not_enough_disk_memory),
							Toast.LENGTH_SHORT).show();
					return true;
				}
			}

			return false;

		case ACTION_COLLAGE:
			boolean isNotEnough =
					availableSpaceOnSdCardInMb < IMAGE_EXPECT_COLLAGE_MAX_DISK_MEMORY_IN_MB_5
					+ DEFAUL_BUFFER_DISK_MEMORY_IN_MB_10;

			if (isNotEnough) {
				Toast.makeText(getActivity(),
						getString(R.string.post_editor_gallery_not_enough_disk_memory),
						Toast.LENGTH_SHORT).show();
			}

			return isNotEnough;

		default:
			return false;
		}
	}

	/**
	 * Returns null when nothing is picked, and otherwise the non-blank paths in pick order;
	 * callers treat null as a reason to do nothing.
	 */
	private String[] getPickedImagePaths() {
		if (mGridAdapter == null) {
			return null;
		}

		ArrayList<GalleryItem> pickedList = mGridAdapter.getPickedList();

		if (pickedList == null || pickedList.isEmpty()) {
			return null;
		}

		List<String> imagePathList = new ArrayList<String>();
		for (GalleryItem item : pickedList) {
			if (StringUtils.isBlank(item.getPath())) {
				continue;
			}
			imagePathList.add(item.getPath());
		}
		return imagePathList.toArray(new String[imagePathList.size()]);
	}

	/**
	 * Unlike getPickedImagePaths, it never returns null and keeps blank paths as they are.
	 */
	private ArrayList<String> getPickedGalleryArrayList() {
		ArrayList<String> imagePathList = new ArrayList<String>();
		if (mGridAdapter == null || mGridAdapter.getPickedList() == null) {
			return imagePathList;
		}

		for (GalleryItem item : mGridAdapter.getPickedList()) {
			imagePathList.add(item.getPath());
		}

		return imagePathList;
	}

	public void showTakePhotoView(final String packageName) {
		NClicksHelper.requestNClicks(NClicksData.PPI_TAK);

		if (mGridAdapter == null) {
			return;
		}

		// When only one item may be attached, the current pick is dropped first, so the captured
		// photo takes its place.
		if (isAttachOnlyOne()) {
			mGridAdapter.removePickedOne();
		}

		PermissionUtil.checkPermission(getActivity(), Manifest.permission.CAMERA, new PermissionUtil.PermissionListener() {
			@Override
			public void onPermissionGranted() {
				Intent intent = getCaptureIntent(packageName);
				String fileName = DataManagerUtils.getTakePictureFileName();
				capturedImagePath = DataManagerUtils.getTakePictureFilePath(fileName);
				Uri saveUri;
				// Under scoped storage, a MediaStore URI is created and capturedImagePath is
				// resolved from it. Otherwise the folder is created and a FileProvider URI with
				// authority "package name + .provider" points at the file. If the folder cannot be
				// made, the camera is not started.
				if (MediaStoreUtils.isScopeStorageMode()) {
					saveUri = MediaStoreUtils.createImageUri(getContext(), fileName, DataManagerUtils.getRelativeTakenPictureLocation());
					capturedImagePath = MediaStoreUtils.uriToPath(getContext(), saveUri);
				} else {
					if (!DataManagerUtils.makeTakePictureFolder()) {
						return;
					}
					saveUri = FileProvider.getUriForFile(getContext(),
							getContext().getPackageName() + ".provider",
							new File(capturedImagePath)
					);
				}

				intent.putExtra(MediaStore.EXTRA_OUTPUT, saveUri);
				startActivityForResult(intent, MugRequestCode.WRITE_CAMERA_ID);
			}

			@Override
			public void onPermissionDenied() {

			}
		});
	}

	/**
	 * Sets no EXTRA_OUTPUT, so onActivityResult finds the recorded file from the URI it gets back.
	 */
	public void showTakeVideoView(final String packageName) {
		NClicksHelper.requestNClicks(NClicksData.PMO_TAK);

		PermissionUtil.checkPermission(getActivity(), Manifest.permission.CAMERA, new PermissionUtil.PermissionListener() {
			@Override
			public void onPermissionGranted() {
				Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				startActivityForResult(intent, MugRequestCode.WRITE_CAMCORDER_ID);
			}

			@Override
			public void onPermissionDenied() {

			}
		});
	}

	/**
	 * Back closes the folder list first, then the preview. It returns false when neither is open.
	 */
	public boolean onBackPressed() {
		if (mListView.isShown()) {
			hideBucketList();
			return true;
		}

		if (mPreviewPager.isShown()) {
			hidePager();
			return true;
		}

		return false;
	}

	/**
	 * Makes the view INVISIBLE rather than GONE, so it keeps its space in the layout, and releases
	 * the hide guard once the animation ends.
	 */
	public void setInvisibleAnimation(final View view, Animation animation) {

		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				view.setVisibility(View.INVISIBLE);
				hideAnimationStart = false;
			}
		});
	}

	public void setGoneAnimation(final View view, Animation animation) {

		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				view.setVisibility(View.GONE);
				hideAnimationStart = false;
			}
		});
	}


	/**
	 * Closes an open preview first, then opens the folder list or closes it if it is already
	 * shown; NClicks is requested only when the list opens.
	 */
	private void toggleFolderList() {
		if ( mPreviewPager.isShown() ) {
			hidePager();
		}

		if (mListView.isShown()) {
			hideBucketList();
		} else {
			requestNClicks(NClicksData.PPI_GFO, NClicksData.PMO_GFO);
			showBucketList();
		}
	}

	/**
	 * Toggles the item under the pager. togglePicker reports whether the pick state changed; only
	 * then is the button flipped, and PPI_PSE is requested for a new pick.
	 */
	private void selectPhoto() {
		if ( mGridAdapter == null ) {
			return;
		}

		GalleryItem currentSelectedItem = mGridAdapter.getPhotoList().get(mPreviewPager.getCurrentItem() + 1);
		boolean isRefresh = mGridAdapter.togglePicker(currentSelectedItem);

		if (isRefresh) {
			if (mBtnPick.isSelected()) { // 해제한 경우
				mBtnPick.setSelected(false);
			} else { // 선택한 경우
				NClicksHelper.requestNClicks(NClicksData.PPI_PSE);

				mBtnPick.setSelected(true);
			}
		}
	}

	/**
	 * Dispatches by view id every click listener set in setBtnListeners.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.linear_layout_picker_bucket: // 버킷(,폴더) 버튼을 클릭한 경우, 리스트를 아래로 펼치거나, 냄.
			toggleFolderList();

			break;
		case R.id.imageview_picker_attatch:
			requestNClicks(NClicksData.PPI_CON, NClicksData.PMO_CON);

			checkImageListAndAttatch();

			break;

		case R.id.imageview_gallery_picker_close:
			getActivity().finish();

			break;
		case R.id.imageview_gallery_picker_pick:
			selectPhoto();

			break;
		case R.id.imageview_gallery_picker_back_to_list:
			hidePager();

			break;

		case R.id.layer_check_make_page_each:
			toggleCheckMakePageEach();
			break;

		case R.id.btn_gallery_picker_simple_edit:
			NClicksHelper.requestNClicks(NClicksData.PPI_EDT);
			startImageEditor();
			break;

		case R.id.btn_gallery_picker_collage:
			NClicksHelper.requestNClicks(NClicksData.PPI_COL);
			startCollage();
			break;

		case R.id.btn_close_tooltip:
			closeToolTip();

			break;

		case R.id.layout_video_link:
			showVideoLinkDialog();
			break;

		default:
			break;
		}
	}

	/**
	 * Records in the preference that the tooltip was closed, so initToolTipLayer will not show it
	 * again, then hides it through PostAnimationUtil over 200.
	 */
	private void closeToolTip() {
		getPreference().setShowedPostEditorGalleryOneByOneTooltip(true);
		PostAnimationUtil.transVisibility(View.GONE, mLayerToolTip, 200);
	}

	/**
	 * Also stores the new state in the preference, so the next photo picker starts with it.
	 */
	private void toggleCheckMakePageEach() {
		boolean isSelected = mBtnCheckMakePageEach.isSelected();
		// 체크 안된 상태에서 체크하면 NClicks 호출.
		if (!isSelected) {
			NClicksHelper.requestNClicks(NClicksData.PPI_OIP);
		}
		mBtnCheckMakePageEach.setSelected(!isSelected);
        getPreference().setPostEditorImagePerClip(!isSelected);
	}

	/**
	 * SIZE_ORG, or no resize target, attaches the picks directly. Otherwise the picks wider than
	 * the target are counted, and resizing starts only if there is at least one.
	 */
	private void checkImageListAndAttatch() {
		if (mImageSizeType == PostImageSizeType.SIZE_ORG || mResizedImagePath == null) {
			finishWithoutResizing();
			return;
		}
		int needResizeItemCount = 0;
		for (String path : getPickedGalleryArrayList()) {
			if (isWidthOverSize(path)) {
				needResizeItemCount++;
			}
		}

		if (needResizeItemCount == 0) {
			finishWithoutResizing();
		} else {
			// The disk estimate counts only the images that will be rewritten. The task still gets
			// the whole list and passes narrow images through unchanged.
			if (checkDiskMemoryIsNotEnough(ACTION_ATTATCH, needResizeItemCount)) {
				return;
			}
			startResizingAndFInish(getPickedGalleryArrayList());
		}
	}

	/**
	 * Each adapter is released and nulled, so the null checks in the scroll, pager and click
	 * callbacks turn into no-ops. getImageLoader is called without a check, so initFields must
	 * have run.
	 */
	@Override
	public void onDestroy() {
		if (mGridAdapter != null) {
			mGridAdapter.onDestroy();
			mGridAdapter = null;
		}

		if (mPreviewPagerAdapter != null) {
			mPreviewPagerAdapter.onDestroy();
			mPreviewPagerAdapter = null;
		}

		if (mBucketListAdapter != null) {
			mBucketListAdapter.onDestroy();
			mBucketListAdapter = null;
		}

		if (mLayerToolTip != null) {
			mLayerToolTip.setBackgroundDrawable(null);
			mLayerToolTip = null;
		}

		getImageLoader().onDestroy();

		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored, and super is not called for them.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		ArrayList<String> collagedPath = new ArrayList<String>();

		switch (requestCode) {
		case MugRequestCode.WRITE_CAMERA_ID:
			// The path was stored before the camera started. The file goes to
			// BroadcastUtils.registFileToDb, then is resized together with the current picks; 1 is
			// added to the progress total for the extra photo.
			String imagePath = getCapturedImagePath();
			if (imagePath == null) {
				return;
			}

			BroadcastUtils.registFileToDb(getActivity(), new File(imagePath));

			ArrayList<String> pickedImageGalleryPathList = getPickedGalleryArrayList();
			pickedImageGalleryPathList.add(imagePath);
			startResizingAndFInish(pickedImageGalleryPathList, 1);
			break;

		case MugRequestCode.WRITE_CAMCORDER_ID:

			// The video path is resolved from the returned URI. Its location is read for the same
			// URI, and it is appended to a copy of the picks and returned directly, without
			// resizing.
			capturedImagePath = DataManagerUtils.getAbsolutePath(getActivity(), data.getData());

			if (capturedImagePath == null) {
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.add_shortcut), Toast.LENGTH_LONG).show();
				return;
			}

			GalleryItem galleryItem = new GalleryItem();
			galleryItem.setPath(capturedImagePath);

			galleryItem.setLocation(DataManagerUtils.getLocationFromMediaDB(getActivity(), data.getData()));

			ArrayList<GalleryItem> list = new ArrayList<GalleryItem>(mGridAdapter.getPickedList());
			list.add(galleryItem);

			Intent returnData = new Intent();
			returnData.putExtra("com.nhn.android.post.attachList", list);
			returnData.putExtra("com.nhn.android.post.write.attachType", mType);
			getActivity().setResult(Activity.RESULT_OK, returnData);

			getActivity().finish();
			break;

		case MugRequestCode.IMAGE_COLLALGE:
			// The collage editor returns one output path, which is attached as it is.
			collagedPath.add(data.getStringExtra("com.nhn.android.post.write.collage.destImagePaths"));
			finishWithoutResizing(collagedPath);
			break;
		case MugRequestCode.IMAGE_EDITOR:
			// Edited images are resized only if at least one is wider than the target; otherwise
			// they are returned unchanged.
			ArrayList<String> destinationImages = data.getStringArrayListExtra("com.nhn.android.post.write.itemeditor.destImagePaths");

			int needResizeImageCount = 0;
			for (String path2 : destinationImages) {
				if (isWidthOverSize(path2)) {
					needResizeImageCount++;
				}
			}

			if (needResizeImageCount == 0) {
				finishWithoutResizing(destinationImages);
			} else {
				startResizingAndFInish(destinationImages);
			}

			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void startResizingAndFInish(ArrayList<String> paths) {
		startResizingAndFInish(paths, 0);
	}

	/**
	 * Wraps the list in a one-element array for the task's varargs; imageCountFromCamera only
	 * enlarges the progress dialog's total.
	 */
	private void startResizingAndFInish(ArrayList<String> paths, int imageCountFromCamera) {
		AsyncExecutor.execute(new ResizeAsyncTask(imageCountFromCamera), new ArrayList[]{paths});
	}

	/**
	 * The photo album turns paths into new GalleryItems, while the video album returns the
	 * adapter's GalleryItem objects as they are. Other types do nothing.
	 */
	private void finishWithoutResizing() {
		if (mType == 0) {
			finishWithoutResizing(getPickedGalleryArrayList());
		} else if (mType == 1) {
			finish(mGridAdapter.getPickedList());
		}
	}

	/**
	 * Running sum of the selected file sizes, reset at the start of each finish call and read only
	 * there.
	 */
	private long finalFileSizeSum;

	/**
	 * Rejects the selection with a toast when the summed size exceeds availableFileSize; with the
	 * default of 0, any non-empty file fails. Otherwise it sets RESULT_OK with the items, the
	 * per-clip flag and the type, then closes the activity.
	 */
	private void finish(ArrayList<GalleryItem> paths) {
		finalFileSizeSum = 0;

		for (GalleryItem path : paths) {
			finalFileSizeSum += DataManagerUtils.getFileSize(path.getPath());
		}

		if (availableFileSize < finalFileSizeSum) {
			Toast.makeText(getActivity(),
					getString(R.string.post_editor_is_over_max_attach_size_argument,
							FileSizeUtil.convertByteToMb(availableFileSize)),
						Toast.LENGTH_LONG).show();
			return;
		}

		Intent intent = new Intent();
		intent.putExtra("com.nhn.android.post.attachList", paths);
		intent.putExtra("com.nhn.android.post.attachMakeEachClip", mBtnCheckMakePageEach.isSelected());
		intent.putExtra("com.nhn.android.post.write.attachType", mType);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	/**
	 * A null list closes the activity without setting a result. The per-clip toast appears only
	 * when the option is visible and selected and more than one image goes out. Ids come from
	 * indexOf, so a repeated path gets its first index: [a, b, a] gives 0, 1, 0.
	 */
	private void finishWithoutResizing(ArrayList<String> paths) {
		if ( paths == null ) {
			getActivity().finish();
			return;
		}

		if (mLayerCheckMakePageEach.isShown()) {
			if (mBtnCheckMakePageEach.isSelected() && (paths != null && paths.size() > 1) ) {
				PostToast.getInstance().showCenter(getActivity().getApplicationContext(),
					getString(R.string.post_editor_image_per_clip_message));
			}
		}

		ArrayList<GalleryItem> galleryItems = new ArrayList<GalleryItem>();
		for (String path : paths) {
			GalleryItem item = new GalleryItem(path);
			item.setId(String.valueOf(paths.indexOf(path)));
			galleryItems.add(item);
		}

		finish(galleryItems);
	}

	/**
	 * The result carries only the video link, with no attach list or type.
	 */
	private void finishVideoLinkAttach(VideoLinkResult videoLink){
		Intent intent = new Intent();
		intent.putExtra("com.nhn.android.post.galley.attach.videoLink", videoLink);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	/**
	 * Compares the width reported by ImageUtils.readThumbnailSize with the target width; an equal
	 * width is not over size.
	 */
	public boolean isWidthOverSize(String imagePath) {
		RectF thumbnailSize = ImageUtils.readThumbnailSize(imagePath);
		return thumbnailSize.width() > mImageSizeType.getWidth();
	}

	/**
	 * Type 0 images are over size at SIZE_ORG beyond a fixed byte limit, or, for image comments,
	 * beyond availableFileSize. Type 1 videos have their own fixed limit. A missing file, or any
	 * other type, is never over size.
	 */
	public boolean isMediaOverSize(String path, int type) {
		File file = new File(path);
		if (type == 0) {
			if ((mImageSizeType == PostImageSizeType.SIZE_ORG && file.exists() && file.length() > 20971520L)
					|| (file.exists() && isImageComment && file.length() > availableFileSize)) {
				return true;
			} else {
				return false;
			}
		} else if (type == 1) {
			if (file.exists() && file.length() > 314572800L) {
				return true;
			} else {
				return false;
			}
		}

		return false;
	}

	// Hides the tooltip when a touch starts outside of it.
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Returns false in every case, so the event is never consumed here.
		if (event.getAction() == MotionEvent.ACTION_DOWN && mLayerToolTip.getVisibility() == View.VISIBLE
				&& !ViewUtil.isHitViewFromCoor(mLayerToolTip, (int) event.getX(), (int) event.getY())) {
			PostAnimationUtil.transVisibility(View.GONE, mLayerToolTip, 200);
		}
		return false;
	}


	/**
	 * Rewrites over-size images on a background thread as JPEG copies at the target width, showing
	 * progress, and hands the output paths to finishWithoutResizing. The result is FAIL when
	 * nothing came out, SUCCESS when no step failed, and PARTLY_SUCCESS otherwise.
	 */
	private class ResizeAsyncTask extends AsyncTask<ArrayList<String>, Integer, Integer> {
		private static final int RESULT_SUCCESS = 0;

		private static final int RESULT_PARTLY_SUCCESS = 1;

		private static final int RESULT_FAIL = 2;

		private static final int JPEG_QUALITY = 90;

		private ResizeProgressDialog dialog;

		private int failCount = 0;

		private int imageCountFromCamera;

		private ArrayList<String> completeList;

		public ResizeAsyncTask(int count) {
			this.imageCountFromCamera = count;
		}

		@Override
		protected void onPreExecute() {
			// The dialog total is the current pick count plus the images added from the camera.
			dialog = new ResizeProgressDialog(getActivity(), getPickedGalleryArrayList().size() + imageCountFromCamera);
			dialog.show();

			completeList = new ArrayList<String>();
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(ArrayList<String>... paths) {
			ArrayList<String> pathList = paths[0];
			// Progress starts at 1 and is published before each path, so the dialog shows the item
			// being worked on.
			int progress = 1;

			for (String path : pathList) {
				this.publishProgress(progress++);

				RectF realSize = ImageUtils.readThumbnailSize(path);
				// Images already narrow enough, and every image at SIZE_ORG, keep their original
				// path.
				if (realSize.width() <= mImageSizeType.getWidth() || mImageSizeType == PostImageSizeType.SIZE_ORG) {
					completeList.add(path);
					continue;
				}

				Bitmap bitmap = null;

				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decodes at a reduced scale first to save memory. Example: 4000 wide with a
                    // 900 target gives 4000 / 900 = 4.44, so 4, and the later scaling sets the
                    // exact width.
                    int inSampleSize = (int) (realSize.width() / mImageSizeType.getWidth());
					options.inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
					bitmap = BitmapFactory.decodeFile(path, options);
					// The aspect ratio comes from the read dimensions. For 4000x3000 it is 1.333,
					// so the normal branch scales to 900x675 and the rotated branch to 675x900;
					// ImageUtils.rotateBitmap is then given the source path.
					float aspectRatio = realSize.width() / realSize.height();
					int degree = ImageUtils.getExifDegree(path);

					// 사진의 회전이 90여도 기본적으로 회전이 되는것이 적용되지 않았을 경우
                    if (degree == ExifInterface.ORIENTATION_ROTATE_90 ||
							degree == ExifInterface.ORIENTATION_ROTATE_270) {
						bitmap = Bitmap.createScaledBitmap(bitmap, (int) (mImageSizeType.getWidth() / aspectRatio),
								mImageSizeType.getWidth(), false);
					} else {
						bitmap = Bitmap.createScaledBitmap(bitmap, mImageSizeType.getWidth(),
								(int) (mImageSizeType.getWidth() / aspectRatio), false);
					}
					bitmap = ImageUtils.rotateBitmap(bitmap, path);
				} catch (Exception e) {
					failCount++;
				} catch (OutOfMemoryError e) {
					failCount++;
				}

				if (bitmap != null) {
					File file = new File(path);

					// The output is named mResizedImagePath plus the source file name, at JPEG
					// quality 90. The bitmap is recycled whether or not the save worked, and EXIF
					// attributes are copied from the source only after a successful save.
					boolean isComplete = DataManagerUtils.saveJpegDataToFile(mResizedImagePath + file.getName(),
							bitmap, JPEG_QUALITY);

					ImageUtils.recycleImage(bitmap);

					if (isComplete) {
						Bundle loadBundle = new Bundle();
						ExifUtils.loadAttributes(path, loadBundle);
						ExifUtils.saveAttributes(mResizedImagePath + file.getName(), loadBundle);
						completeList.add(mResizedImagePath + file.getName());
					} else {
						failCount++;
					}

				}
			}

			// Example: three over-size images with one failed decode give PARTLY_SUCCESS with two
			// paths.
			if (completeList.isEmpty()) {
				return RESULT_FAIL;
			} else if (failCount == 0) {
				return RESULT_SUCCESS;
			} else {
				return RESULT_PARTLY_SUCCESS;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			if (dialog != null) {
				dialog.setProgress(progress[0]);
			}

			super.onProgressUpdate(progress);
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (dialog != null) {
				dialog.dismiss();
			}

			// On total failure the picker stays open with a toast; partial success still attaches
			// the images that succeeded.
			switch (result) {
			case RESULT_FAIL:
				Toast.makeText(getActivity(),
						getActivity().getString(R.string.post_editor_gallery_resize_fail),
							Toast.LENGTH_SHORT).show();
				break;

			case RESULT_SUCCESS:
				finishWithoutResizing(completeList);
				break;

			case RESULT_PARTLY_SUCCESS:
				Toast.makeText(getActivity(),
						getActivity().getString(R.string.post_editor_gallery_resize_fail_partly),
							Toast.LENGTH_SHORT).show();
				finishWithoutResizing(completeList);
				break;

			}
			super.onPostExecute(result);
		}
	}


	public long getAvailableFileSize() {
		return availableFileSize;
	}

	public String getCapturedImagePath() {
		return capturedImagePath;
	}

	public GalleryPickerImageLoader getImageLoader() {
		return mImageLoader;
	}

	public GalleryBucketAdapter getmBucketListAdapter() {
		return mBucketListAdapter;
	}

	public int getmColumnNum() {
		return mColumnNum;
	}

	public GalleryGridAdapter getmGridAdapter() {
		return mGridAdapter;
	}

	public int getmType() {
		return mType;
	}

	public boolean isAttachOnlyOne() {
		return attachOnlyOne;
	}

	public boolean isImageComment() {
		return isImageComment;
	}

	/**
	 * On success, the dialog's listener returns the VideoLinkResult as the activity result and
	 * closes the activity.
	 */
	private void showVideoLinkDialog() {
		NClicksHelper.requestNClicks(NClicksData.PMO_LIN);

		VideoLinkDialogFragment dialog = new VideoLinkDialogFragment();
		dialog.setVideoLinkUploadListener(new VideoLinkDialogFragment.VideoLinkUploadListener() {
			@Override
			public void onSuccess(VideoLinkResult videoLink) {
				NClicksHelper.requestNClicks(NClicksData.PMO_LIOK);

				finishVideoLinkAttach(videoLink);
			}
		});
		dialog.show(getFragmentManager(), "VideoLinkUploader");
	}


	/**
	 * Sends the photo code in the photo album and the video code in the video album; null codes
	 * and other types send nothing.
	 */
	private void requestNClicks(NClicksData forPhoto, NClicksData forVideo) {
		if (isPhotoAlbumType() && forPhoto != null) {
			NClicksHelper.requestNClicks(forPhoto);
		} else if (isVideoAlbumType() && forVideo != null) {
			NClicksHelper.requestNClicks(forVideo);
		}
	}

	private boolean isPhotoAlbumType() {
		return mType == 0;
	}

	private boolean isVideoAlbumType() {
		return mType == 1;
	}

}
