/*
 * Draws a two-layer transition into the main sprite: the sprite at subs key 0 and then the one at
 * key 1 are each optionally passed through their own filter, then drawn as a quad whose offset,
 * scale, rotation and opacity come from time-based signals. Twelve optional signals, six per
 * layer, are sampled at one elapsed time per frame, and a null signal leaves its property at the
 * identity value. Elapsed time comes either from the inherited timestamp or from progress times
 * length. The listener is told once every signal reports finished.
 */
package com.navercorp.android.vfx.lib.filter.transition;

import android.graphics.Rect;
import android.graphics.RectF;

import com.navercorp.android.vfx.lib.Utils.signal.VfxSignal;
import com.navercorp.android.vfx.lib.filter.VfxBaseFilter;
import com.navercorp.android.vfx.lib.filter.VfxOpacityFilter;
import com.navercorp.android.vfx.lib.listener.VfxTransitionListener;
import com.navercorp.android.vfx.lib.resource.VfxVBuffer;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;
import com.navercorp.android.vfx.lib.sprite.VfxSpriteBatcher;

import java.util.Map;

public class VfxTransformTransitionFilter extends VfxBaseTransitionFilter {
    /**
     * The before signals drive the layer taken from subs key 0, and the after signals drive the
     * layer from key 1; any of them may be null.
     */
    private VfxSignal mBeforeCoordXSignal;
    private VfxSignal mBeforeCoordYSignal;
    private VfxSignal mBeforeScaleXSignal;
    private VfxSignal mBeforeScaleYSignal;
    private VfxSignal mBeforeRotationSignal;
    private VfxSignal mBeforeOpacitySignal;
    private VfxSignal mAfterCoordXSignal;
    private VfxSignal mAfterCoordYSignal;
    private VfxSignal mAfterScaleXSignal;
    private VfxSignal mAfterScaleYSignal;
    private VfxSignal mAfterRotationSignal;
    private VfxSignal mAfterOpacitySignal;

    /**
     * Stores the signals as given, nulls included, since defaults are applied only when a frame is
     * drawn; filters, duration and listener go to the base class.
     */
    public VfxTransformTransitionFilter(VfxBaseFilter beforeFilter, VfxBaseFilter afterFilter, long durationMillis,
                                        VfxSignal beforeCoordXSignal, VfxSignal beforeCoordYSignal, VfxSignal beforeScaleXSignal, VfxSignal beforeScaleYSignal, VfxSignal beforeRotationSignal, VfxSignal beforeOpacitySignal,
                                        VfxSignal afterCoordXSignal, VfxSignal afterCoordYSignal, VfxSignal afterScaleXSignal, VfxSignal afterScaleYSignal, VfxSignal afterRotationSignal, VfxSignal afterOpacitySignal,
                                        VfxTransitionListener transitionListener) {
        super(beforeFilter, afterFilter, durationMillis, transitionListener);
        mBeforeCoordXSignal = beforeCoordXSignal;
        mBeforeCoordYSignal = beforeCoordYSignal;
        mBeforeScaleXSignal = beforeScaleXSignal;
        mBeforeScaleYSignal = beforeScaleYSignal;
        mBeforeRotationSignal = beforeRotationSignal;
        mBeforeOpacitySignal = beforeOpacitySignal;

        mAfterCoordXSignal = afterCoordXSignal;
        mAfterCoordYSignal = afterCoordYSignal;
        mAfterScaleXSignal = afterScaleXSignal;
        mAfterScaleYSignal = afterScaleYSignal;
        mAfterRotationSignal = afterRotationSignal;
        mAfterOpacitySignal = afterOpacitySignal;
    }

    /**
     * True only when each of the twelve signals passes isSignalFinished at the given time; the &&
     * chain stops at the first unfinished one.
     */
    public boolean isFinished(long elapsedTimeMillis) {
        return isSignalFinished(mBeforeCoordXSignal, elapsedTimeMillis) &&
                isSignalFinished(mBeforeCoordYSignal, elapsedTimeMillis) &&
                isSignalFinished(mBeforeScaleXSignal, elapsedTimeMillis) &&
                isSignalFinished(mBeforeScaleYSignal, elapsedTimeMillis) &&
                isSignalFinished(mBeforeRotationSignal, elapsedTimeMillis) &&
                isSignalFinished(mBeforeOpacitySignal, elapsedTimeMillis) &&
                isSignalFinished(mAfterCoordXSignal, elapsedTimeMillis) &&
                isSignalFinished(mAfterCoordYSignal, elapsedTimeMillis) &&
                isSignalFinished(mAfterScaleXSignal, elapsedTimeMillis) &&
                isSignalFinished(mAfterScaleYSignal, elapsedTimeMillis) &&
                isSignalFinished(mAfterRotationSignal, elapsedTimeMillis) &&
                isSignalFinished(mAfterOpacitySignal, elapsedTimeMillis);
    }

