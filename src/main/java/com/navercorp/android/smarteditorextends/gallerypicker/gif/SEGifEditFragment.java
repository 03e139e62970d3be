/*
 * Runs the editing step of GIF creation. It takes the frames handed over by SEGifCreateActivity
 * and shows them two ways: as a looping preview, and as a strip of thumbnails with a draggable
 * trim range. The user can change speed and playback direction, and for gallery frames can switch
 * square cropping; the chosen frames then go to SEGifHelper for encoding. Setup runs in
 * onViewCreated (screen width, initViews, init), and a one-time pre-draw listener then sizes the
 * preview container and calls initPreview, which may start a background crop task. Every setting
 * change ends in updatePreviewAnimation, which rebuilds the preview from getCurrentBitmaps and
 * mSelectedBitmapIndex, and createGif repeats that same frame order for the output. Touch and
 * back-key events come from the activity through dispatchedTouchEvent and dispatchedBackKeyEvent,
 * and finalizeResources recycles the bitmaps this fragment created.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.gif;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerDefaultConfigs;
import com.navercorp.android.smarteditorextends.gallerypicker.R;

import java.util.ArrayList;

/**
 * 편집 화면
 *
 */
public class SEGifEditFragment extends Fragment implements View.OnClickListener, SEGifCreateActivity.TouchEventListener, SEGifHelper.SEGifProgressListener {

    /**
     * Set in onCreateView from getActivity; later methods use it for system services and
     * resources, so they require onCreateView to have run first.
     */
    private Context mContext;

    private View mPreview; // 프리뷰
    private FrameLayout mPreviewContainer; // 프리뷰 포함한 컨테이너

    private ProgressBar mCreateGifProgressbar; // 프리뷰 위에 그려질 프로그래스바
    private FrameLayout mCreateGifProgressbarContainer; // 프로그래스바 포함한 컨테이너

    private LinearLayout mBtnCrop, mBtnSpeed, mBtnReverse; // 잘라내기, 속도, 재생 방향 버튼

    private ImageView mBtnOk, mBtnBack; // 완료, 편집 취소 버튼
    private LinearLayout mToggleEffect; // 버튼 탭 시 버튼 상태를 잠시 보여줄 이펙트
    private ImageView mToggleEffect_image;

    /**
     * Measured once in onViewCreated; all trim geometry (handle limits, frame sections, dim
     * offsets, thumbnail slots) is in this pixel space and assumes the strip spans the full width.
     */
    private int mScreenWidth; // 스크린 가로 길이

    /**
     * Indexed by mCurrentSpeed, as is the toggle array below, so both arrays must keep the same
     * length: updateSpeed wraps on this array's length.
     */
    private Integer[] mSpeedResources = new Integer[]{R.drawable.se_btn_gif_edit_speed_05, R.drawable.se_btn_gif_edit_speed_10, R.drawable.se_btn_gif_edit_speed_15, R.drawable.se_btn_gif_edit_speed_20};
    private Integer[] mSpeedResourcesToggle = new Integer[]{R.drawable.gp_btn_gif_speed_05_toggle, R.drawable.gp_btn_gif_speed_10_toggle, R.drawable.gp_btn_gif_speed_15_toggle, R.drawable.gp_btn_gif_speed_20_toggle};

    /**
     * Index 0..3 into the speed arrays; getCalculatedDuration maps 0, 1, 2, 3 to rates 0.5, 1, 1.5
     * and 2, so the start value 1 is normal speed.
     */
    private int mCurrentSpeed = 1;

    /**
     * When true, the preview and the output play forward and then back; init sets it false for
     * selected videos.
     */
    private boolean reverse = true;
    /**
     * Starts false, but init calls updateCrop(false) for gallery frames, which flips it to true,
     * so gallery edits begin in square mode.
     */
    private boolean crop = false;
    /**
     * Preview width and height fitted into the container by initPreview; updateCrop reuses them
     * when returning to the original ratio, and both are zero until initPreview has run.
     */
    private int mOriginalPreviewSize[] = new int[]{0, 0};

    private int fromWhat = -1; // 어디로부터 호출되었는지(스틸프레임으로부터/여러장이미지이용/비디오로부터)
    /**
     * Base delay per frame in milliseconds, before the speed rate is applied.
     */
    private int mFrameDuration = 0; // 프레임 시간

    /**
     * Comes from the activity; this fragment only reads it, and finalizeResources leaves these
     * bitmaps alone.
     */
    private ArrayList<Bitmap> mBitmapsOriginal = null; // 원본 이미지 리스트
    /**
     * Filled one frame at a time by CropBitmapAsyncTask on a background thread; this list object
     * is also the lock shared with finalizeResources, so it must not be reassigned.
     */
    private ArrayList<Bitmap> mBitmapsCropped = new ArrayList<Bitmap>(); // 정방형으로 잘라진 이미지
    /**
     * Stays null when all gallery frames share one size, in which case getCurrentBitmaps falls
     * back to the originals.
     */
    private ArrayList<Bitmap> mBitmapsExpended = null; // 직사각형을 가장 큰 변에 맞춰 늘려놓은 이미지

    /**
     * Contiguous ascending run of frame indices inside the trim range; reverse playback takes its
     * first and last entries as the range ends.
     */
    private ArrayList<Integer> mSelectedBitmapIndex = new ArrayList<Integer>(); // 선택된 이미지들만의 인덱스
    /**
     * Replaced by a new instance on each updatePreviewAnimation, so a reference kept elsewhere
     * goes stale; finalizeResources sets it to null.
     */
    private SEAnimationDrawable mPreviewAnimation = new SEAnimationDrawable(); // 미리보기 애니메이션

    /**
     * An AsyncTask instance can be executed only once, so initPreview's execute call must happen
     * at most once per fragment.
     */
    private CropBitmapAsyncTask mCropBitmapAsyncTask = new CropBitmapAsyncTask(); // 이미니 자르기 비동기 호출

    private SEGifHelper mGifHelper; // 생성(인코딩 및 파일저장)

    // 구간 이미지 스냅샷 관련
    private LinearLayout mListViewSnapShot;

    private ImageView mSeekBar; // 구간 선택 시 선택한 파트에 보여줄 이미지
    private ImageView mSeekBarHandleLeft, mSeekBarHandleRight; // 구간 선택시 구간에 대한 양쪽 핸들
    private View mTrimDimLeft, mTrimDimRight; // 구간 바깥쪽을 어둡게 보일 뷰들.

