/*
 * A pressable image view that plays a press animation from SPAnimationUtil when a touch goes down
 * or slides back inside, and a release animation when it lifts, slides out or is cancelled.
 * onTouchEvent keeps the pressed state and calls onPressed and onNotPressed. These two share the
 * pressAnimationIsDone flag, so a release never starts its animation while the 100 ms press window
 * is still open. Clicks reach the stored listener only when the finger lifts inside the view's
 * visible bounds. A disabled view reports each release to a separate dimmed listener instead.
 */
package com.nhn.android.soundplatform.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.nhn.android.soundplatform.R;
import com.nhn.android.soundplatform.utils.SPAnimationUtil;

/**
 * 클릭 애니메이션이 적용된 뷰 <br>
 * 누르면 scale 애니메이션이 실행되고, 손을 떼면 원래 크기로 돌아간다.<br>
 */
public class AnimatedImageView extends ImageView {

    /**
     * Read from the aivScaleUpAnimation attribute; it picks which pair of SPAnimationUtil calls
     * onPressed and onNotPressed use.
     */
    private boolean scaleUpAnimation = false;

    /**
     * When true, every touch on an enabled view goes to the ImageView default handling, so no
     * animation runs and clicks come from the listener also registered on the superclass.
     */
    private boolean disableTakeTouchEvent = false; // Touch이벤트를 가로채지 않는다.

    private OnClickListener onClickListener;
    private OnClickListener onClickDimmedListener;
    private AnimatedRelativeLayout.OnPressedLisener onPressedLisener;

    /**
     * False for 100 ms after each onPressed; while it is false, onNotPressed delays its animation
     * by 100 ms.
     */
    private boolean pressAnimationIsDone = true;

    public AnimatedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AnimatedImageView);
        scaleUpAnimation = array.getBoolean(R.styleable.AnimatedImageView_aivScaleUpAnimation, false);
        disableTakeTouchEvent = array.getBoolean(R.styleable.AnimatedImageView_aivDisableTakeTouchEvent, false);
        array.recycle();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        /**
         * Disable 상태에서 손을 떼면 Dimmed 리스너를 호출한다.<br>
         */
        if (!this.isEnabled()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (onClickDimmedListener != null) {
                    onClickDimmedListener.onClick(this);
                }
            }
            return super.onTouchEvent(event);
        }

        /**
         * disableTakeTouchEvent가 true일 경우 이벤트를 처리하지 않는다.<br>
         * 주로 drag가 가능한 view의 이벤트를 받기 위해서 사용된다.<br>
         */
        if (this.disableTakeTouchEvent) {
            return super.onTouchEvent(event);
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            // A second down while already pressed is refused; otherwise returning true keeps this
            // view as the target of the rest of the gesture.
            if (this.isPressed()) {
                return false;
            } else {
                this.setPressed(true);
                onPressed(event);
            }

            return true;

        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            if (this.isPressed()) {
                // A lift uses a 10 ms release, against 100 ms when the touch leaves the view or is
                // cancelled.
                onNotPressed(10);
            }
            this.setPressed(false);
            // The click fires only if the lift point is still inside the view, checked on its own
            // even after pressed state has been cleared.
            if (containTouchInsideView(this, event)) {
                if (onClickListener != null) {
                    onClickListener.onClick(this);
                }
            }

            return true;

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            // Sliding back inside presses the view again and replays the press animation; sliding
            // out unpresses it once.
            if (containTouchInsideView(this, event) == true) {
                if (this.isPressed()) {
                    return false;
                } else {
                    this.setPressed(true);
                    onPressed(event);
                }
            } else {

                if (this.isPressed()) {
                    this.setPressed(false);

                    onNotPressed(100);
                }
            }

            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_CANCEL && this.isPressed()) {
            this.setPressed(false);
            onNotPressed(100);
        }

        // Other actions, ACTION_CANCEL included, go to default handling.
        return super.onTouchEvent(event);
    }

    public void onNotPressed(final int durationMilli) {

        if (scaleUpAnimation) {

            if (pressAnimationIsDone) {
                SPAnimationUtil.viewUpScaleUp(this, durationMilli);
            } else {
                // The press window is still open, so this waits a fixed 100 ms from now, not the
                // time left. Press at 0 ms and lift at 40 ms: the flag resets at 100 ms and the
                // release animation starts at 140 ms.
                postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        SPAnimationUtil.viewUpScaleUp(AnimatedImageView.this, durationMilli);
                    }
                }, 100);
            }

        } else {

            if (pressAnimationIsDone) {
                SPAnimationUtil.viewDownScaleUp(this, durationMilli);
            } else {
                postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        SPAnimationUtil.viewDownScaleUp(AnimatedImageView.this, durationMilli);
                    }
                }, 100);
            }
        }
    }

    public void onPressed(MotionEvent event) {
        pressAnimationIsDone = false;
        if (onPressedLisener != null) {
            onPressedLisener.onPressed(this, event);
        }
        if (scaleUpAnimation) {
            SPAnimationUtil.viewUpScaleDown(this, 100);
        } else {
            SPAnimationUtil.viewDownScaleDown(this, 100);
        }

        // Closes the press window after the same 100 ms given to the press animation above.
        postDelayed(new Runnable() {

            @Override
            public void run() {
                pressAnimationIsDone = true;
            }
        }, 100);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
        // Also registered on the superclass so that default handling, used when
        // disableTakeTouchEvent is set, can still deliver clicks; the enabled path calls
        // onClickListener itself.
        super.setOnClickListener(listener);
    }

    public boolean containTouchInsideView(View v, MotionEvent e) {

        // A view that is not shown never contains the touch, so no click fires.
        if (v.isShown() == false) {
            return false;
        }
        Rect position = new Rect();
        v.getGlobalVisibleRect(position);

        // Raw coordinates are truncated to int and tested against the global visible rect, whose
        // right and bottom edges are exclusive: with a rect of 0,0,100,50 the point 100,10 is
        // outside.
        return position.contains((int) e.getRawX(), (int) e.getRawY());
    }

    public void setOnClickDimmedListener(OnClickListener listener) {
        onClickDimmedListener = listener;
    }
}
