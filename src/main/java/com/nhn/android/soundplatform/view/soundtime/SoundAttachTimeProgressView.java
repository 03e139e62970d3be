/*
 * Hosts a horizontally scrolling sound timeline, with a fixed center pointer drawn over it and a
 * trash bar for edit mode. The constructor reads the styled sizes, then builds the trash view, the
 * scroll view and the center point in that order, so later children draw on top of earlier ones.
 * Scroll offsets go to the info view and, divided by its time zoom factor, out to the scroll-time
 * listener; scrollIntoTime does the reverse conversion. Edit-mode and drag callbacks from the info
 * view are passed on to the trash view, the float marker view, the center point and the outer
 * listeners. The float marker view is supplied from outside, and setFloatMarkerView must be called
 * before any edit or drag callback and before setMarkerDrawables.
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

import java.util.List;
import java.util.Map;

public class SoundAttachTimeProgressView extends FrameLayout {

    private ObservableHorizontalScrollView mScrollView;
    private ImageView ivCenterPoint;

    private View mLeftSpacer, mRightSpacer;
    /**
     * When true, scroll changes still move the info view's current position but are not reported
     * to mScrollTimeLisener.
     */
    private boolean disableScrollTimeLisener = false;

    // CUSTOM PROPERTY
    private int mProgressHeight = 80;
    /**
     * These defaults, and mProgressHeight, are in dp and are converted to pixels in the
     * constructor before XML attributes can override them; mPageEventHoverDetectHeight is not
     * converted, and its XML fallback is the already converted sound-effect height.
     */
    private int mProgressMarginBottom = 200;
    private int mCenterPointMarginBottom = 200;
    private int mTrashDetectHeight = 120;
    private int mSoundEffectHoverDetectHeight = 120;
    private int mPageEventHoverDetectHeight = 120;
    private SoundTrashView.RemoveEventLisener mRemoveEventLisener;
    private OnScrollTimeProgressBarListener mScrollTimeLisener;

    private SoundAttachInfoProgressView.SoundEditAttachModeListener soundEditAttachModeListener;
    private SoundTrashView trashView;
    private SoundAttachInfoProgressView soundInfoview;

    /**
     * Receives scroll offsets in pixels from the scroll view set up in initScrollView.
     */
    private ObservableHorizontalScrollView.OnScrollChangedListener mListener = new ObservableHorizontalScrollView.OnScrollChangedListener() {
        @Override
        public void onScrollChanged(ObservableHorizontalScrollView ohsv, int l, int t) {
            // Runs before the disable check, so the info view keeps tracking the scroll even while
            // reporting is suppressed.
            soundInfoview.setCurrentPosition(l);

            if (disableScrollTimeLisener) {
                return;
            }
            if (mScrollTimeLisener != null) {
                // Converts pixels back to time: an offset of 250 with a zoom factor of 0.05
                // reports 5000.
                mScrollTimeLisener.onScrollTimeProgress((int) (l / soundInfoview.getTimeZoomFactor()));
            }
        }
    };
    private DisplayMetrics dm;
    private SoundFloatMarkerView floatMarkerView;

    /**
     * The right edge is the maximum scroll, which is the content width minus the viewport width.
     * With a width of 1080, each spacer is 440 wide, so a 2000 wide info view gives 2880 of
     * content and a maximum scroll of 1800, which is 2000 - 2 * MARKER_WIDTH.
     */
    public boolean isScrollAtEdge() {
        return mScrollView.getScrollX() == 0 || (mScrollView.getScrollX() == soundInfoview.getMeasuredWidth() - MARKER_WIDTH * 2);
    }

    public interface OnScrollTimeProgressBarListener {
        public void onScrollTimeProgress(int timeMiliSec);
    }

    public SoundAttachTimeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        dm = getResources().getDisplayMetrics();

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SoundAttachTimeProgressView);

        // Turns the dp default into pixels, so 80 dp at a density of 2 becomes 160 px; the
        // attribute read below uses this value only as its fallback.
        mProgressHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mProgressHeight, dm);
        mProgressMarginBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mProgressMarginBottom, dm);
        mCenterPointMarginBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mCenterPointMarginBottom, dm);
        mTrashDetectHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mTrashDetectHeight, dm);
        mSoundEffectHoverDetectHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mSoundEffectHoverDetectHeight, dm);

        mProgressHeight = ta.getDimensionPixelSize(R.styleable.SoundAttachTimeProgressView_satpvProgressHeight, mProgressHeight);
        mProgressMarginBottom = ta.getDimensionPixelSize(R.styleable.SoundAttachTimeProgressView_satpvProgressMarginBottom, mProgressMarginBottom);
        mCenterPointMarginBottom = ta.getDimensionPixelSize(R.styleable.SoundAttachTimeProgressView_satpvCenterPointMarginBottom, mCenterPointMarginBottom);
        mTrashDetectHeight = ta.getDimensionPixelSize(R.styleable.SoundAttachTimeProgressView_satpvTrashDetectHeight, mTrashDetectHeight);
        mSoundEffectHoverDetectHeight = ta.getDimensionPixelSize(R.styleable.SoundAttachTimeProgressView_satpvSoundEffectHoverDetectHeight, mSoundEffectHoverDetectHeight);
        // Falls back to the sound-effect hover height, not to the page-event default of 120.
        mPageEventHoverDetectHeight = ta.getDimensionPixelSize(R.styleable.SoundAttachTimeProgressView_satpvPageEventHoverDetectHeight, mSoundEffectHoverDetectHeight);

        int centerDrawable = ta.getResourceId(R.styleable.SoundAttachTimeProgressView_satpvPointResourceId, R.drawable.p_s_attbar_point);
        // getDimensionPixelSize does not scale its fallback, so 24 and 3 are used as raw pixels.
        int textSize = ta.getDimensionPixelSize(R.styleable.SoundAttachTimeProgressView_satpvProgressPageTextSize, 24);
        int textMarginTop = ta.getDimensionPixelSize(R.styleable.SoundAttachTimeProgressView_satpvProgressPageTextMarginTop, 3);
        // The TypedArray must not be used after recycle, so every attribute is read above this
        // line.
        ta.recycle();

        // The trash view is added first so it sits below the scroll view and the center point in
        // drawing order.
        initTrashCanView(context, attrs);

        initScrollView(context, textSize, textMarginTop);
        initCenterPointView(context, centerDrawable);
    }

    /**
     * Added last, so it draws over the scroll view. It is centered horizontally, and at scroll 0
     * it lies MARKER_WIDTH pixels inside the info view, because the left spacer is half the width
     * minus MARKER_WIDTH.
     */
    private void initCenterPointView(Context context, int res) {
        ivCenterPoint = new ImageView(context);
        ivCenterPoint.setImageResource(res);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.bottomMargin = mCenterPointMarginBottom;
        addView(ivCenterPoint, params);
    }

    /**
     * Builds a row of left spacer, info view and right spacer inside the scroll view. The spacers
     * are inserted after the info view, with the left one at index 0, and onLayout sizes them.
     */
    private void initScrollView(Context context, int textSize, int textMarginTop) {
        mScrollView = new ObservableHorizontalScrollView(context);

        mScrollView.setHorizontalScrollBarEnabled(false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.bottomMargin = mProgressMarginBottom;
        addView(mScrollView, params);

        LinearLayout ll = new LinearLayout(context);
        mScrollView.addView(ll);

        mScrollView.setOnScrollChangedListener(mListener);

        initSoundInfoView(ll, textSize, textMarginTop);

        mLeftSpacer = new View(context);
        ll.addView(mLeftSpacer, 0);
        mRightSpacer = new View(context);
        ll.addView(mRightSpacer);
    }

    private void initSoundInfoView(LinearLayout ll, int textSize, int textMarginTop) {
        soundInfoview = new SoundAttachInfoProgressView(getContext(), null);

        soundInfoview.setBackgroundColor(0x00ff);
        soundInfoview.setScrollView(mScrollView);
        soundInfoview.setProgresHeight(mProgressHeight);
        soundInfoview.setmTextMarginTop(textMarginTop);
        soundInfoview.setSoundEffectHoverDetectHeight(mSoundEffectHoverDetectHeight);
        soundInfoview.setPageEventHoverDetectHeight(mPageEventHoverDetectHeight);
        soundInfoview.setTrashDetectHeight(mTrashDetectHeight);
        soundInfoview.setTextSize(textSize);
        soundInfoview.calculateTouchableRange();

        // Each callback first updates the trash view and the float marker view, then forwards to
        // the outer listener if one is set.
        soundInfoview.setEditModeListener(new SoundAttachInfoProgressView.SoundEditAttachModeListener() {

            @Override
            public void onStartEdit() {
                trashView.startEditMode();
                floatMarkerView.startEditMode();
                if (soundEditAttachModeListener != null)
                    soundEditAttachModeListener.onStartEdit();
            }

            @Override
            public void refreshPageEvents() {
                if (soundEditAttachModeListener != null)
                    soundEditAttachModeListener.refreshPageEvents();
            }

            @Override
            public void onCompleteEdit() {
                trashView.finishEditMode();
                floatMarkerView.finishEditMode();
                if (soundEditAttachModeListener != null)
                    soundEditAttachModeListener.onCompleteEdit();
            }

            @Override
            public void onCancelEdit() {
                trashView.finishEditMode();
                floatMarkerView.finishEditMode();
                if (soundEditAttachModeListener != null)
                    soundEditAttachModeListener.onCancelEdit();
            }
        });

        soundInfoview.setRemoveEventLisener(new SoundTrashView.RemoveEventLisener() {
            @Override
            public void onItemHover(TimeEvent event, MotionEvent motionEvent) {
                // Y grows downward, so a finger further down than mTrashDetectHeight counts as
                // over the trash. With 120 dp at a density of 2 the threshold is 240 px: a Y of
                // 300 selects the trash and the center point, while a Y of 200 clears them and
                // reports onItemGone outward.
                if (motionEvent.getY() > mTrashDetectHeight) {
                    trashView.onItemHover();
                    ivCenterPoint.setSelected(true);
                    if (mRemoveEventLisener != null) {
                        mRemoveEventLisener.onItemHover(event, motionEvent);
                    }
                } else {
                    trashView.onItemGone();
                    ivCenterPoint.setSelected(false);
                    if (mRemoveEventLisener != null) {
                        mRemoveEventLisener.onItemGone();
                    }
                }

                // The float marker follows the finger whether or not it is over the trash.
                floatMarkerView.onItemHover(event, motionEvent);
            }

            @Override
            public void onItemRemoved(TimeEvent event, MotionEvent motionEvent) {
                trashView.onItemRemoved();
                floatMarkerView.onItemRemoved(event, motionEvent);
                // Removal always clears the center point's selected state, so it does not stay
                // highlighted after a drop.
                ivCenterPoint.setSelected(false);
                if (mRemoveEventLisener != null) {
                    mRemoveEventLisener.onItemRemoved(event, motionEvent);
                }
            }

            @Override
            public void onItemGone() {
                trashView.onItemGone();
                floatMarkerView.onItemGone();
                ivCenterPoint.setSelected(false);
                if (mRemoveEventLisener != null) {
                    mRemoveEventLisener.onItemGone();
                }
            }
        });

        // WRAP_CONTENT lets the info view set its own width, and that width fixes the scroll range
        // used by isScrollAtEdge.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        ll.addView(soundInfoview, params);
    }

    /**
     * Built from this view's own attributes and hidden until edit mode. Its complete button calls
     * toggleEditMode(true) and its cancel button calls toggleEditMode(false).
     */
    private void initTrashCanView(Context context, AttributeSet attrs) {
        trashView = new SoundTrashView(context, attrs);

        trashView.setVisibility(View.GONE);
        trashView.setCompleteLisener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                soundInfoview.toggleEditMode(true);
            }
        });

        trashView.setCancelLisener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                soundInfoview.toggleEditMode(false);
            }
        });

        addView(trashView);
    }

    public void setFloatMarkerView(SoundFloatMarkerView floatMarkerView) {
        this.floatMarkerView = floatMarkerView;
        // Starts hidden; startEditMode from the edit callbacks makes it visible.
        floatMarkerView.setVisibility(GONE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Spacer widths are only recomputed when the bounds change; setLayoutParams schedules
        // another layout pass with the new widths.
        if (changed) {
            int width = getWidth();
            ViewGroup.LayoutParams params = mLeftSpacer.getLayoutParams();
            params.width = width / 2 - MARKER_WIDTH;
            mLeftSpacer.setLayoutParams(params);

            params = mRightSpacer.getLayoutParams();
            params.width = width / 2 - MARKER_WIDTH;
            mRightSpacer.setLayoutParams(params);
        }
    }

    public void setPlayTimeMiliSecAndScrollToTheEnd(int playTime) {
        soundInfoview.setPlayTimeMiliSecAndScrollToTheEnd(playTime);
    }

    public void setTimeEventList(List<TimeEvent> timeEvents) {
        soundInfoview.setTimeEvents(timeEvents);
    }

    /**
     * Maps a time to a pixel offset, for example 5000 with a zoom factor of 0.05 gives 250, then
     * 251 after the +1; a time of 0 stays at offset 0. Nothing happens while the play time is
     * still 0.
     */
    public void scrollIntoTime(int mCurPlayTime) {
        if (soundInfoview.getPlayTimeMiliSec() != 0) {
            int value = (int) (mCurPlayTime * soundInfoview.getTimeZoomFactor());
            if (value != 0){
                value += 1;
            }
            // The animated scroll fires the scroll listener along the way, so the listener
            // receives the intermediate times as well.
            mScrollView.smoothScrollTo(value, 0);
        }
    }

    public int getPlayTime() {
        return soundInfoview.getPlayTimeMiliSec();
    }

    public void setPlayTime(int time) {
        soundInfoview.setPlayTimeMiliSec(time);
    }

    public boolean isInitialized() {
        // The play time doubles as the initialization flag, matching the guard in scrollIntoTime.
        return soundInfoview.getPlayTimeMiliSec() != 0;
    }

    /**
     * The same map goes to both views, so floatMarkerView must already be set.
     */
    public void setMarkerDrawables(Map<Integer, Integer> markerDrawables) {
        soundInfoview.setMarkerDrawables(markerDrawables);
        floatMarkerView.setMarkerDrawables(markerDrawables);
    }

    public void setOutlineMarkerDrawables(Map<Integer, Integer> outlineMarkerDrawables) {
        soundInfoview.setOutlineMarkerDrawables(outlineMarkerDrawables);
    }

    public void disableLongClick(boolean b) {
        soundInfoview.setDisableLongClick(b);
    }

    public int getCurrentProgressTime() {
        return soundInfoview.getCurrentPosition();
    }

    public void reorderEvents() {
        soundInfoview.reorderEvents();
    }

    public void setFirstPageNo(int firstPageNo) {
        soundInfoview.setFirstPageNo(firstPageNo);
    }

    /**
     * Also invalidates the info view, so a redraw request on this view reaches the timeline nested
     * in the scroll view.
     */
    @Override
    public void invalidate() {
        super.invalidate();

        soundInfoview.invalidate();
    }

    public void setRemoveEventLisener(SoundTrashView.RemoveEventLisener mRemoveEventLisener) {
        this.mRemoveEventLisener = mRemoveEventLisener;
    }

    public void setScrollTimeLisener(OnScrollTimeProgressBarListener mScrollTimeLisener) {
        this.mScrollTimeLisener = mScrollTimeLisener;
    }

    public void setSoundEditAttachModeListener(SoundAttachInfoProgressView.SoundEditAttachModeListener soundEditAttachModeListener) {
        this.soundEditAttachModeListener = soundEditAttachModeListener;
    }

    /**
     * Used as raw pixels, not dp, in the spacer widths and in isScrollAtEdge.
     */
    public final static int MARKER_WIDTH = 100;
}
