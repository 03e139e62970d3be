/*
 * Snaps the horizontally scrolling card list to one card per page and tells listeners when the
 * page changes. touchEventForPaging records the scroll offset on ACTION_DOWN and turns it into a
 * card index. A fling, or a drag longer than the paging touch slop, moves that index by one, and
 * smoothScrollToTarget then scrolls so that card is centred. Paging turns off while a text field
 * has focus, during style or layout editing, while dragging, or outside card mode. The
 * smoothFocusTouchItem methods scroll a chosen item into the centre as part of a scale animation.
 */
package com.navercorp.android.smarteditor.componentViewLayout.card;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.SEEditorMode;
import com.navercorp.android.smarteditor.SEEditorView;
import com.navercorp.android.smarteditor.componentViewLayout.SENoItemPositionException;
import com.navercorp.android.smarteditor.componentViewLayout.recyclerView.SEDraggingHelper;
import com.navercorp.android.smarteditor.componentViewLayout.recyclerView.SERecyclerView;
import com.navercorp.android.smarteditor.document.card.SEFocusedCardDeterminer;
import com.navercorp.android.smarteditor.toolbar.card.SECardToolbarView;
import com.navercorp.android.smarteditor.utils.SECardUtils;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.util.ArrayList;

public class SECardPagingHelper {

    /**
     * Becomes true whenever an EditText has focus during a touch, and stays true until the next
     * ACTION_UP or ACTION_CANCEL, even if focus is lost in between.
     */
    public boolean doNotPagingForEditText = false;
    public boolean doNotPagingForCardFactory = false;

    private Context mContext;
    private SERecyclerView mRecyclerView;
    private SEDraggingHelper mDraggingHelper;
    private GestureDetector mGestureDetector;
    /**
     * Horizontal scroll offset at ACTION_DOWN; later events compare against it to measure how far
     * this gesture scrolled.
     */
    private int lastScrollOffsetX;
    private int mLastShowingViewIdx = 0;
    private int mShowingViewIdx = 0;
    private static final int SWIPE_MIN_DISTANCE = 100;
    private static final int SWIPE_THRESHOLD_VELOCITY = 300;
    private ArrayList<OnPageChangeListener> pageChangeListeners = new ArrayList<>();
    private SEFocusedCardDeterminer mFocusedCardDeterminer;
    private int mPagingTouchSlop;

    public interface OnPageChangeListener{
        void onPageChanged(int currentPosition);
    }

    public SECardPagingHelper(SERecyclerView mRecyclerView, SEDraggingHelper draggingHelper){
        this.mRecyclerView = mRecyclerView;
        this.mDraggingHelper = draggingHelper;
        this.mContext = mRecyclerView.getContext();
        mGestureDetector = new GestureDetector(mRecyclerView.getContext(), new SnapGestureListener());
        mFocusedCardDeterminer = new SEFocusedCardDeterminer(mRecyclerView);
        mPagingTouchSlop = ViewConfiguration.get(mContext).getScaledPagingTouchSlop();
    }

    public void addPageChangeListener(OnPageChangeListener l){
        pageChangeListeners.add(l);
    }

    public void removePageChangeListener(OnPageChangeListener l){
        pageChangeListeners.remove(l);
    }

    public int getShowingCardIndex() throws SENoItemPositionException {
        return mFocusedCardDeterminer.findProperFocusedIndex();
    }

    /**
     * Returns true only when a fling was detected and the snap has started. Every other event
     * returns false, so the RecyclerView still scrolls freely during the drag.
     */
    public boolean touchEventForPaging(MotionEvent event) {
        if (doNotPagingForCardFactory){
            return false;
        }

        if(isNotPagingSupport()) {
            if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                doNotPagingForEditText = false;
            }
            return false;
        }