    /**
     * Draws the before layer first and the after layer second, so the after layer lands on top,
     * then releases the per-call opacity filter and any scratch sprite it owns.
     */
    @Override
    public void drawFrame(VfxSprite main, Map<Integer, VfxSprite> subs, VfxVBuffer dstVBuffer, Rect roi) {
        super.drawFrame(main, subs, dstVBuffer, roi);
        VfxBaseFilter beforeFilter = getBeforeFilter();
        VfxBaseFilter afterFilter = getAfterFilter();
        VfxSpriteBatcher spriteBatcher = new VfxSpriteBatcher();

        // The batcher and opacity filter are built per call, and the opacity filter is released
        // before this method returns.
        VfxOpacityFilter opacityFilter = new VfxOpacityFilter();
        opacityFilter.create(mVfxContext);

        long elapsedTimeMillis = mTimestampMillis;
        // Without its own timer, time is derived from progress. Each signal's base timestamp is
        // set to 0 first so that sampling counts from the transition's start, e.g. progress 0.25 ×
        // length 2000 ms gives 500 ms.
        if (!isUseOwnTimer()) {
            if (mBeforeCoordXSignal != null)  mBeforeCoordXSignal.setBaseTimestampMillis(0);
            if (mBeforeCoordYSignal != null)  mBeforeCoordYSignal.setBaseTimestampMillis(0);
            if (mBeforeScaleXSignal != null)  mBeforeScaleXSignal.setBaseTimestampMillis(0);
            if (mBeforeScaleYSignal != null)  mBeforeScaleYSignal.setBaseTimestampMillis(0);
            if (mBeforeRotationSignal != null)  mBeforeRotationSignal.setBaseTimestampMillis(0);
            if (mBeforeOpacitySignal != null)  mBeforeOpacitySignal.setBaseTimestampMillis(0);
            if (mAfterCoordXSignal != null)  mAfterCoordXSignal.setBaseTimestampMillis(0);
            if (mAfterCoordYSignal != null)  mAfterCoordYSignal.setBaseTimestampMillis(0);
            if (mAfterScaleXSignal != null)  mAfterScaleXSignal.setBaseTimestampMillis(0);
            if (mAfterScaleYSignal != null)  mAfterScaleYSignal.setBaseTimestampMillis(0);
            if (mAfterRotationSignal != null)  mAfterRotationSignal.setBaseTimestampMillis(0);
            if (mAfterOpacitySignal != null)  mAfterOpacitySignal.setBaseTimestampMillis(0);
            elapsedTimeMillis = (long) (getProgress() * getLengthMillis());
        }

        // A null signal falls back to the identity value: offset 0, scale 1, rotation 0, opacity
        // 1.
        float beforeCoordX = mBeforeCoordXSignal != null ? (float) mBeforeCoordXSignal.getValue(elapsedTimeMillis) : 0f;
        float beforeCoordY = mBeforeCoordYSignal != null ? (float) mBeforeCoordYSignal.getValue(elapsedTimeMillis) : 0f;
        float beforeScaleX = mBeforeScaleXSignal != null ? (float) mBeforeScaleXSignal.getValue(elapsedTimeMillis) : 1f;
        float beforeScaleY = mBeforeScaleYSignal != null ? (float) mBeforeScaleYSignal.getValue(elapsedTimeMillis) : 1f;
        float beforeRotation = mBeforeRotationSignal != null ? (float) mBeforeRotationSignal.getValue(elapsedTimeMillis) : 0f;
        float beforeOpacity = mBeforeOpacitySignal != null ? (float) mBeforeOpacitySignal.getValue(elapsedTimeMillis) : 1f;
        // Offsets are doubled, and Y is negated, because the resting quad spans 2 per axis. With
        // scale 1 and offset 0 the rect is (-1, 1, 1, -1), so an X offset of 0.5 gives left 0 and
        // right 2, which is half a layer to the right.
        beforeCoordX = 2 * beforeCoordX;
        beforeCoordY = -2 * beforeCoordY;
        // Key 0 must be present, since its size is read when a before filter is set and it is
        // drawn directly otherwise; it is also the after layer's fallback.
        VfxSprite beforeSprite = subs.get(0);
        // tempSprite either aliases a subs sprite or owns a scratch sprite, and only an owned one
        // may be released, hence the identity checks below.
        VfxSprite tempSprite = null;
        // A layer with opacity 0 or below is skipped entirely, including its filter pass.
        if (beforeOpacity > 0.0f) {
            if (beforeFilter != null) {
                tempSprite = new VfxSprite();
                tempSprite.create(mVfxContext, beforeSprite.getWidth(), beforeSprite.getHeight());
                beforeFilter.drawFrame(tempSprite, beforeSprite, tempSprite.getRoi());
            } else {
                tempSprite = beforeSprite;
            }

            opacityFilter.setOpacity(beforeOpacity);

            spriteBatcher.beginBatch(main, tempSprite, roi);
            // Corners are the offset plus or minus the scale: left = -sx + cx, top = sy + cy,
            // right = sx + cx, bottom = -sy + cy. For example, sx = 0.5 and cx = 0 give a centered
            // layer of half width.
            spriteBatcher.drawSprite(new RectF(-beforeScaleX + beforeCoordX, beforeScaleY + beforeCoordY, beforeScaleX + beforeCoordX, -beforeScaleY + beforeCoordY),
                    beforeRotation,
                    true,
                    new RectF(0.f, 0.f, 1.f, 1.f),
                    true);
            // The batch ends through the opacity filter set just above, so each layer gets its own
            // opacity.
            spriteBatcher.endBatch(mVfxContext, opacityFilter);
        }

        float afterCoordX = mAfterCoordXSignal != null ? (float) mAfterCoordXSignal.getValue(elapsedTimeMillis) : 0f;
        float afterCoordY = mAfterCoordYSignal != null ? (float) mAfterCoordYSignal.getValue(elapsedTimeMillis) : 0f;
        float afterScaleX = mAfterScaleXSignal != null ? (float) mAfterScaleXSignal.getValue(elapsedTimeMillis) : 1f;
        float afterScaleY = mAfterScaleYSignal != null ? (float) mAfterScaleYSignal.getValue(elapsedTimeMillis) : 1f;
        float afterRotation = mAfterRotationSignal != null ? (float) mAfterRotationSignal.getValue(elapsedTimeMillis) : 0f;
        float afterOpacity = mAfterOpacitySignal != null ? (float) mAfterOpacitySignal.getValue(elapsedTimeMillis) : 1f;
        afterCoordX = 2 * afterCoordX;
        afterCoordY = -2 * afterCoordY;
        VfxSprite afterSprite = subs.get(1);
        // If key 1 is absent, the before sprite is drawn as both layers.
        afterSprite = afterSprite == null ? beforeSprite : afterSprite;
        if (afterOpacity > 0.0f) {
            if (afterFilter != null) {
                // Reuse the scratch sprite from the before pass if one was allocated at the after
                // sprite's size; otherwise, or for an alias of a subs sprite, a new one is made.
                if (tempSprite != null && tempSprite != beforeSprite
                        && (tempSprite.getWidth() != afterSprite.getWidth() || tempSprite.getHeight() != afterSprite.getHeight())) {
                    // Only an owned scratch sprite whose size differs is released; an alias of a
                    // subs sprite is never released.
                    tempSprite.release();
                    tempSprite = null;
                }
                // A fresh sprite is needed when none is owned, since writing the after filter into
                // an alias would overwrite the caller's before sprite.
                if (tempSprite == null || tempSprite == beforeSprite) {
                    tempSprite = new VfxSprite();
                    tempSprite.create(mVfxContext, afterSprite.getWidth(), afterSprite.getHeight());
                }

                // The sprite is cleared to transparent because a reused scratch sprite still holds
                // the before filter's output.
                tempSprite.clear(0.f, 0.f, 0.f, 0.f);
                afterFilter.drawFrame(tempSprite, afterSprite, tempSprite.getRoi());
            } else {
                // With no after filter the owned scratch sprite is no longer needed, so it is
                // released before tempSprite is pointed at the after sprite.
                if (tempSprite != null && tempSprite != beforeSprite) {
                    tempSprite.release();
                }
                tempSprite = afterSprite;
            }

            opacityFilter.setOpacity(afterOpacity);

            spriteBatcher.beginBatch(main, tempSprite, roi);
            spriteBatcher.drawSprite(new RectF(-afterScaleX + afterCoordX, afterScaleY + afterCoordY, afterScaleX + afterCoordX, -afterScaleY + afterCoordY),
                    afterRotation,
                    true,
                    new RectF(0.f, 0.f, 1.f, 1.f),
                    true);
            spriteBatcher.endBatch(mVfxContext, opacityFilter);
        }

        // After an unfiltered after pass tempSprite aliases afterSprite, and after a skipped after
        // pass it may alias beforeSprite, so release happens only when it is owned.
        if (tempSprite != null && tempSprite != beforeSprite && tempSprite != afterSprite) {
            tempSprite.release();
        }

        opacityFilter.release();

        // This check runs on every drawFrame call, so the listener is notified on each frame drawn
        // once all signals report finished, not only the first.
        if (isFinished(elapsedTimeMillis)) {
            if (mTransitionListener != null) {
                mTransitionListener.onTransitionDone();
            }
        }
    }
}
