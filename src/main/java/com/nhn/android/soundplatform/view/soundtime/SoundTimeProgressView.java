/*
 * Builds a horizontal timeline. A scroll view holds a row made of a left spacer, the sound info
 * view and a right spacer, and a center point, a trash panel and a float marker are overlaid in
 * this frame. Each scroll offset is pushed into the info view and, divided by its zoom factor,
 * reported to the scroll-time listener. Edit-mode and drag callbacks from the info view are passed
 * on to the trash panel, float marker and center point, then to the outer listeners. Children are
 * added in constructor order, so the trash panel is drawn lowest and the float marker on top.
 */
package com.nhn.android.soundplatform.view.soundtime;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nhn.android.soundplatform.R;
import com.nhn.android.soundplatform.model.TimeEvent;
import com.nhn.android.soundplatform.view.ObservableHorizontalScrollView;

public class SoundTimeProgressView extends FrameLayout {

	/**
	 * Half the view width minus this value sizes each spacer, so at scroll 0 the info view starts
	 * 100 raw pixels left of the horizontal center.
	 */
	public static final int MARKER_WIDTH = 100;
	private ObservableHorizontalScrollView mScrollView;
	private ImageView ivCenterPoint;
	private View mLeftSpacer;
	private View mRightSpacer;
	private SoundInfoProgressView soundInfoview;
	private SoundTrashView trashView;
	private SoundFloatMarkerView floatMarkerView;

	private DisplayMetrics dm;
	private SoundTrashView.RemoveEventLisener mRemoveEventLisener;
	private SoundInfoProgressView.SoundEffectEditModeListener soundEffectEditModeListener;
	/**
	 * When true, scroll changes still move the info view but are not reported to
	 * mScrollTimeLisener.
	 */
	private boolean disableScrollTimeLisener = false;

	// 디멘젼
	private int mProgressHeight = 80;
	/**
	 * The defaults here are dp values; the constructor converts them to pixels and uses them only
	 * as fallbacks for missing XML attributes.
	 */
	private int mProgressMarginBottom = 200;
	private int mCenterPointMarginBottom = 200;
	private int mTrashDetectHeight = 120;
	private int mHoverDetectHeight = 120;

