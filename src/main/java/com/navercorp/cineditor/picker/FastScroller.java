/*
 * Draws a fast-scroll handle beside a RecyclerView that follows the list's scroll offset, fades in
 * and out, and lets the user drag it to jump through the list. setListener must be called before
 * any scrolling or touch, because the scroll listener, the touch handler and setState all use
 * mRecyclerView. Scroll events move the handle and enter VISIBLE, and touch events switch between
 * DRAGGING and VISIBLE. Entering VISIBLE or leaving DRAGGING posts mHideRunnable, and the hide()
 * fade it starts ends in HIDDEN. One ValueAnimator drives the view's alpha, and mAnimationState
 * tracks its direction so show and hide can reverse a fade midway.
 */
package com.navercorp.cineditor.picker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.cineditor.gallerypicker.R;
import com.navercorp.cineditor.picker.grid.GridGalleryAdapter;
import com.navercorp.cineditor.picker.model.GalleryViewItem;

import java.util.Objects;

public class FastScroller extends FrameLayout {

    private static final int HIDE_DELAY_AFTER_VISIBLE_MS = 1000;
    private static final int HIDE_DELAY_AFTER_DRAGGING_MS = 1000;
    /**
     * Pixel tolerance at each end of the track: a drag within this distance of the top or bottom
     * jumps straight to the first or last item.
     */
    private static final int OFFSET_BETWEEN_EDGE = 10;
    private static final int SHOW_DURATION_MS = 500;
    private static final int HIDE_DURATION_MS = 500;

    private View handler;
    private View extendHandler;
    private RecyclerView mRecyclerView;
    /**
     * Single animator whose 0..1 value is applied as this view's alpha; show and hide retarget it
     * from its current value instead of restarting at an end.
     */
    private final ValueAnimator mShowHideAnimator = ValueAnimator.ofFloat(0f, 1f);
    private State mState = State.HIDDEN;
    private AnimationState mAnimationState = AnimationState.OUT;
    private final Runnable mHideRunnable = this::hide;
    /**
     * When false, the label view is never made visible and its text is never updated.
     */
    private boolean extendHandlerVisibility;
    /**
     * Track ratio of the last drag move that actually scrolled; it is compared with the next move
     * to get the drag direction.
     */
    private float beforeRatio;
    /**
     * Global visible bounds of this view, captured on the first touch and reused for every later
     * touch.
     */
    private Rect drawingRect = null;

    public FastScroller(final Context context) {
        this(context, null);
    }