    /**
     * At most one of these three flags is true; the ACTION_DOWN hit test sets them and ACTION_UP
     * clears them.
     */
    private boolean mIsTouchDownOnSeekBar; // 구간 선택 시 구간의 중간 부분 터치 상태 인가
    private boolean mIsTouchDownOnHandleLeft, mIsTouchDownOnHandleRight; // 구간 선택 시 양쪽 핸들 중 하나를 누르고 있는 상태인가

    /**
     * Raw x of ACTION_DOWN; each move shifts the dragged view by the finger's offset from this
     * point.
     */
    private float mTouchDownX; // 터치 좌표
    private float mDragViewOriginalX; // 터치 시작 시 뷰의 좌표
    /**
     * Smallest span from the left handle's left edge to the right handle's right edge, set in init
     * to two frame sections: a 1080 px screen with 10 frames gives (int)(108 * 2 + 0.5) = 216.
     */
    private int mTrimMimWidth; // 구간 선택 시 선택정보가 유보할 가장 작은 길이

    public void finalizeResources(){
        // Cancelling first lets the crop loop see isCancelled and stop adding frames before the
        // cropped list is recycled below.
        if(mCropBitmapAsyncTask != null){
            mCropBitmapAsyncTask.cancel(true);
        }

        // The background is detached before the frames are recycled, so the preview view no longer
        // holds drawables over recycled bitmaps.
        setPreviewBackGround(null);
        if(mPreviewAnimation != null){
            mPreviewAnimation.stop();
            mPreviewAnimation = null;
        }

        // Same lock as the crop task: a frame cropped after cancellation is recycled inside the
        // task instead of being added to a list that is being cleared.
        synchronized (mBitmapsCropped) {
            this.releaseBitmapArray(mBitmapsCropped);
        }
        // The extended frames were created in initPreview, so they are released here;
        // mBitmapsOriginal is not touched.
        this.releaseBitmapArray(mBitmapsExpended);

        if(mGifHelper != null){
            mGifHelper.releaseBitmaps();
            mGifHelper = null;
        }
    }