	public SoundTimeProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dm = getResources().getDisplayMetrics();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SoundTimeProgressView);

		// 디멘젼 초기화
		mProgressHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mProgressHeight, dm);
		mProgressMarginBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mProgressMarginBottom, dm);
		mCenterPointMarginBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mCenterPointMarginBottom, dm);
		mTrashDetectHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mTrashDetectHeight, dm);
		mHoverDetectHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mHoverDetectHeight, dm);

		// An XML attribute replaces the converted default, e.g. with no attribute and density 2.0,
		// 80 dp becomes 160 px.
		mProgressHeight = a.getDimensionPixelSize(R.styleable.SoundTimeProgressView_stpvProgressHeight, mProgressHeight);
		mProgressMarginBottom = a.getDimensionPixelSize(R.styleable.SoundTimeProgressView_stpvProgressMarginBottom, mProgressMarginBottom);
		mCenterPointMarginBottom = a.getDimensionPixelSize(R.styleable.SoundTimeProgressView_stpvCenterPointMarginBottom, mCenterPointMarginBottom);
		mTrashDetectHeight = a.getDimensionPixelSize(R.styleable.SoundTimeProgressView_stpvTrashDetectHeight, mTrashDetectHeight);
		mHoverDetectHeight = a.getDimensionPixelSize(R.styleable.SoundTimeProgressView_stpvHoverDetectHeight, mHoverDetectHeight);
		// Unlike the fields above, the text size and top margin defaults (24 and 3) are used as
		// raw pixels, without dp conversion.
		int mTextSize = a.getDimensionPixelSize(R.styleable.SoundTimeProgressView_stpvProgressPageTextSize, 24);

		int mTextMarginTop = a.getDimensionPixelSize(R.styleable.SoundTimeProgressView_stpvProgressPageTextMarginTop, 3);
		// Recycled only after every attribute has been read; the init calls below use the resolved
		// pixel fields.
		a.recycle();
		// The trash view must exist before the scroll view, because the info view's callbacks
		// reach it; those callbacks also reach the float marker, created last.
		initTrashCanView(context, attrs);
		initScrollView(context, mTextSize, mTextMarginTop);
		initCenterPointView(context);
		initFloatMarkerView(context, attrs);
	}

	private void initCenterPointView(Context context) {
		ivCenterPoint = new ImageView(context);
		ivCenterPoint.setImageResource(R.drawable.btn_selector_red_point);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Pinned to the bottom center and lifted by its margin, so it marks the point the spacers
		// center the timeline on.
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		params.bottomMargin = mCenterPointMarginBottom;
		addView(ivCenterPoint, params);
	}

	private void initScrollView(Context context, int textSize, int mTextMarginTop) {
		mScrollView = new ObservableHorizontalScrollView(context);
		mScrollView.setHorizontalScrollBarEnabled(false);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The bottom margin leaves a strip below the timeline uncovered by the scroll view.
		params.bottomMargin = mProgressMarginBottom;
		addView(mScrollView, params);

		LinearLayout mLayout = new LinearLayout(context);
		mScrollView.addView(mLayout);
		mScrollView.setOnScrollChangedListener(mListener);

		// set Views
		initSoundInfoView(mLayout, textSize, mTextMarginTop);
		// Index 0 puts the left spacer before the info view, so the row reads spacer, info view,
		// spacer; the padding on each side lets either end of the timeline scroll to the center.
		mLayout.addView(mLeftSpacer = new View(context), 0);
		mLayout.addView(mRightSpacer = new View(context));
	}

	private void initSoundInfoView(LinearLayout mLayout, int textSize, int mTextMarginTop) {
		soundInfoview = new SoundInfoProgressView(getContext(), null);
		soundInfoview.setBackgroundColor(255);
		soundInfoview.setScrollView(mScrollView);
		soundInfoview.setProgresHeight(mProgressHeight);
		soundInfoview.setHoverDetectHeight(mHoverDetectHeight);
		soundInfoview.setTrashDetectHeight(mTrashDetectHeight);
		soundInfoview.setTextSize(textSize);
		soundInfoview.setmTextMarginTop(mTextMarginTop);
		// Entering or leaving edit mode shows or hides the trash panel and float marker before the
		// outer listener hears of it.
		soundInfoview.setEditModeListener(new SoundInfoProgressView.SoundEffectEditModeListener() {
			@Override
			public void onStartEdit() {
				trashView.startEditMode();
				floatMarkerView.startEditMode();
				if(soundEffectEditModeListener != null){
					soundEffectEditModeListener.onStartEdit();
				}
			}

			@Override
			public void onFinishEdit() {
				trashView.finishEditMode();
				floatMarkerView.finishEditMode();
				if(soundEffectEditModeListener != null){
					soundEffectEditModeListener.onFinishEdit();
				}
			}
		});
		soundInfoview.setRemoveEventLisener(new SoundTrashView.RemoveEventLisener() {
			@Override
			public void onItemHover(TimeEvent mTimeEvent, MotionEvent ev) {
				// A touch below the detect height counts as over the trash, e.g. with 120 dp at
				// density 2.0, getY() of 300 exceeds 240, so the trash and center point are
				// highlighted.
				if (ev.getY() > mTrashDetectHeight) {
					trashView.onItemHover();
					ivCenterPoint.setSelected(true);
				} else {
					trashView.onItemGone();
					ivCenterPoint.setSelected(false);
				}
				floatMarkerView.onItemHover(mTimeEvent, ev);
			}

			@Override
			public void onItemRemoved(TimeEvent mTimeEvent, MotionEvent ev) {
				trashView.onItemRemoved();
				// The trash panel is reset for every removal, but only sound effect events reach
				// the float marker and the outer remove listener.
				if (mTimeEvent.isSoundEffectEvent()) {
					floatMarkerView.onItemRemoved(mTimeEvent, ev);

					if (mRemoveEventLisener != null) {
						mRemoveEventLisener.onItemRemoved(mTimeEvent, ev);
					}
				}
			}

			@Override
			public void onItemGone() {
				trashView.onItemGone();
				floatMarkerView.onItemGone();
			}
		});
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		mLayout.addView(soundInfoview, params);
	}

	private void initTrashCanView(Context context, AttributeSet attrs) {
		trashView = new SoundTrashView(context, attrs);
		trashView.setVisibility(GONE);
		trashView.setCompleteLisener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				soundInfoview.toggleEditMode();
			}
		});
		addView(trashView);
	}

	private void initFloatMarkerView(Context context, AttributeSet attrs) {
		floatMarkerView = new SoundFloatMarkerView(context, attrs);
		floatMarkerView.setVisibility(GONE);
		addView(floatMarkerView);
	}

	private ObservableHorizontalScrollView.OnScrollChangedListener mListener = new ObservableHorizontalScrollView.OnScrollChangedListener() {
		@Override
		public void onScrollChanged(ObservableHorizontalScrollView scrollView, int x, int y) {
			// 컨트롤러에 스크롤 이벤트
			soundInfoview.setCurrentPosition(x);
			// The info view is updated before this check, so it follows the scroll even while
			// reporting is suppressed.
			if (disableScrollTimeLisener) {
				return;
			}
			if (mScrollTimeLisener != null) {
				// Converts pixels to time, e.g. x = 500 with zoom factor 2.0 gives 250; the int
				// cast drops any fraction.
				mScrollTimeLisener.onScrollTimeProgress((int) (x / soundInfoview.getTimeZoomFactor()));
			}
		}
	};

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Spacer widths are recomputed only when the bounds changed, keeping the timeline centered
		// after a resize.
		if (changed) {
			int width = getWidth();
			ViewGroup.LayoutParams params;
			// For a width of 1080 px each spacer is 540 - 100 = 440 px.
			int sidewidth = width / 2 - MARKER_WIDTH;
			// The spacers have layout params because the LinearLayout assigned defaults when they
			// were added.
			params = mLeftSpacer.getLayoutParams();
			params.width = sidewidth;
			mLeftSpacer.setLayoutParams(params);
			params = mRightSpacer.getLayoutParams();
			params.width = sidewidth;
			mRightSpacer.setLayoutParams(params);
		}
	}

	@Override
	public void invalidate() {
		super.invalidate();
		// Also redraws the info view, so callers can refresh the timeline through this view alone.
		soundInfoview.invalidate();
	}

	/**
	 * Receives the scroll offset already divided by the info view's zoom factor.
	 */
	public interface OnScrollTimeProgressBarListener {
		public void onScrollTimeProgress(int oldPosition);
	}

	/**
	 * While null, scroll changes are not reported; it is checked before each call.
	 */
	private OnScrollTimeProgressBarListener mScrollTimeLisener;
}