        if (mGestureDetector != null) {
            if (mGestureDetector.onTouchEvent(event)) {
                smoothScrollToTarget();
                return true;
            }  else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                // Positive means the content moved left, toward higher card indices.
                int scrollOffsetX = mRecyclerView.computeHorizontalScrollOffset() - lastScrollOffsetX;

                if (Math.abs(scrollOffsetX) > mPagingTouchSlop) {
                    if (scrollOffsetX > 0) {
                        increaseShowingViewIndex();
                    } else {
                        decreaseShowingViewIndex();
                    }
                }
                // Posted rather than run at once, so the snap starts after the RecyclerView has
                // handled this same ACTION_UP.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        smoothScrollToTarget();
                    }
                });
            } else if (event.getAction() == MotionEvent.ACTION_MOVE){
                int curScrollOffsetX = mRecyclerView.computeHorizontalScrollOffset() - lastScrollOffsetX;

                if (Math.abs(curScrollOffsetX) > mPagingTouchSlop) {
                    // Fires on every move past the slop, so listeners can be called many times in
                    // one drag, each with the index computed at ACTION_DOWN.
                    onPageChanged();
                }
            } else if (event.getAction() == MotionEvent.ACTION_DOWN){
                lastScrollOffsetX = mRecyclerView.computeHorizontalScrollOffset();

                computeShowingViewIdx();
            }
        }
        return false;
    }

    private boolean isNotPagingSupport() {
        // Besides answering, this sets doNotPagingForEditText as a side effect when an EditText is
        // focused.
        boolean isEditTextMode = (mRecyclerView.findFocus() instanceof EditText);
        if (isEditTextMode){
            doNotPagingForEditText = true;
        }

        SEEditorView editorView = (SEEditorView) mContext;
        boolean isStyleEditing = editorView.getToolbarView() instanceof SECardToolbarView && ((SECardToolbarView) editorView.getToolbarView()).isStyleEditing();
        boolean isLayoutEditing = editorView.getToolbarView() instanceof SECardToolbarView && ((SECardToolbarView) editorView.getToolbarView()).isLayoutEditing();
        return doNotPagingForEditText || isStyleEditing || isLayoutEditing || mDraggingHelper.getIsDragging() || SEUtils.editorMode(mContext) != SEEditorMode.Mode.card;
    }

    public void computeShowingViewIdx(){
        int offset = mRecyclerView.computeHorizontalScrollOffset();
        int cardSize = SECardUtils.getCardWidthWithPadding(mContext);
        int cardMargin = SECardUtils.getCardMargin(mContext);
        int screenWidth = (int) (SEUtils.getScreenSize(mContext).x / mRecyclerView.getScaleX());
        // Scroll offset at which the first card stops being the centred one. Example: card 300,
        // margin 20, screen 400 gives (900 + 40 - 400) / 2 = 270.
        int paddingOffset = (cardSize * 3 + cardMargin * 2 - screenWidth ) / 2;

        if (offset < paddingOffset) {
            mShowingViewIdx = 0;
        } else {
            offset -= paddingOffset;
            // Continuing the example, an offset of 600 gives round(330 / 320) + 1 = 2; any offset
            // below 270 gives index 0.
            mShowingViewIdx = Math.round((float) offset / (cardSize + cardMargin)) + 1;
        }
    }

    public void smoothFocusTouchItem(final RecyclerView.ViewHolder vhh, int duration){
        smoothFocusTouchItem(vhh, duration, 0, 1);
    }

    /**
     * Calls focusTouchedItem once per frame while the animated value goes from startScale to
     * endScale. A null holder does nothing.
     */
    public void smoothFocusTouchItem(final RecyclerView.ViewHolder vhh, int duration, final float startScale, final float endScale){
        if (vhh == null){
            return ;
        }

        final ValueAnimator animator = ValueAnimator.ofFloat(startScale,endScale);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animatedValue = (float) valueAnimator.getAnimatedValue();
                focusTouchedItem(vhh.itemView, animatedValue, startScale, endScale);
            }
        });
        animator.start();
    }

    public void focusToItem(int pos){
        RecyclerView.ViewHolder vvh =  mRecyclerView.findViewHolderForAdapterPosition(pos);
        if (vvh != null){
            // With a current scale of 1 and a 0-to-1 range, the fraction is 1, so the whole
            // centring scroll happens in one step.
            focusTouchedItem(vvh.itemView, 1, 0, 1);
        }
    }

    private void focusTouchedItem(final View itemView, float currentScale, float startScale, float endScale) {
        int screenWidth = (int) (SEUtils.getScreenSize(mContext).x / currentScale);
        int cardSize = SECardUtils.getCardWidthWithPadding(mContext);
        int gap = (screenWidth - cardSize) / 2;

        final int[] location = new int[2];
        itemView.getLocationOnScreen(location);
        // Distance from the item's left edge to where a centred card would start, both converted
        // to unscaled pixels.
        float scrollByX = (location[0] / currentScale) - gap;

        // Each call scrolls by the progress fraction of the distance measured at that moment.
        // Example: item at x 500, scale 1, screen 1080, card 800 gives a gap of 140 and a full
        // scroll of 360.
        mRecyclerView.scrollBy((int) (scrollByX * ((currentScale - startScale) / (endScale - startScale))), 0);
    }

    private void smoothScrollToTarget(){
        if (mRecyclerView.isBirdViewMode()){
            return;
        }

        if(mLastShowingViewIdx != mShowingViewIdx){
            onPageChanged();
        }
        int offset = mRecyclerView.computeHorizontalScrollOffset();
        int cardSize = SECardUtils.getCardWidthWithPadding(mContext);
        int cardMargin = SECardUtils.getCardMargin(mContext);

        // Target offset for card N ≥ 1 is (3·card − screen)/2 + 2·margin + (card + margin)·(N −
        // 1). With card 300, margin 20, screen 400 and N = 2, that is 250 + 40 + 320 = 610, so
        // from offset 600 the list scrolls by 10.
        int scrollTo = (mShowingViewIdx >= 1 ? (cardSize * 3 - SEUtils.getScreenSize(mContext).x) / 2 + cardMargin * 2 + (cardSize + cardMargin) * (mShowingViewIdx - 1) : 0) - offset;
        mRecyclerView.smoothScrollBy( scrollTo , 0);
        // Recorded after the scroll, so listeners are called again only once the index moves to a
        // different card.
        mLastShowingViewIdx = mShowingViewIdx;
    }

    private void onPageChanged(){
        for (OnPageChangeListener l : pageChangeListeners){
            l.onPageChanged(mShowingViewIdx);
        }

        View child = mRecyclerView.getFocusedChild();
        if (child != null){
            // Clearing focus on a page change keeps the old card's input from staying focused.
            child.clearFocus();
        }
    }

    private void increaseShowingViewIndex() {
        // Clamped to the last adapter position, so a fling past the end stays on the final card.
        mShowingViewIdx = Math.min(++mShowingViewIdx, mRecyclerView.getAdapter().getItemCount() - 1);
    }

    private void decreaseShowingViewIndex() {
        mShowingViewIdx = Math.max(--mShowingViewIdx, 0);
    }

    private class SnapGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float velocityX, float velocityY) {
            // A leftward swipe of more than 100 px at over 300 px/s moves forward one card. The
            // mirrored case moves back one, and anything else is left to the release handling in
            // touchEventForPaging.
            if (motionEvent.getX() - motionEvent1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                increaseShowingViewIndex();

                return true;
            } else if (motionEvent1.getX() - motionEvent.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY){
                decreaseShowingViewIndex();

                return true;

            }
            return false;
        }

    }
}