    private void releaseBitmapArray(ArrayList<Bitmap> imageList){
        if(imageList != null){
            // A null list is ignored; each non-null bitmap not yet recycled is recycled, and the
            // list is then emptied, so a second call finds nothing to do.
            int nImageSize = imageList.size();
            Bitmap image = null;
            for (int i = 0; i < nImageSize; i++){
                image = imageList.get(i);
                if(image != null && !image.isRecycled()){
                    image.recycle();
                }
            }
            imageList.clear();
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = this.getActivity();
        // With a null root, the layout root's own layout_ attributes are not resolved against the
        // container.
        return inflater.inflate(R.layout.se_gif_edit_layout, null);
    }

    @Override
    public void onViewCreated(View view,Bundle savedInstanceState) {
        // The screen width must be known before initViews, which sizes the dim views with it, and
        // before init, which uses it for thumbnails and the minimum trim span.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        mScreenWidth = size.x;

        initViews(view);
        init();

        super.onViewCreated(view,savedInstanceState);
    }

    /**
     * 초기화.
     */
    private void init() {
        // Requires the host to be SEGifCreateActivity and the arguments to carry the source key;
        // with no frames the activity is finished and nothing else is set up.
        mBitmapsOriginal = ((SEGifCreateActivity) this.getActivity()).getOriginalBitmaps();
        fromWhat = this.getArguments().getInt("se_arg_key_gif_fromwhat");

        if(mBitmapsOriginal == null || mBitmapsOriginal.size() == 0){
            this.getActivity().finish();
            return;
        }

        // 어디로부터 호출되었는지(스틸프레임, 여러장이미지, 비디오)
        switch (fromWhat){
            // Recorded video: fixed 100 ms per frame, crop hidden, reverse left at its default of
            // true.
            case SEGifCreateActivity.GIF_FROM_VIDEO_RECORDED:
                mFrameDuration = 100;
                mBtnCrop.setVisibility(View.GONE);
                break;
            case SEGifCreateActivity.GIF_FROM_VIDEO_SELECTED:
                // Selected video: 3000 ms or more uses 125 ms per frame; shorter clips divide by
                // 24, so 2400 ms gives 100 ms.
                int videoDuration = this.getArguments().getInt("se_arg_key_gif_video_duration");
                if (videoDuration >= 3000) {
                    mFrameDuration = 125;
                } else {
                    mFrameDuration = videoDuration / 24;
                }
                reverse = false;
                updateReverseButton();
                mBtnCrop.setVisibility(View.GONE);
                break;
            case SEGifCreateActivity.GIF_FROM_GALLERY:
                // With animate false this only flips crop to true and updates the button; the
                // square size is applied later by initPreview, once the container is measured.
                this.updateCrop(false);
                mFrameDuration = 100;
                // With two or fewer frames the touch code never allows trimming, so both handles
                // show the end icon from the start.
                if (mBitmapsOriginal.size() <= 2) {
                    mSeekBarHandleLeft.setImageResource(R.drawable.se_timeline_drag_end);
                    mSeekBarHandleRight.setImageResource(R.drawable.se_timeline_drag_end);
                }
                mBtnCrop.setVisibility(View.VISIBLE);
                break;
        }

        // 최소 구간 설정
        mTrimMimWidth = (int) ((((float) mScreenWidth) / (float) mBitmapsOriginal.size()) * 2.0f + 0.5f);

        mGifHelper = new SEGifHelper(getActivity());

        // Only this first instance gets setOneShot; looping in later instances comes from
        // SEAnimationDrawable.run wrapping to frame 0.
        mPreviewAnimation.setOneShot(false);

        // 이미지 스냅샷 표시
        setSnapShot();
        // The seek bar starts across the full width with the left handle at 0; the right handle is
        // placed by the pre-draw listener in initViews, once its width is measured.
        mSeekBar.getLayoutParams().width = mScreenWidth;
        mSeekBarHandleLeft.setX(0);
    }

    /**
     * 작은 이미지 스냅샷을 보여줄 레이아웃에 스냅샷 이미지들을 추가한다.(가로 스크롤)
     */
    private void setSnapShot(){
        // The thumbnail height comes from the seek bar height, and half of it is the narrowest
        // slot allowed per thumbnail.
        int duration = this.getResources().getDimensionPixelSize(R.dimen.se_gif_seekbar_height);
        int min = duration / 2;
        int length = mScreenWidth / mBitmapsOriginal.size();
        int count;
        boolean isReScale = false;

        // 이미지가 적은 경우 -> 보여줄 뷰가 남는 경우 -> 화면에 계산에 맞게 보여주기 위함. 그렇지 않은경우 스케일을 넘기 때문에 스크롤 되게
        if (length >= min) {
            // Every frame gets its own slot when an equal share of the width is at least that
            // minimum.
            count = mBitmapsOriginal.size();
        } else {
            // Otherwise slots take the minimum width and the count rounds up to cover the screen.
            // Example: a 1080 px screen, a height of 120 so min 60, and 30 frames gives 36 < 60,
            // so 18 slots, and slot i shows frame (int)(30 / 18 * i): 0, 1, 3, 5, 6, 8 and so on.
            length = min;
            count = mScreenWidth / length;
            if (mScreenWidth % length != 0) {
                count++;
            }
            isReScale = true;
        }

        for (int i = 0; i < count; ++i) {
            int frameIndex = i;
            if (isReScale) {
                // In this sampled case tuneResultXIfNeeded skips snapping, because the child count
                // no longer equals the frame count.
                float frameIndexFloat = (((float) mBitmapsOriginal.size()) / ((float) count)) * i;
                frameIndex = (int) frameIndexFloat;
            }
            ImageView imageView = new ImageView(mContext);
            imageView.setImageBitmap(mBitmapsOriginal.get(frameIndex));
            int imageSideOffset = mContext.getResources().getDimensionPixelSize(R.dimen.gp_gif_snapshot_padding);
            // The padding is taken out of each slot's width and added back as margins, so slot
            // edges stay at multiples of length, which findNearestX rebuilds from child bounds.
            LinearLayout.LayoutParams snapParam = new LinearLayout.LayoutParams(length - (imageSideOffset * 2), duration);
            snapParam.leftMargin = imageSideOffset;
            snapParam.rightMargin = imageSideOffset;
            imageView.setLayoutParams(snapParam);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mListViewSnapShot.addView(imageView);
        }
    }

    /**
     * 레이아웃 xml에 있는 view 객체의 인스턴스를 얻어온다.
     *
     * @param view ViewGroup
     */
    private void initViews(View view) {
        mPreviewContainer = (FrameLayout) view.findViewById(R.id.se_gif_preview_container);
        mPreview = view.findViewById(R.id.se_gif_edit_preview);
        mListViewSnapShot = (LinearLayout) view.findViewById(R.id.se_gif_listview_snapshot);

        mCreateGifProgressbarContainer = (FrameLayout) view.findViewById(R.id.se_gif_create_progressbar_container);
        mCreateGifProgressbar = (ProgressBar) view.findViewById(R.id.se_gif_create_progressbar);

        mBtnCrop = (LinearLayout) view.findViewById(R.id.se_btn_gif_edit_crop);
        mBtnSpeed = (LinearLayout) view.findViewById(R.id.se_btn_gif_edit_speed);
        mBtnReverse = (LinearLayout) view.findViewById(R.id.se_btn_gif_edit_reverse);

        mBtnOk = (ImageView) view.findViewById(R.id.se_btn_gif_edit_ok);
        mBtnBack = (ImageView) view.findViewById(R.id.se_btn_gif_edit_close);

        mToggleEffect = (LinearLayout) view.findViewById(R.id.se_gif_edit_toggle_effect_container);
        mToggleEffect_image = (ImageView) view.findViewById(R.id.se_gif_edit_toggle_effect_icon);


        mBtnOk.setColorFilter(Color.BLACK);

        mBtnCrop.setOnClickListener(this);
        mBtnSpeed.setOnClickListener(this);
        mBtnReverse.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);

        mSeekBar = (ImageView) view.findViewById(R.id.se_gif_trim_seekbar);
        mSeekBarHandleLeft = (ImageView) view.findViewById(R.id.se_gif_seekbar_handle_left);
        mSeekBarHandleRight = (ImageView) view.findViewById(R.id.se_gif_seekbar_handle_right);

        mTrimDimLeft = view.findViewById(R.id.se_gif_trim_dim_left);
        mTrimDimRight = view.findViewById(R.id.se_gif_trim_dim_right);

        // Each dim view is one screen wide and starts fully off-screen on its side; the trim
        // methods slide them in to cover the part outside the range.
        mTrimDimLeft.getLayoutParams().width = mScreenWidth;
        mTrimDimRight.getLayoutParams().width = mScreenWidth;

        mTrimDimLeft.setX(-mScreenWidth);
        mTrimDimRight.setX(mScreenWidth);

        // The right handle's width exists only after measuring; the listener removes itself and
        // returns false, which cancels that draw pass, so the first frame drawn already has the
        // handle at the right edge.
        mSeekBarHandleRight.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mSeekBarHandleRight.getViewTreeObserver().removeOnPreDrawListener(this);
                mSeekBarHandleRight.setX(mScreenWidth - mSeekBarHandleRight.getMeasuredWidth());
                return false;
            }
        });

        mPreviewContainer.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Removed at once, so sizing and initPreview run only once; dispatchedBackKeyEvent
            // removes it too, in case the user leaves before it fires.
            mPreviewContainer.getViewTreeObserver().removeOnPreDrawListener(this);

            try {
                // Container height = parent height minus the container's top minus the seek bar
                // and bottom bar heights; any exception is swallowed, so initPreview then does not
                // run and the preview gets no frames.
                mPreviewContainer.getLayoutParams().height = ((View) mPreviewContainer.getParent()).getMeasuredHeight() - mPreviewContainer.getTop()
                        - SEGifEditFragment.this.getResources().getDimensionPixelSize(R.dimen.se_gif_seekbar_height)
                        - SEGifEditFragment.this.getResources().getDimensionPixelSize(R.dimen.se_gif_select_video_bottom_height);
                // Only gallery frames get max-size fitting and cropping; other sources size the
                // preview from their first frame.
                boolean orignalSize = fromWhat != SEGifCreateActivity.GIF_FROM_GALLERY;
                initPreview(orignalSize);
            } catch (Exception e) {
            }

            return false;
        }
    };

    /**
     * 미리보기 영역을 설정한다.
     *
     */
    private void initPreview(boolean orignalSize) {
        int backgroundImageSizeWidth = 0;
        int backgroundImageSizeHeight = 0;
        // Same height formula as the pre-draw listener, so the fitting below uses the height just
        // assigned to the container.
        int containerWidth = mScreenWidth, containerHeight = ((View) mPreviewContainer.getParent()).getMeasuredHeight() - mPreviewContainer.getTop()
                - SEGifEditFragment.this.getResources().getDimensionPixelSize(R.dimen.se_gif_seekbar_height)
                - SEGifEditFragment.this.getResources().getDimensionPixelSize(R.dimen.se_gif_select_video_bottom_height);
        float resizeRate;

        if (orignalSize) {
            // Only the first frame's size is used on this path.
            backgroundImageSizeWidth = mBitmapsOriginal.get(0).getWidth();
            backgroundImageSizeHeight = mBitmapsOriginal.get(0).getHeight();
        } else {
            // For gallery frames the fitting size is the largest width and the largest height over
            // all frames. isSame stays true only while each frame matches the one before it, and
            // minWidth ends as the smallest shorter side: frames of 800x600 and 600x900 give
            // 800x900, minWidth 600, isSame false.
            int first_width = mBitmapsOriginal.get(0).getWidth();
            int first_height = mBitmapsOriginal.get(0).getHeight();
            int count = mBitmapsOriginal.size();
            boolean isSame = true;
            int minWidth = -1;

            for (int i = 0; i < count; ++i) {
                Bitmap bitmap = mBitmapsOriginal.get(i);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                if (width > backgroundImageSizeWidth) {
                    backgroundImageSizeWidth = width;
                }

                if (height > backgroundImageSizeHeight) {
                    backgroundImageSizeHeight = height;
                }

                if (isSame) {
                    if (first_width != width || first_height != height) {
                        isSame = false;
                    }
                    first_width = width;
                    first_height = height;
                }

                int tempSize = (width < height) ? width : height;
                if (minWidth == -1 || minWidth > tempSize) {
                    minWidth = tempSize;
                }
            }
            if (isSame) {
                // Both branches start the crop with minWidth as width and height; the task cuts
                // from mBitmapsOriginal, not from the extended list.
                mCropBitmapAsyncTask.execute(minWidth, minWidth);
            } else {
                // Frames of different sizes are extended to the common largest size on the UI
                // thread before the crop starts.
                mBitmapsExpended = new ArrayList<>();
                for (int i = 0; i < count; ++i) {
                    Bitmap bitmap = mBitmapsOriginal.get(i);
                    mBitmapsExpended.add(SEGifHelper.extendsBitmap(bitmap, backgroundImageSizeWidth, backgroundImageSizeHeight, false));
                }
                mCropBitmapAsyncTask.execute(minWidth, minWidth);
            }
        }

        // 미리보기 하단 리스트, 버튼 영역들은 제외한 나머지 영역을 imageSize 들과 비율 계산하여 얼마나 줄일지 확인.
        if (backgroundImageSizeWidth <= containerWidth && backgroundImageSizeHeight <= containerHeight) {
            resizeRate = Math.min((float) containerWidth / (float) backgroundImageSizeWidth, (float) containerHeight / (float) backgroundImageSizeHeight);
        } else if (backgroundImageSizeWidth > containerWidth && backgroundImageSizeHeight > containerHeight) {
            if ((float) containerWidth / (float) backgroundImageSizeWidth < (float) containerHeight / (float) backgroundImageSizeHeight) {
                resizeRate = (float) containerWidth / (float) backgroundImageSizeWidth;
            } else {
                resizeRate = (float) containerHeight / (float) backgroundImageSizeHeight;
            }
        } else {
            if (backgroundImageSizeWidth > containerWidth) {
                resizeRate = (float) containerWidth / (float) backgroundImageSizeWidth;
            } else if (backgroundImageSizeHeight > containerHeight) {
                resizeRate = (float) containerHeight / (float) backgroundImageSizeHeight;
            } else {
                resizeRate = 1.0f;
            }
        }

        // Every branch above ends with the smaller of the two container/image ratios, and the size
        // is then rounded: a 1080x1200 container and a 720x1280 image overflow only in height, so
        // the rate is 0.9375 and the preview is 675x1200.
        mOriginalPreviewSize[0] = (int) (backgroundImageSizeWidth * resizeRate + 0.5f);
        mOriginalPreviewSize[1] = (int) (backgroundImageSizeHeight * resizeRate + 0.5f);

        // Square mode shows a screen-wide square; otherwise the fitted size is used.
        if(crop){
            mPreview.getLayoutParams().width = mScreenWidth;
            mPreview.getLayoutParams().height = mScreenWidth;
        }else{
            mPreview.getLayoutParams().width = mOriginalPreviewSize[0];
            mPreview.getLayoutParams().height = mOriginalPreviewSize[1];
        }

        // Appends every index, which selects all frames; running this a second time would add
        // duplicates.
        for (int i = 0; i < mBitmapsOriginal.size(); i++) {
            mSelectedBitmapIndex.add(i);
        }

        // For gallery frames in square mode this returns early, because the cropped list is still
        // short; onPostExecute rebuilds the preview when the crop ends.
        updatePreviewAnimation();
    }

    /**
     * 속도, 뒤로가기, 완료 등을 버튼을 클릭한다.
     */
    @Override
    public void onClick(View v) {
        // Only speed, direction and crop show the toggle effect and send a click statistic; OK and
        // back do neither.
        if (v == mBtnSpeed) {
            updateSpeed();
            showToggleEffect(v);
            GalleryPickerDefaultConfigs.sendNclicks("3gf*c.speed");
        } else if (v == mBtnReverse) {
            updateReverse();
            showToggleEffect(v);
            GalleryPickerDefaultConfigs.sendNclicks("3gf*c.direction");
        } else if (v == mBtnOk) {
            // createGif ignores the tap while square frames are still being cropped.
            createGif();
        } else if (v == mBtnCrop) {
            updateCrop(true);
            showToggleEffect(v);
            GalleryPickerDefaultConfigs.sendNclicks("3gf*c.ratio");
        } else if (v == mBtnBack) {
            mListViewSnapShot.removeAllViews();
            ((SEGifCreateActivity) SEGifEditFragment.this.getActivity()).cancelEdit();
        }
    }

    /**
     * 버튼 탭 시 버튼 아이콘 위에 잠시 보여주기 위한 이펙트 설정.
     */
    private void showToggleEffect(View v) {
        if (v == mBtnSpeed) {
            // Called after the state change, so the icon shows the new state; crop true, for
            // example, shows the fit icon.
            mToggleEffect_image.setImageResource(mSpeedResourcesToggle[mCurrentSpeed]);
        } else if (v == mBtnReverse) {
            if (reverse) {
                mToggleEffect_image.setImageResource(R.drawable.gp_btn_gif_reverse_on_toggle);
            } else {
                mToggleEffect_image.setImageResource(R.drawable.gp_btn_gif_reverse_off_toggle);
            }
        } else if (v == mBtnCrop) {
            if (crop) {
                mToggleEffect_image.setImageResource(R.drawable.gp_btn_gif_fit_toggle);
            } else {
                mToggleEffect_image.setImageResource(R.drawable.gp_btn_gif_original_toggle);
            }
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mToggleEffect.getLayoutParams();

        // Centers the effect vertically over the preview; before the effect is first measured, its
        // height comes from the dimension resource.
        if (mToggleEffect.getMeasuredHeight() != 0) {
            params.topMargin = mPreviewContainer.getMeasuredHeight() / 2 - mToggleEffect.getMeasuredHeight() / 2;
        } else {
            params.topMargin = mPreviewContainer.getMeasuredHeight() / 2 - getResources().getDimensionPixelSize(R.dimen.gp_gif_toggle_effect_height) / 2;
        }

        // Dropping any pending hide means rapid taps keep the effect visible until 700 ms after
        // the last tap.
        mPreviewContainer.removeCallbacks(mToggleEffectRunnable);
        mToggleEffect.bringToFront();

        mToggleEffect.setAlpha(0.0f);
        mToggleEffect.setScaleX(0.8f);
        mToggleEffect.setScaleY(0.8f);
        mToggleEffect.setVisibility(View.VISIBLE);
        // The fade-in clears the listener, so the hide listener from an earlier run is not called
        // when this animation ends.
        mToggleEffect.animate().scaleX(1.0f)
                .scaleY(1.0f)
                .alpha(1.0f)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(null);

        mPreviewContainer.postDelayed(mToggleEffectRunnable, 700);
    }

    Runnable mToggleEffectRunnable = new Runnable() {
        @Override
        public void run() {
            // Fades out over 300 ms and sets GONE whether the fade ends or is cancelled, so the
            // effect never stays invisible yet laid out over the preview.
            mToggleEffect.animate().scaleX(0.8f).scaleY(0.8f).alpha(0f).setDuration(300).setInterpolator(new DecelerateInterpolator()).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mToggleEffect.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mToggleEffect.setVisibility(View.GONE);
                }
            });
        }
    };

    @Override
    public void onPause() {
        // The null check covers calls after finalizeResources.
        if (mPreviewAnimation != null){
            mPreviewAnimation.stop();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mPreviewAnimation != null) {
            // setDuration restarts from frame 0 with the current speed and replaces the schedule
            // that start set up.
            mPreviewAnimation.start();
            mPreviewAnimation.setDuration(getCalculatedDuration());
        }
        super.onResume();
    }

    /**
     * GIF 속도 조절 버튼 클릭 시
     */
    public void updateSpeed() {
        // Cycles 1, 2, 3, 0, 1; the icon is the container's first child.
        mCurrentSpeed++;
        if (mCurrentSpeed >= mSpeedResources.length) {
            mCurrentSpeed = 0;
        }
        mBtnSpeed.getChildAt(0).setBackgroundResource(mSpeedResources[mCurrentSpeed]);
        // Only the delay changes, so the frames are not rebuilt; the preview restarts at frame 0.
        mPreviewAnimation.setDuration(getCalculatedDuration());
    }

    /**
     * GIF 재생 방향 변경 버튼 클릭 시
     */
    public void updateReverse() {
        reverse = !reverse;
        updateReverseButton();
        // Direction changes the frame list, so the whole preview is rebuilt.
        updatePreviewAnimation();
    }

    public void updateReverseButton(){
        // Requires the button layout to hold an image at child 0 and a TextView at child 1;
        // updateCrop relies on the same structure.
        if (reverse) {
            mBtnReverse.getChildAt(0).setBackgroundResource(R.drawable.se_btn_gif_edit_reverse_on);
            ((TextView) mBtnReverse.getChildAt(1)).setText(R.string.gifmaker_button_reverse);
        } else {
            mBtnReverse.getChildAt(0).setBackgroundResource(R.drawable.se_btn_gif_edit_reverse_off);
            ((TextView) mBtnReverse.getChildAt(1)).setText(R.string.gifmaker_button_forward);
        }
    }

    /**
     * GIF 정방형 버튼 클릭 시
     * @param animate 미리보기 크기와 애니메이션까지 갱신할지 여부
     */
    private void updateCrop(boolean animate) {
        // With animate false only the flag and the button change; init uses this before any layout
        // exists.
        crop = !crop;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mPreview.getLayoutParams();

        if (crop) {
            mBtnCrop.getChildAt(0).setBackgroundResource(R.drawable.se_btn_gif_edit_crop_fit);
            ((TextView) mBtnCrop.getChildAt(1)).setText(R.string.gifmaker_button_fit_screen);

            if(animate){
                params.width = mScreenWidth;
                params.height = mScreenWidth;
            }
        } else {
            mBtnCrop.getChildAt(0).setBackgroundResource(R.drawable.se_btn_gif_edit_crop_original);
            ((TextView) mBtnCrop.getChildAt(1)).setText(R.string.gifmaker_button_original_ratio);
            if(animate){
                params.width = mOriginalPreviewSize[0];
                params.height = mOriginalPreviewSize[1];
            }
        }

        if(animate){
            // Switching square mode changes which list getCurrentBitmaps returns, so the preview
            // is rebuilt after the resize.
            mPreview.setLayoutParams(params);
            updatePreviewAnimation();
        }
    }


    /**
     * 사진 사이 드래그하기 재수정 함수 표시
     */
    public void updateDetailSection() {
        /**
         * 사진 선택 바꾸기
         */
        if (mBitmapsOriginal.size() > 2) {
            // The width is split into one equal section per frame, and the left handle's x and the
            // right handle's right edge are mapped to sections.
            int count = mBitmapsOriginal.size();
            float sectionSize = ((float) mScreenWidth) / ((float) count);
            float selectStart = mSeekBarHandleLeft.getX();
            float selectEnd = mSeekBarHandleRight.getX() + mSeekBarHandleRight.getMeasuredWidth();

            int selectStartIndex = -1;
            int selectEndIndex = -1;
            for (int i = 0; i < mBitmapsOriginal.size(); ++i) {
                float start = sectionSize * i;
                float end = sectionSize * (i + 1);
                // The loop stops once both ends are found: with 1080 px and 10 frames each section
                // is 108, a left x of 216 falls in section 2 and a right edge of 648 in section 5,
                // so frames 2 to 5 are selected.
                if (selectStartIndex != -1 && selectEndIndex != -1) {
                    break;
                }
                // The start is inclusive at a section's left edge and the end inclusive at its
                // right edge, so an edge exactly on a boundary belongs to the next frame for the
                // start and to the previous frame for the end.
                if (selectStart >= start && selectStart < end) {
                    selectStartIndex = i;
                }

                if (selectEnd > start && selectEnd <= end) {
                    selectEndIndex = i;
                }
            }

            // If either end is not found, the earlier selection is kept, but the preview is still
            // rebuilt.
            if (selectStartIndex != -1 && selectEndIndex != -1) {
                mSelectedBitmapIndex.clear();
                for (int i = selectStartIndex; i <= selectEndIndex; ++i) {
                    mSelectedBitmapIndex.add(i);
                }
            }
            updatePreviewAnimation();
        }
    }

    /**
     * 미리보기용 GIF애니메이션을 재생성한다.
     */
    private void updatePreviewAnimation() {
        ArrayList<Bitmap> bitmapsList = getCurrentBitmaps();

        // The list is shorter than the originals while the crop task is still filling
        // mBitmapsCropped; the current preview is left in place until onPostExecute calls again.
        if (bitmapsList.size() < mBitmapsOriginal.size()) {
            return;
        }

        // Reverse builds forward and then back without repeating the last frame: indices 2 to 5
        // give 2, 3, 4, 5, 4, 3, 2.
        if (reverse) {
            mPreviewAnimation = null;
            mPreviewAnimation = new SEAnimationDrawable();

            for (int i : mSelectedBitmapIndex) {
                // The per-frame time given here is not what drives playback;
                // SEAnimationDrawable.run schedules every step with its own duration.
                mPreviewAnimation.addFrame(new BitmapDrawable(bitmapsList.get(i)), mFrameDuration);
            }

            // 마지막 프레임을 제외하고 역순으로 추가
            for (int i = mSelectedBitmapIndex.get(mSelectedBitmapIndex.size() - 1) - 1; i >= mSelectedBitmapIndex.get(0); --i) {
                mPreviewAnimation.addFrame(new BitmapDrawable(bitmapsList.get(i)), mFrameDuration);
            }

        } else {
            mPreviewAnimation = null;
            mPreviewAnimation = new SEAnimationDrawable();
            for (int i : mSelectedBitmapIndex) {
                mPreviewAnimation.addFrame(new BitmapDrawable(bitmapsList.get(i)), mFrameDuration);
            }
        }

        // Set as the preview's background; start is followed by setDuration, which applies the
        // speed-adjusted delay from frame 0.
        setPreviewBackGround(mPreviewAnimation);
        mPreviewAnimation.start();
        mPreviewAnimation.setDuration(getCalculatedDuration());
    }

    private void setPreviewBackGround(Drawable background) {
        // Accepts null, which finalizeResources uses to clear the background.
        if (mPreview != null) {
            mPreview.setBackground(background);
        }
    }

    /**
     * 미리보기 상태 기반으로 GIF를 만드는 함수
     */
    public void createGif() {
        // Still frames are not ready until the crop task has filled the cropped list.
        if (getCurrentBitmaps() == mBitmapsCropped && mCropBitmapAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }
        // Builds the same frame order as updatePreviewAnimation, so the output matches the
        // preview.
        ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
        for (int i : mSelectedBitmapIndex) {
            bitmaps.add(getCurrentBitmaps().get(i));
        }
        if (reverse) {
            for (int i = mSelectedBitmapIndex.get(mSelectedBitmapIndex.size() - 1) - 1; i >= mSelectedBitmapIndex.get(0); --i) {
                bitmaps.add(getCurrentBitmaps().get(i));
            }
        }

        // While this overlay is visible, touches are blocked and the back key cancels encoding.
        mCreateGifProgressbarContainer.setVisibility(View.VISIBLE);
        mCreateGifProgressbarContainer.bringToFront();

        // The helper receives 8 for selected videos and 10 otherwise, along with the
        // speed-adjusted delay, and reports progress back through onProgress.
        int size = (fromWhat == SEGifCreateActivity.GIF_FROM_VIDEO_SELECTED) ? 8 : 10;
        mGifHelper.createGif(bitmaps, getCalculatedDuration(), size, this);
    }

    @Override
    public void onProgress(int progress) {
        mCreateGifProgressbar.setProgress(progress);
    }

    /**
     * 복귀 버튼 클릭시
     */
    @Override
    public boolean dispatchedBackKeyEvent() {

        // Returns false in both branches.
        boolean isEventConsumed = false;
        // 프로그래스 바 보여지고 있을때는 프로그래스바 없애기만(gif 생성 중단)
        if (mCreateGifProgressbarContainer.getVisibility() == View.VISIBLE) {
            // Cancels encoding, hides the overlay and resets the bar, and stays on the edit
            // screen.
            mGifHelper.cancelCreateGif();
            mCreateGifProgressbarContainer.setVisibility(View.GONE);
            mCreateGifProgressbar.setProgress(0);
            isEventConsumed = false;

        } else { // GIF소스 선택화면 보여주기
            // Removing the pre-draw listener keeps initPreview from running if the screen is left
            // before the first draw.
            mPreviewContainer.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            mListViewSnapShot.removeAllViews();
            ((SEGifCreateActivity) this.getActivity()).cancelEdit();
            isEventConsumed = false;
        }

        return isEventConsumed;
    }

    /**
     * 구간 바 드래그 관련 처리
     */
    @Override
    public boolean dispatchedTouchEvent(MotionEvent motionEvent) {
        // Returns true while encoding is shown, so no trim drag starts; otherwise it always
        // returns false.
        if (mCreateGifProgressbarContainer.getVisibility() == View.VISIBLE) {
            return true;
        }
        // 세 장 이상일 경우 구간 바 조절 가능
        if (mBitmapsOriginal.size() > 2) {
            // Trimming needs at least three frames, matching the end icons set in init.
            int action = motionEvent.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    float currentX = motionEvent.getX();
                    float currentY = motionEvent.getY();

                    mTouchDownX = currentX; //  touch point

                    // Hit test whether a touch point is on a handle or not
                    Rect displayRect = new Rect();
                    // The event's x and y are hit-tested against each view's global visible rect:
                    // the left handle first, then the right handle, then the bar, so where they
                    // overlap the handles win.
                    mSeekBarHandleLeft.getGlobalVisibleRect(displayRect);
                    if (displayRect.left <= currentX && displayRect.right >= currentX &&
                            displayRect.top <= currentY && displayRect.bottom >= currentY) {
                        mIsTouchDownOnHandleLeft = true;
                        mDragViewOriginalX = mSeekBarHandleLeft.getX();     //frame layout x offset
                    } else {
                        mIsTouchDownOnHandleLeft = false;
                    }

                    if (!mIsTouchDownOnHandleLeft) {
                        mSeekBarHandleRight.getGlobalVisibleRect(displayRect);
                        if (displayRect.left <= currentX && displayRect.right >= currentX &&
                                displayRect.top <= currentY && displayRect.bottom >= currentY) {
                            mIsTouchDownOnHandleRight = true;
                            mDragViewOriginalX = mSeekBarHandleRight.getX();
                        } else {
                            mIsTouchDownOnHandleRight = false;
                        }
                    }

                    if (!mIsTouchDownOnHandleLeft && !mIsTouchDownOnHandleRight) {
                        mSeekBar.getGlobalVisibleRect(displayRect);
                        if (displayRect.left <= currentX && displayRect.right >= currentX &&
                                displayRect.top <= currentY && displayRect.bottom >= currentY) {
                            mIsTouchDownOnSeekBar = true;
                            mDragViewOriginalX = mSeekBar.getX();
                        } else {
                            mIsTouchDownOnSeekBar = false;
                        }
                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveX = motionEvent.getX();
                    // New position = view's start x plus finger offset, clamped at 0 on the left.
                    float dragX = mDragViewOriginalX + (moveX - mTouchDownX);
                    dragX = (dragX < 0) ? 0 : dragX;

                    // The right limit keeps the whole bar on screen when the bar is dragged, and
                    // keeps the right handle's width on screen when a handle is dragged.
                    if (mIsTouchDownOnSeekBar) {
                        if (dragX + mSeekBar.getMeasuredWidth() > mScreenWidth) {
                            dragX = mScreenWidth - mSeekBar.getMeasuredWidth();
                        }
                    } else {
                        if (dragX > mScreenWidth - mSeekBarHandleRight.getMeasuredWidth()) {
                            dragX = mScreenWidth - mSeekBarHandleRight.getMeasuredWidth();
                        }
                    }

                    // Each update method applies its own limit to the minimum span.
                    if (mIsTouchDownOnHandleLeft) {
                        // Left handle, and seekbar
                        updateSeekbarLayoutDependsOnLeftHandle(dragX);
                    } else if (mIsTouchDownOnHandleRight) {
                        // Right handle, and seekbar
                        updateSeekbarLayoutDependsOnRightHandle(dragX);
                    } else if (mIsTouchDownOnSeekBar) {
                        // only seekbar
                        updateSeekbarLayoutDependsOnSeekBar(dragX);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Snapping comes before the icon update, so the icons reflect the snapped
                    // positions.
                    tuneResultXIfNeeded();
                    if (mIsTouchDownOnHandleLeft || mIsTouchDownOnHandleRight || mIsTouchDownOnSeekBar) {
                        // A handle touching a screen edge shows the end icon.
                        if (mSeekBarHandleLeft.getX() <= 0) {
                            mSeekBarHandleLeft.setImageResource(R.drawable.se_timeline_drag_end);
                        } else {
                            mSeekBarHandleLeft.setImageResource(R.drawable.se_timeline_drag_left);
                        }

                        if (mSeekBarHandleRight.getX() + mSeekBarHandleRight.getMeasuredWidth() >= mScreenWidth) {
                            mSeekBarHandleRight.setImageResource(R.drawable.se_timeline_drag_end);
                        } else {
                            mSeekBarHandleRight.setImageResource(R.drawable.se_timeline_drag_right);
                        }
                        GalleryPickerDefaultConfigs.sendNclicks("3gf*c.split");
                        // The frame selection is recomputed only when the drag began on a handle
                        // or on the bar.
                        this.updateDetailSection();
                    }
                    mIsTouchDownOnSeekBar = false;
                    mIsTouchDownOnHandleRight = false;
                    mIsTouchDownOnHandleLeft = false;
                    break;
            }
        }

        return false;
    }

    /**
     * 구간 선택 시 손을 뗐을 때 구간을 조정하는 함수
     */
    private void tuneResultXIfNeeded() {
        // Snaps only when each thumbnail is exactly one frame; with sampled thumbnails the
        // position stays where it was released.
        if(mListViewSnapShot.getChildCount() != mBitmapsOriginal.size()){
            return;
        }

        if (mIsTouchDownOnHandleLeft) {
            // Left handle, and seekbar
            updateSeekbarLayoutDependsOnLeftHandle(this.findNearestX(mSeekBarHandleLeft.getX()));
        } else if (mIsTouchDownOnHandleRight) {
            // Right handle, and seekbar
            updateSeekbarLayoutDependsOnRightHandle(this.findNearestX(mSeekBarHandleRight.getX() + mSeekBarHandleRight.getMeasuredWidth())
                    - mSeekBarHandleRight.getMeasuredWidth());
        } else if (mIsTouchDownOnSeekBar) {
            // only seekbar
            updateSeekbarLayoutDependsOnSeekBar(this.findNearestX(mSeekBar.getX()));
        }
    }

    /**
     * 왼쪽 핸들러 이동시
     */
    private void updateSeekbarLayoutDependsOnLeftHandle(float dragX) {
        // Keeps the minimum span: with the right handle at x 900 and 40 px wide, its edge is 940,
        // so the left handle stops at 940 - 216 = 724.
        if (dragX > (mSeekBarHandleRight.getX() + mSeekBarHandleRight.getMeasuredWidth() - mTrimMimWidth)) {
            dragX = (mSeekBarHandleRight.getX() + mSeekBarHandleRight.getMeasuredWidth() - mTrimMimWidth);
        }

        mSeekBarHandleLeft.setX(dragX);
        // The screen-wide dim view is moved so its right edge meets the left handle.
        mTrimDimLeft.setX(-mScreenWidth + dragX);
        mSeekBar.setX(dragX);
        // The bar is rebuilt to span from the left handle to the right handle's right edge.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(mSeekBar.getLayoutParams());
        param.width = (int) (mSeekBarHandleRight.getX() + mSeekBarHandleRight.getMeasuredWidth() - mSeekBarHandleLeft.getX());
        mSeekBar.setLayoutParams(param);
    }

    /**
     * 오른쪽 핸들러 이동시
     */
    private void updateSeekbarLayoutDependsOnRightHandle(float dragX) {
        // Mirror of the left limit: the right edge stays at least mTrimMimWidth past the left
        // handle's x.
        if (dragX < (mSeekBarHandleLeft.getX() + mTrimMimWidth - mSeekBarHandleRight.getMeasuredWidth())) {
            dragX = (mSeekBarHandleLeft.getX() + mTrimMimWidth - mSeekBarHandleRight.getMeasuredWidth());
        }

        mSeekBarHandleRight.setX(dragX);
        // The right dim view starts just past the right handle.
        mTrimDimRight.setX(dragX + mSeekBarHandleRight.getMeasuredWidth());
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(mSeekBar.getLayoutParams());
        param.width = (int) (mSeekBarHandleRight.getX() + mSeekBarHandleRight.getMeasuredWidth() - mSeekBarHandleLeft.getX());
        mSeekBar.setLayoutParams(param);
    }

    /**
     * 구간바 이동시
     */
    private void updateSeekbarLayoutDependsOnSeekBar(float dragX) {
        // The bar keeps its measured width, and the handles and dim views move with it, so the
        // span and the minimum are unchanged.
        mSeekBar.setX(dragX);
        mSeekBarHandleLeft.setX(dragX);
        mTrimDimLeft.setX(-mScreenWidth + dragX);
        mSeekBarHandleRight.setX(dragX + mSeekBar.getMeasuredWidth() - mSeekBarHandleRight.getMeasuredWidth());
        mTrimDimRight.setX(dragX + mSeekBar.getMeasuredWidth());
    }

    /**
     * 섬네일 경계 중 가장 가까운 x 좌표 찾기
     */
    private float findNearestX(float x) {

        // Each slot is a child's bounds widened by its margins; the nearer slot edge is returned,
        // ties go left, and an x outside every slot comes back unchanged.
        int sideMargin = mContext.getResources().getDimensionPixelSize(R.dimen.gp_gif_snapshot_padding);
        int nChildCount = mListViewSnapShot.getChildCount();
        for (int i = 0; i < nChildCount; i++) {
            float currentLeft = mListViewSnapShot.getChildAt(i).getLeft() - sideMargin;
            float currentRight = mListViewSnapShot.getChildAt(i).getRight() + sideMargin;
            if (x >= currentLeft && x <= currentRight) {
                if (x - currentLeft <= currentRight - x) {
                    return currentLeft;
                } else {
                    return currentRight;
                }
            }
        }
        return x;
    }

    /**
     * 속도패턴에 따른 시간 얻기
     */
    public int getCalculatedDuration() {
        float rate;
        // Delay = base / rate, rounded: with a 100 ms base, speeds 0, 1, 2 and 3 give 200, 100, 67
        // and 50 ms.
        if (mCurrentSpeed == 0) {
            rate = 0.5F;
        } else if (mCurrentSpeed == 2) {
            rate = 1.5F;
        } else if (mCurrentSpeed == 3) {
            rate = 2F;
        } else {
            rate = 1.0F;
        }

        return (int) ((float) mFrameDuration / rate + 0.5f);
    }

    /**
     * 현재 상태(정방형/확장/원본)에 맞는 이미지 리스트 얻기
     */
    public ArrayList<Bitmap> getCurrentBitmaps() {
        // Only still frames (GIF_FROM_GALLERY) switch between cropped, extended and original lists.
        // Other sources always use the originals.
        if (fromWhat == SEGifCreateActivity.GIF_FROM_GALLERY) {
            // The cropped list may still be only partly filled while the crop task runs;
            // updatePreviewAnimation and createGif check for this before using it.
            if (crop) {
                return mBitmapsCropped;
            } else if (mBitmapsExpended == null) {
                return mBitmapsOriginal;
            } else {
                return mBitmapsExpended;
            }
        } else {
            return mBitmapsOriginal;
        }
    }

    /**
     * 사용자 직접 지정을 위해 AnimationDrawable에서 오버라이드하여 보완한다.
     */
    public class SEAnimationDrawable extends AnimationDrawable {
        /**
         * Written by setDuration on the UI thread and read when each step is scheduled.
         */
        private volatile int duration;
        private int currentFrame = 0;

        @Override
        public void run() {
            // Replaces AnimationDrawable's stepping: every frame is shown for the same duration,
            // and after the last frame it wraps to the first, so playback loops.
            int frameCount = this.getNumberOfFrames();
            currentFrame++;
            if (currentFrame >= frameCount) {
                currentFrame = 0;
            }
            this.selectDrawable(currentFrame);
            this.scheduleSelf(this, SystemClock.uptimeMillis() + duration);
        }


        public void setDuration(int duration) {
            this.duration = duration;
            // The pending step is cancelled before rescheduling, so only one step chain runs; the
            // animation also restarts at frame 0.
            this.unscheduleSelf(this);
            currentFrame = 0;
            this.selectDrawable(currentFrame);
            this.scheduleSelf(this, SystemClock.uptimeMillis() + duration);
        }

        public int getDuration() {
            return duration;
        }
    }

    /**
     * 이미지 자르기 비동기로 처리를 위한 클래스
     */
    private class CropBitmapAsyncTask extends AsyncTask<Integer, Void, Void> {

        /**
         * 첫 번째 인자가 0이면 정방형으로 만들고, 그 외에는 두 인자를 가로, 세로 크기로 하여 자른다.
         */
        @Override
        protected Void doInBackground(Integer... params) {
            // 첫 번째 인자가 0이면 정방형으로 만들고, 그 외에는 두 인자를 가로, 세로 크기로 하여 자른다.
            if (params.length != 2) {
                // Any other argument count crops nothing, but the task still finishes and
                // onPostExecute still re-enables the button.
                return null;
            }
            int count = mBitmapsOriginal.size();
            Bitmap bitmap;
            for (int i = 0; i < count; ++i) {
                // Checked for each frame, so a cancel stops the loop within one frame.
                if (isCancelled()) {
                    return null;
                }
                bitmap = mBitmapsOriginal.get(i);
                Bitmap cropped;
                // A zero first argument makes a square bitmap; initPreview passes minWidth, which
                // is zero only when some frame has a zero-length side.
                if (params[0] == 0) {
                    cropped = SEGifHelper.makeSquareSizeBitmap(bitmap, false);
                } else {
                    cropped = SEGifHelper.cropBitmap(bitmap, params[0], params[1], false);
                }
                synchronized (mBitmapsCropped) {
                    // Checked again under the lock, so a frame finished after finalizeResources
                    // began is recycled rather than added.
                    if (isCancelled()) {
                        if (cropped != null) {
                            cropped.recycle();
                        }
                        return null;
                    }
                    mBitmapsCropped.add(cropped);
                }
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            // The crop button stays disabled until the cropped list is complete.
            mBtnCrop.setClickable(false);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            mBtnCrop.setClickable(true);
            // Rebuilds the preview, because any update made while the list was short returned
            // early.
            if (crop) {
                updatePreviewAnimation();
            }
            super.onPostExecute(result);
        }
    }
}
