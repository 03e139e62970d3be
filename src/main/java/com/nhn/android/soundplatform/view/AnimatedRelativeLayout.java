/*
 * A pressable RelativeLayout that plays a press animation from SPAnimationUtil when a touch goes
 * down or slides back inside, and a release animation when it lifts, slides out or is cancelled.
 * onTouchEvent keeps the pressed state and reports each stage to an optional OnPressedLisener. It
 * sends onPressed on every press, onUp on a lift while pressed, and onCancel on sliding out or
 * cancellation. Clicks reach the stored listener only when the lift lands inside the visible
 * bounds. The arlDisableLayoutAnimation attribute turns off the animations but not the listener
 * calls.
 */
package com.nhn.android.soundplatform.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.nhn.android.soundplatform.R;
import com.nhn.android.soundplatform.utils.SPAnimationUtil;

/**
 * 클릭 애니메이션이 적용된 뷰 <br>
 * 누르면 scale 애니메이션이 실행된다.
 */
public class AnimatedRelativeLayout extends RelativeLayout {

    private boolean scaleUpAnimation = false;

    /**
     * When true, onPressed and onNotPressed skip the animation calls; onPressed still notifies the
     * listener first.
     */
    private boolean diableLayoutAnimation = false;

    private OnClickListener onClickListener;

    private OnPressedLisener onPressedLisener;

    public AnimatedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AnimatedRelativeLayout);
        scaleUpAnimation = array.getBoolean(R.styleable.AnimatedRelativeLayout_arlScaleUpAnimation, false);
        diableLayoutAnimation = array.getBoolean(R.styleable.AnimatedRelativeLayout_arlDisableLayoutAnimation, false);
        array.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disable 상태이면 기본 처리에 맡긴다.
        if (!this.isEnabled()) {
            return super.onTouchEvent(event);
        }

        // Returning true on down keeps this layout as the target of the rest of the gesture; a
        // repeated down while pressed is refused.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            if (this.isPressed()) {
                return false;
            } else {
                this.setPressed(true);
                onPressed(event);
            }
            return true;

        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            if (this.isPressed()) {

                // onUp is reported only if the layout is still pressed, so a touch that slid out
                // earlier gets onCancel and no onUp.
                if (onPressedLisener != null) {
                    onPressedLisener.onUp(this, event);
                }

                // Zero duration makes the release on lift immediate, compared with 100 ms when the
                // touch leaves or is cancelled.
                onNotPressed(0);
            }
            this.setPressed(false);
            // The click needs the lift point inside the visible bounds, checked on its own even
            // after pressed state was already cleared.
            if (containTouchInsideView(this, event)) {
                if (onClickListener != null) {
                    onClickListener.onClick(this);
                }
            }

            return true;

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            if (containTouchInsideView(this, event) == true) {
                if (this.isPressed()) {
                    return false;
                } else {
                    this.setPressed(true);
                    onPressed(event);
                }
            } else {

                if (this.isPressed()) {

                    if (onPressedLisener != null) {
                        onPressedLisener.onCancel(this, event);
                    }

                    this.setPressed(false);

                    onNotPressed(100);
                }
            }

            return false;
        }

        // A cancel while pressed is handled like sliding out: onCancel is sent, the layout is
        // unpressed and a 100 ms release plays, and then default handling follows.
        if (event.getAction() == MotionEvent.ACTION_CANCEL && this.isPressed()) {
            if (onPressedLisener != null) {
                onPressedLisener.onCancel(this, event);
            }
            this.setPressed(false);
            onNotPressed(100);
        }

        return super.onTouchEvent(event);
    }

    private void onNotPressed(int durationMilli) {
        if (diableLayoutAnimation) {
            return;
        }

        if (scaleUpAnimation) {
            SPAnimationUtil.viewUpScaleUp(this, durationMilli);
        } else {
            SPAnimationUtil.viewDownScaleUp(this, durationMilli);
        }
    }

    private void onPressed(MotionEvent event) {
        if (onPressedLisener != null) {
            onPressedLisener.onPressed(this, event);
        }
        if (diableLayoutAnimation) {
            return;
        }
        if (scaleUpAnimation) {
            SPAnimationUtil.viewUpScaleDown(this, 100);
        } else {
            SPAnimationUtil.viewDownScaleDown(this, 100);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
        // Kept in both places; the enabled path invokes onClickListener itself and returns true
        // without reaching the superclass.
        super.setOnClickListener(listener);
    }

    public boolean containTouchInsideView(View v, MotionEvent e) {
        if (v.isShown() == false) {
            return false;
        }
        Rect position = new Rect();
        v.getGlobalVisibleRect(position);
        // Raw touch coordinates, cast to int, are checked against the global visible rect; a
        // hidden layout never matches.
        return position.contains((int) e.getRawX(), (int) e.getRawY());
    }

    public void setOnViewPressedListener(OnPressedLisener listener) {
        onPressedLisener = listener;
    }

    /**
     * 눌림, 손 뗌, 취소 시점을 사용자단에 전달하기 위한 리스너
     */
    public abstract interface OnPressedLisener {

        void onPressed(View view, MotionEvent event);

        /**
         * Called only on a lift while still pressed, before the release animation and the click.
         */
        void onUp(View view, MotionEvent event);

        /**
         * Called when a pressed touch slides out of the layout or the gesture is cancelled.
         */
        void onCancel(View view, MotionEvent event);

    }
}
