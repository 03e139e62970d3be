/*
 * Builds a wipe on top of the transform transition by animating only the after layer's X or Y
 * offset toward zero over the duration, while the before layer stays in place. Lifecycle, timer
 * and progress calls are forwarded to the wrapped transform filter, and create must run before
 * frames are drawn.
 */
package com.navercorp.android.vfx.lib.filter.transition;

import android.graphics.Rect;

import com.navercorp.android.vfx.lib.Utils.signal.VfxConstantSignal;
import com.navercorp.android.vfx.lib.Utils.signal.VfxQuadraticSignal;
import com.navercorp.android.vfx.lib.Utils.signal.VfxSignal;
import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.filter.VfxBaseFilter;
import com.navercorp.android.vfx.lib.listener.VfxTransitionListener;
import com.navercorp.android.vfx.lib.resource.VfxVBuffer;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

public class VfxWipeTransitionFilter extends VfxBaseFilter {
    /**
     * Does all of the drawing; this class only builds its signals and forwards calls to it.
     */
    private VfxTransformTransitionFilter mTransformTransitionFilter;
    private WIPE_DIRECTION mWipeDirection;

    public enum WIPE_DIRECTION {
        UP,
        DOWN,
        LEFT,
        RIGHT
    }

    /**
     * d is the duration in seconds and a is its reciprocal, e.g. 2000 ms gives d = 2 and a = 0.5;
     * the signals span 0..d and clamp outside it. Before signals stay null, so the before layer is
     * drawn at offset 0, scale 1 and full opacity.
     */
    public VfxWipeTransitionFilter(VfxBaseFilter beforeFilter, VfxBaseFilter afterFilter, long durationMills, WIPE_DIRECTION wipeDirection, VfxTransitionListener transitionListener) {
        mWipeDirection = wipeDirection;

        float d = durationMills / 1000.0f;
        float a = 1 / d;
        VfxSignal beforeCoordXSignal = null;
        VfxSignal beforeCoordYSignal = null;
        VfxSignal afterCoordXSignal = null;
        VfxSignal afterCoordYSignal = null;

        switch (mWipeDirection) {
            case UP:
                // Read as a quadratic in t, the coefficients a², -2a and 1 give (1 - t/d)², which
                // is 1 at t = 0, 0.25 at t = d/2 and 0 at t = d. The transform maps Y offset 1 to
                // a rect from top -1 to bottom -3, which moves to (-1, 1, 1, -1) as the offset
                // reaches 0.
                afterCoordYSignal = new VfxQuadraticSignal((float) Math.pow(a, 2), -2 * a, 1, 0f, d, VfxSignal.OutRangedValueMode.CLAMP_TO_EDGE);
                break;
            case DOWN:
                // DOWN subtracts the same quadratic from a zero constant, so the offset has the
                // opposite sign and the layer enters from the other side.
                afterCoordYSignal = new VfxConstantSignal(0f, 0f, d, VfxSignal.OutRangedValueMode.CLAMP_TO_EDGE);
                afterCoordYSignal.subtract(new VfxQuadraticSignal((float) Math.pow(a, 2), -2 * a, 1, 0f, d, VfxSignal.OutRangedValueMode.CLAMP_TO_EDGE));
                break;
            case LEFT:
                // LEFT and RIGHT mirror UP and DOWN on X, which the transform doubles without
                // negating, so LEFT starts the layer two units to the right.
                afterCoordXSignal = new VfxQuadraticSignal((float) Math.pow(a, 2), -2 * a, 1, 0f, d, VfxSignal.OutRangedValueMode.CLAMP_TO_EDGE);
                break;
            case RIGHT:
                afterCoordXSignal = new VfxConstantSignal(0f, 0f, d, VfxSignal.OutRangedValueMode.CLAMP_TO_EDGE);
                afterCoordXSignal.subtract(new VfxQuadraticSignal((float) Math.pow(a, 2), -2 * a, 1, 0f, d, VfxSignal.OutRangedValueMode.CLAMP_TO_EDGE));
                break;
        }

        // Scale, rotation and opacity signals are null for both layers, so only the offsets
        // animate.
        mTransformTransitionFilter = new VfxTransformTransitionFilter(beforeFilter, afterFilter, durationMills, beforeCoordXSignal, beforeCoordYSignal, null, null, null, null, afterCoordXSignal, afterCoordYSignal, null, null, null, null, transitionListener);
    }

    @Override
    public void create(VfxContext vfxContext) {
        super.create(vfxContext);

        // Uses the context that super.create has just set, so this line must follow the super
        // call.
        mTransformTransitionFilter.create(mVfxContext);
    }

    @Override
    public void drawFrame(VfxSprite main, Map<Integer, VfxSprite> subs, VfxVBuffer dstVBuffer, Rect roi) {
        super.drawFrame(main, subs, dstVBuffer, roi);

        // Subs keys 0 and 1 pass through unchanged as the before and after layers.
        mTransformTransitionFilter.drawFrame(main, subs, dstVBuffer, roi);
    }

    @Override
    public void prepareRelease() {
        super.prepareRelease();

        mTransformTransitionFilter.prepareRelease();
    }

    @Override
    public void release() {
        super.release();

        mTransformTransitionFilter.release();
    }

    public void setUseOwnTimer(boolean useOwnTimer) {
        // Timer and progress state live only in the inner filter, and these methods read and write
        // it there.
        mTransformTransitionFilter.setUseOwnTimer(useOwnTimer);
    }

    public boolean isUseOwnTimer() {
        return mTransformTransitionFilter.isUseOwnTimer();
    }

    @Override
    public void setProgress(float progress) {
        mTransformTransitionFilter.setProgress(progress);
    }

    public float getProgress() {
        return mTransformTransitionFilter.getProgress();
    }

    public void rewind() {
        mTransformTransitionFilter.rewind();
    }
}