    public FastScroller(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScroller(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflate the layout.
        LayoutInflater.from(context).inflate(R.layout.cineditor_gp_gallery_handler, this);

        // Set up the child views.
        handler = findViewById(R.id.handler);
        extendHandler = findViewById(R.id.extend_handler);

        // Set up animations.
        mShowHideAnimator.addListener(new AnimatorListener());
        mShowHideAnimator.addUpdateListener(new AnimatorUpdater());
    }

    /**
     * Must be called once with the list to track; it registers both the scroll listener and the
     * handle's drag handling, which need mRecyclerView.
     */
    public void setListener(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateVerticalScrollPosition(recyclerView.computeVerticalScrollOffset());
            }
        });

        handler.setOnTouchListener((v, event) -> {
            if (drawingRect == null) {
                drawingRect = new Rect();
                getGlobalVisibleRect(drawingRect);
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                setState(State.DRAGGING);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                show();

                float clickedY = event.getRawY();
                // Edge zones: within OFFSET_BETWEEN_EDGE of the top jumps to item 0, and at or
                // below the lowest handle position minus the offset jumps to the last item.
                if (clickedY <= drawingRect.top + OFFSET_BETWEEN_EDGE) {
                    mRecyclerView.scrollToPosition(0);
                } else if (clickedY >= drawingRect.bottom - handler.getHeight() - OFFSET_BETWEEN_EDGE) {
                    mRecyclerView.scrollToPosition(mRecyclerView.getAdapter().getItemCount() - 1);
                } else {

                    // Fraction of the usable track under the finger. Example: top 100, this view
                    // 1100 tall, handle 100, rawY 600 gives 500 / 1000 = 0.5.
                    float ratio = (clickedY - drawingRect.top) / (getHeight() - handler.getHeight());

                    float deltaRatio = beforeRatio - ratio;

                    double tinyBias = 5e-05;
                    // Ignores jitter: a change from the previous ratio between -0.0005 and 0.00005
                    // does not scroll.
                    if (deltaRatio < tinyBias && deltaRatio > -tinyBias * 10) {
                        return true;
                    }

                    // Pixels needed to bring the list offset to the same fraction of its scroll
                    // range. Example: range 5000, list height 1000, ratio 0.5, offset 1500 gives
                    // 4000 * 0.5 - 1500 = 500.
                    int delta = (int) ((mRecyclerView.computeVerticalScrollRange() - mRecyclerView.getHeight()) * ratio - mRecyclerView.computeVerticalScrollOffset());
                    if (delta == 0) {
                        return true;
                    }

                    // deltaRatio is previous minus current, so a finger moving down gives a
                    // negative value and a positive delta; when both share a sign, the move and
                    // the needed scroll point opposite ways, and the event is dropped without
                    // updating beforeRatio.
                    if (deltaRatio * delta > 0) {
                        return true;
                    }

                    beforeRatio = ratio;

                    // Jumps longer than one list height go by adapter position (itemCount * ratio,
                    // e.g. 200 items at 0.5 is position 100); shorter ones scroll by pixels so
                    // motion stays smooth.
                    if (Math.abs(delta) > mRecyclerView.getHeight()) {
                        int position = (int) (mRecyclerView.getAdapter().getItemCount() * ratio);
                        mRecyclerView.scrollToPosition(position);

                    } else {
                        mRecyclerView.scrollBy(0, delta);
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                setState(State.VISIBLE);
            }
            // Every action is consumed so the handle keeps receiving the rest of the gesture.
            return true;
        });

    }

    /**
     * Moves the handle to mirror the list's scroll fraction and refreshes the label; called from
     * onScrolled with the current vertical offset.
     */
    private void updateVerticalScrollPosition(int scrollY) {
        // vertical range length == recyclerView's inner scroll range - height(recyclerView)
        int verticalScrollRangeHeight = this.mRecyclerView.computeVerticalScrollRange() - this.mRecyclerView.getHeight();
        // Content no taller than the list leaves nothing to scroll, so the scroller is hidden.
        if (verticalScrollRangeHeight <= 0) {
            if (this.mState != State.HIDDEN) {
                this.setState(State.HIDDEN);
            }

            return;
        }

        // scrollY / vertical range = ratio of current offset.
        float ratio = Math.min(1.0F, (float) scrollY / verticalScrollRangeHeight);

        // ratio * vertical range length = dy offset.
        int handlerOffsetY = (int) ((this.getHeight() - this.handler.getHeight()) * ratio);

        // 핸들러 손잡이 영역이 세로 중심에 위치되도록 pivot을 설정합니다.
        this.handler.setPivotY(this.handler.getHeight() / 2.0f);

        // Example: a scroll range of 4000 and scrollY 1000 give ratio 0.25; with this view 1100
        // tall and the handle 100 tall, the handle moves down 250 px.
        this.handler.setTranslationY(handlerOffsetY);

        // 현재 위치에 맞게 extend handler의 텍스트를 갱신합니다.
        this.setExtendHandlerText(ratio < 0.5);
        // A drag in progress stays DRAGGING; otherwise each scroll re-enters VISIBLE, which
        // restarts the one-second hide timer.
        if ((mState == State.HIDDEN || mState == State.VISIBLE)) {
            this.setState(State.VISIBLE);
        }

    }

    /**
     * The label shows the header string of the first fully visible item while in the top half of
     * the range, and of the last fully visible item in the bottom half; it requires a
     * GridLayoutManager and a GridGalleryAdapter.
     */
    private void setExtendHandlerText(boolean isNearTop) {
        if (!extendHandlerVisibility || !(extendHandler instanceof TextView)) {
            return;
        }

        int currentPosition;
        if (isNearTop) {// fetch header value.

            currentPosition = ((GridLayoutManager) Objects.requireNonNull(mRecyclerView.getLayoutManager())).findFirstCompletelyVisibleItemPosition();
        } else {
            currentPosition = ((GridLayoutManager) Objects.requireNonNull(mRecyclerView.getLayoutManager())).findLastCompletelyVisibleItemPosition();
        }

        GalleryViewItem item = ((GridGalleryAdapter) Objects.requireNonNull(mRecyclerView.getAdapter())).getItem(currentPosition);
        String headerValue = item.getCurrentHeaderStringForFastScroller();
        ((TextView) extendHandler).setText(headerValue);

    }

    /**
     * FADING_OUT cancels and falls through to OUT, so a fade-out is reversed from its current
     * alpha; FADING_IN and IN leave the running or finished fade alone.
     */
    public void show() {
        switch (mAnimationState) {
            case FADING_OUT:
                mShowHideAnimator.cancel();
            case OUT:
                mAnimationState = AnimationState.FADING_IN;
                mShowHideAnimator.setFloatValues((float) mShowHideAnimator.getAnimatedValue(), 1f);
                mShowHideAnimator.setDuration(SHOW_DURATION_MS);
                mShowHideAnimator.start();
                break;
        }
    }

    /**
     * Mirror of show: FADING_IN cancels and falls through to IN, fading from the current alpha to
     * 0; OUT and FADING_OUT do nothing.
     */
    public void hide() {
        switch (mAnimationState) {
            case FADING_IN:
                mShowHideAnimator.cancel();
            case IN:
                mAnimationState = AnimationState.FADING_OUT;
                mShowHideAnimator.setFloatValues((float) mShowHideAnimator.getAnimatedValue(), 0f);
                mShowHideAnimator.setDuration(HIDE_DURATION_MS);
                mShowHideAnimator.start();
                break;
        }
    }

    /**
     * Side effects come from comparing the requested state with the previous mState, which is only
     * overwritten at the end.
     */
    private void setState(final State state) {
        if (state == State.DRAGGING && mState != State.DRAGGING) {
            if (extendHandlerVisibility) {
                extendHandler.setVisibility(View.VISIBLE);
            }
            // Drops any pending auto-hide so the handle stays up while the finger is down.
            this.mRecyclerView.removeCallbacks(mHideRunnable);
        }

        if (state == State.HIDDEN) {
            if (extendHandlerVisibility) {
                extendHandler.setVisibility(View.GONE);
            }

            this.setVisibility(View.GONE);
            this.invalidate();

        } else {
            this.setVisibility(VISIBLE);
            this.show();
        }

        // Leaving DRAGGING, or entering VISIBLE, replaces any pending hide with a fresh one-second
        // timer; the delay is posted on the list, so removeCallbacks must target the same view.
        if (mState == State.DRAGGING && state != State.DRAGGING) {
            mRecyclerView.removeCallbacks(mHideRunnable);
            mRecyclerView.postDelayed(mHideRunnable, HIDE_DELAY_AFTER_DRAGGING_MS);

        } else if (state == State.VISIBLE) {
            mRecyclerView.removeCallbacks(mHideRunnable);
            mRecyclerView.postDelayed(mHideRunnable, HIDE_DELAY_AFTER_VISIBLE_MS);
        }
        mState = state;
    }

    /**
     * Cancels a running fade, leaving alpha where it is, and hides the label; the label becomes
     * visible again only when a drag starts.
     */
    public void setExtendHandlerVisibility(boolean extendHandlerVisibility) {
        this.extendHandlerVisibility = extendHandlerVisibility;

        if (mShowHideAnimator.isRunning()) {
            mShowHideAnimator.cancel();
        }

        extendHandler.setVisibility(GONE);
    }

    private class AnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(final ValueAnimator animation) {
            FastScroller.this.setAlpha((float) animation.getAnimatedValue());
        }

    }

    private class AnimatorListener extends AnimatorListenerAdapter {

        /**
         * When an animation is cancelled, an "end" callback is also called but we don't want to do any state changes in that case.
         */
        private boolean mCanceled = false;

        AnimatorListener() {
            super();
        }

        @Override
        public void onAnimationEnd(final Animator animation) {
            if (mCanceled) {
                mCanceled = false;
            } else {
                // A completed fade to 0 means hide finished, so the view goes HIDDEN (GONE); any
                // other end value is a finished fade-in.
                if ((float) mShowHideAnimator.getAnimatedValue() == 0f) {
                    mAnimationState = AnimationState.OUT;
                    FastScroller.this.setState(State.HIDDEN);
                } else {
                    mAnimationState = AnimationState.IN;
                }
            }
        }

        @Override
        public void onAnimationCancel(final Animator animation) {
            mCanceled = true;
        }
    }

    /**
     * Direction of the alpha animator, read by show and hide to decide whether to start, reverse
     * or ignore a request.
     */
    enum AnimationState {
        OUT,
        FADING_OUT,
        FADING_IN,
        IN
    }

    /**
     * Scroller state as seen by setState; DRAGGING is entered only from the handle's touch-down.
     */
    enum State {
        HIDDEN,
        VISIBLE,
        DRAGGING
    }
}
