/*
 * Draws a looping zoom-and-shake effect on source sprite 0 in two passes. A transform pass scales
 * and offsets the input into a temporary sprite through a vertex matrix, then a cyan/magenta split
 * or a plain copy writes into the destination. buildTimeline turns the shake and colour-scatter
 * settings, scaled to the input size, into named ZoomKeyframes on a ZoomTimeline. Each drawFrame
 * advances elapsed time, applies the active keyframes to the scale, offset and split fields and
 * renders. create must run before drawing, and setters flag a rebuild that takes effect,
 * restarting the loop, on the next frame.
 */
package com.navercorp.android.vgx.lib.filter;

import android.graphics.Rect;
import android.os.SystemClock;
import android.renderscript.Matrix4f;

import com.navercorp.android.vgx.lib.VgxSprite;
import com.navercorp.android.vgx.lib.resource.manager.VgxResourceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class VfxZoomRGBFilter extends VgxFilter {
    /**
     * Plain copy used for the final pass while the colour split is zero.
     */
    private VgxFilter passFilter;
    private TransformFilter matrixFilter;
    private VgxCyanMagentaSplitFilter colorSplitFilter;
    /**
     * Holds the transformed frame between passes; it is allocated lazily in drawFrame at the input
     * size, not in create().
     */
    private VgxSprite tempSprite;

    private ZoomTimeline timeline;
    /**
     * Uptime of the previous frame in milliseconds; -1 after reset() gives the next frame a zero
     * delta.
     */
    private long lastTime;
    /**
     * Loop position in seconds; this is the value the timeline receives as timeMs.
     */
    private float elapsedTime;
    /**
     * Values last written by active keyframes, held between frames until overwritten; reset() sets
     * scale to 1 and the rest to 0.
     */
    private float scale;
    private float translateX;
    private float translateY;
    private float colorSplitX, colorSplitY;
    /**
     * Starts true because the timeline needs the input size, which only drawFrame knows; the
     * constructor builds no keyframes.
     */
    private boolean needsRebuild = true;

    // Parameters
    private float duration = 1.0f; // sec
    private float baseRange = 0.12f; // start time of the shake keyframes(sec)
    private float step = 0.03f; // keyframe's interval time(sec).
    /**
     * Shake offsets in pixels for a 720x1280 frame, scaled to the input in buildTimeline.
     */
    private float shakeDistanceX = 50f;
    private float shakeDistanceY = 50f;
    /**
     * Peak colour split, also given for 720x1280 and scaled the same way; by default the X offset
     * stays 0.
     */
    private float colorScatterX = 0f;
    private float colorScatterY = 30f;
    /**
     * Zoom reached by the first Scale keyframe and the start value of the zoom-out; no range check
     * is made.
     */
    private float scaleSize = 2.0f;
    /**
     * Multiplier on real frame time; it does not change the keyframe times.
     */
    private float speed = 1f;

    public VfxZoomRGBFilter() {
        filterName = "ZoomRGB";
        passFilter = new VgxFilter();
        matrixFilter = new TransformFilter();
        colorSplitFilter = new VgxCyanMagentaSplitFilter();
        tempSprite = new VgxSprite();

        timeline = new ZoomTimeline();
        // Only resets state; the timeline stays empty until the first drawFrame builds it.
        reset();
    }

    /**
     * Rebuilds all keyframes for an input of the given size and then restarts the loop. With the
     * defaults the times are about: zoom in 0.10–0.18 s, colour split in 0.12–0.21 s, eight 0.03 s
     * shake moves 0.12–0.36 s, a snap to centre at 0.36 s, colour split out 0.27–0.36 s and zoom
     * out 0.80–0.88 s.
     */
    private void buildTimeline(float fieldWidth, float fieldHeight) {
        // Distances are given for a 720x1280 frame and scaled by width/720 and height/1280. A
        // width of 1440 doubles shakeDistanceX 50 to 100. A zero input width or height gives a
        // zero factor.
        float widthFactor = fieldWidth / 720f;
        float heightFactor = fieldHeight / 1280f;

        float range = baseRange;
        float moveX = shakeDistanceX * widthFactor;
        float moveY = shakeDistanceY * heightFactor;
        float scatterX = colorScatterX * widthFactor;
        float scatterY = colorScatterY * heightFactor;

        timeline.clear();

        {
            float initScale = 1f;
            float finalScale = scaleSize;

            // Zoom-in from 1 to scaleSize over 0.10–0.18 s, overlapping the start of the shake; at
            // 0.14 s with scaleSize 2 it gives 1.5.
            ZoomKeyframe keyframe = new ZoomKeyframe("Scale", 0.1f, 0.18f,
                    new float[]{initScale}, new float[]{finalScale});
            timeline.addKeyframe(keyframe);
        }

        float start = range;
        // end first spans three steps for the colour-split ramp, and is then pulled back to one
        // step for the first move.
        float end = range + step * 3;

        {
            // Scatter ramps from 0 to (scatterX, scatterY) over 0.12–0.21 s by default; at
            // 720x1280 that is (0,0) to (0,30).
            timeline.addKeyframe(new ZoomKeyframe("ColorSplit", start, end,
                    new float[]{0, 0}, new float[]{scatterX, scatterY}));
            end = start + step;

            // As fractions of moveX and moveY, the moves trace (0,0) to (-0.2,0.2) to (-0.6,0) to
            // (0,-1) to (1,0) to (0,1) to (-0.6,0) to (0,-0.3) to (0.2,0). Each move starts from
            // the previous end, so the path is continuous. With a 720x1280 input, moveX and moveY
            // are both 50 px.
            float initMoveX = 0f;
            float finalMoveX = -moveX * 0.2f;
            float initMoveY = 0f;
            float finalMoveY = moveY * 0.2f;

            timeline.addKeyframe(new ZoomKeyframe("Translate", start, end,
                    new float[]{initMoveX, initMoveY}, new float[]{finalMoveX, finalMoveY}));
            start = end;
            end += step;

            initMoveX = finalMoveX;
            finalMoveX = -moveX * 0.6f;
            initMoveY = finalMoveY;
            finalMoveY = 0f;

            timeline.addKeyframe(new ZoomKeyframe("Translate", start, end,
                    new float[]{initMoveX, initMoveY}, new float[]{finalMoveX, finalMoveY}));
            start = end;
            end += step;

            initMoveX = finalMoveX;
            finalMoveX = 0f;
            initMoveY = finalMoveY;
            finalMoveY = -moveY;

            timeline.addKeyframe(new ZoomKeyframe("Translate", start, end,
                    new float[]{initMoveX, initMoveY}, new float[]{finalMoveX, finalMoveY}));
            start = end;
            end += step;

            initMoveX = finalMoveX;
            finalMoveX = moveX;
            initMoveY = finalMoveY;
            finalMoveY = 0f;

            timeline.addKeyframe(new ZoomKeyframe("Translate", start, end,
                    new float[]{initMoveX, initMoveY}, new float[]{finalMoveX, finalMoveY}));
            start = end;
            end += step;

            initMoveX = finalMoveX;
            finalMoveX = 0f;
            initMoveY = finalMoveY;
            finalMoveY = moveY;

            timeline.addKeyframe(new ZoomKeyframe("Translate", start, end,
                    new float[]{initMoveX, initMoveY}, new float[]{finalMoveX, finalMoveY}));
            start = end;
            end += step;

            initMoveX = finalMoveX;
            finalMoveX = -moveX * 0.6f;
            initMoveY = finalMoveY;
            finalMoveY = 0f;

            timeline.addKeyframe(new ZoomKeyframe("Translate", start, end,
                    new float[]{initMoveX, initMoveY}, new float[]{finalMoveX, finalMoveY}));
            start = end;
            end += step;

            initMoveX = finalMoveX;
            finalMoveX = 0f;
            initMoveY = finalMoveY;
            finalMoveY = -moveY * 0.3f;

            timeline.addKeyframe(new ZoomKeyframe("Translate", start, end,
                    new float[]{initMoveX, initMoveY}, new float[]{finalMoveX, finalMoveY}));
            start = end;
            end += step;

            initMoveX = finalMoveX;
            initMoveY = finalMoveY;
            finalMoveX = moveX * 0.2f;
            finalMoveY = 0f;
            timeline.addKeyframe(new ZoomKeyframe("Translate", start, end,
                    new float[]{initMoveX, initMoveY}, new float[]{finalMoveX, finalMoveY}));

            start = end;
            // end stays equal to start, making a zero-length keyframe at about 0.36 s that snaps
            // the offset from (0.2 moveX, 0) to (0,0). finalMoveY is still 0 from the previous
            // move.
            end += 0f;

            initMoveX = finalMoveX;
            finalMoveX = 0f;
            initMoveY = finalMoveY;
            timeline.addKeyframe(new ZoomKeyframe("Translate", start, end,
                    new float[]{initMoveX, initMoveY}, new float[]{finalMoveX, finalMoveY}));

            // Scatter returns to 0 over the last three steps, ending with the snap to centre, at
            // 0.27–0.36 s by default.
            timeline.addKeyframe(new ZoomKeyframe("ColorSplit", end - (step * 3), end,
                    new float[]{scatterX, scatterY}, new float[]{0, 0}));

        }

        {
            // Zoom-out back to 1 at the fixed times 0.80–0.88 s; unlike the shake, these times do
            // not follow baseRange or step.
            start = 0.8f;
            end = 0.88f;

            {
                float initScale = scaleSize;
                float finalScale = 1f;

                ZoomKeyframe keyframe = new ZoomKeyframe("Scale", start, end,
                        new float[]{initScale}, new float[]{finalScale});
                timeline.addKeyframe(keyframe);
            }
        }

        // A rebuild also restarts the loop, so changing any parameter begins the effect again.
        reset();
    }

    @Override
    public void create(VgxResourceManager resourceManager) {
        // Stores the manager that drawFrame later uses to allocate tempSprite; call this before
        // drawing.
        this.resourceManager = resourceManager;
        passFilter.create(this.resourceManager);
        matrixFilter.create(this.resourceManager);
        colorSplitFilter.create(this.resourceManager);
    }

    /**
     * frameTime is milliseconds since the previous frame; only source sprite 0 is read.
     */
    public void drawFrame(long frameTime, VgxSprite dstSprite, Map<Integer, VgxSprite> srcSprite, Rect roi) {
        VgxSprite inputSprite = srcSprite.get(0);

        // The distances are sized from this frame's input. The timeline is rebuilt only when a
        // setter flags it, so a later input of another size keeps the old pixel distances until
        // then.
        if (needsRebuild) {
            buildTimeline(inputSprite.getWidth(), inputSprite.getHeight());
            needsRebuild = false;
        }
        // elapsedTime advances by frameTime*speed/1000 seconds. Past duration the loop
        // resets and this frame draws at time 0.
        if (elapsedTime <= duration) {
            elapsedTime += frameTime * speed / 1000f;
        } else {
            reset();
        }

        // Allocates the temporary sprite on first use, and again whenever the input size changes.
        if (!tempSprite.isCreated()
                || tempSprite.getWidth() != inputSprite.getWidth()
                || tempSprite.getHeight() != inputSprite.getHeight()) {
            tempSprite.release();
            tempSprite.create(resourceManager, inputSprite.getWidth(), inputSprite.getHeight());
        }

        // Later keyframes in timeline order overwrite earlier ones for the same field, so at a
        // boundary between moves the next move's start value wins.
        List<ZoomKeyframe> activeKeyframes = timeline.getActive(elapsedTime);
        for (ZoomKeyframe keyframe : activeKeyframes) {
            String name = keyframe.getName();
            float[] values = keyframe.interpolate(elapsedTime);
            if ("Scale".equals(name)) {
                this.scale = values[0];
            } else if ("Translate".equals(name)) {
                // The scaled pixels are divided by the size again: 100 px on a 1440 px wide input
                // gives about 0.069.
                translateX = values[0] / inputSprite.getWidth();
                translateY = values[1] / inputSprite.getHeight();
            } else if ("ColorSplit".equals(name)) {
                colorSplitX = values[0];
                colorSplitY = values[1];
            }
        }

        // A fresh matrix each frame, built from identity: scale x and y (z stays 1), then
        // translate by the fractional offsets.
        Matrix4f matrix = new Matrix4f();
        matrix.scale(scale, scale, 1f);
        matrix.translate(translateX, translateY, 0.0f);

        // The input's vertex matrix is swapped for this pass only and restored right after, so the
        // caller's sprite keeps its own matrix.
        float[] originVertexMatrix = inputSprite.getVertexMatrix();
        inputSprite.setVertexMatrix(matrix.getArray());
        matrixFilter.drawFrame(tempSprite, inputSprite, tempSprite.getRoi());
        inputSprite.setVertexMatrix(originVertexMatrix);

        // Final pass: a copy when the split is zero, otherwise cyan shifted by (x,y) and magenta
        // by (-x,-y), such as (0,30) and (0,-30) at the 720x1280 peak.
        VgxFilter filter;
        if (colorSplitX == 0f && colorSplitY == 0f) {
            filter = passFilter;
        } else {
            colorSplitFilter.setCyanOffset(colorSplitX, colorSplitY);
            colorSplitFilter.setMagentaOffset(-colorSplitX, -colorSplitY);
            filter = colorSplitFilter;
        }
        filter.drawFrame(dstSprite, tempSprite, roi);
    }

    @Override
    public void drawFrame(VgxSprite dstSprite, Map<Integer, VgxSprite> srcSprite, Rect roi) {
        // Measures the delta with uptimeMillis; the first call after reset() sees lastTime -1 and
        // gets 0, and the absolute value keeps the delta non-negative.
        final long now = SystemClock.uptimeMillis();
        if (lastTime < 0) {
            lastTime = now;
        }
        long frameTime = now - lastTime;
        frameTime = Math.abs(frameTime);
        drawFrame(frameTime, dstSprite, srcSprite, roi);
        // Set after drawing, which overwrites the -1 that a loop reset inside drawFrame writes, so
        // the next delta is measured from this frame.
        lastTime = now;
    }

    @Override
    public void release() {
        // Frees the sub-filters and tempSprite and drops the manager; create() must run again
        // before drawing.
        resourceManager = null;
        passFilter.release();
        matrixFilter.release();
        colorSplitFilter.release();
        tempSprite.release();
    }

    /**
     * Restarts the loop: zero delta on the next timed frame, identity values, and cleared keyframe
     * flags.
     */
    public void reset() {
        this.lastTime = -1L;
        this.elapsedTime = 0f;
        this.scale = 1.0f;
        translateX = 0f;
        translateY = 0f;
        colorSplitX = 0f;
        colorSplitY = 0f;
        // Clearing the flags lets a keyframe that a long frame jumps over still be applied once in
        // the new loop.
        timeline.resetKeyframes();
    }

    /**
     * Marks the timeline stale; the rebuild runs at the next drawFrame, using that frame's input
     * size.
     */
    public void updateParams() {
        needsRebuild = true;
    }

    /**
     * Sets both axes to the same pixel distance, given for a 720x1280 frame.
     */
    public void setShakeIntensity(float shakeIntensity) {
        this.shakeDistanceX = shakeIntensity;
        this.shakeDistanceY = shakeIntensity;
        updateParams();
    }

    /**
     * Pixels for a 720x1280 frame, scaled to the input at rebuild; they become the peak cyan
     * offset of the split.
     */
    public void setColorScatterIntensity(float colorScatterX, float colorScatterY) {
        this.colorScatterX = colorScatterX;
        this.colorScatterY = colorScatterY;
        updateParams();
    }

    public void setScaleSize(float scaleSize) {
        this.scaleSize = scaleSize;
        updateParams();
    }

    /**
     * Also flags a rebuild, so changing speed restarts the animation from time 0.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
        updateParams();
    }

    public void stop() {
        // Pushes elapsedTime past the loop end so the next frame resets to time 0.
        elapsedTime = duration + 1f;
    }

    /**
     * Keeps keyframes in insertion order, which decides the value drawFrame keeps when several for
     * one field are active.
     */
    public class ZoomTimeline {
        private List<ZoomKeyframe> keyframes = new ArrayList<>();

        /**
         * Returns keyframes whose span contains the time, plus any whose end has passed but that
         * were never flagged, so a keyframe skipped by a long frame still yields its end values
         * once. Reaching a keyframe's end flags it; keyframes whose start is still ahead are not
         * returned.
         */
        public List<ZoomKeyframe> getActive(float timeMs) {
            Iterator<ZoomKeyframe> iter = keyframes.iterator();
            List<ZoomKeyframe> activeKeyframes = new LinkedList<>();
            while (iter.hasNext()) {
                ZoomKeyframe keyframe = iter.next();
                if ((keyframe.getStartTime() <= timeMs && keyframe.getEndTime() >= timeMs)
                        || (keyframe.getEndTime() < timeMs && !keyframe.isStarted())) {
                    if (keyframe.getEndTime() <= timeMs) {
                        keyframe.setStarted(true);
                    }
                    activeKeyframes.add(keyframe);
                }
            }
            return activeKeyframes;
        }

        public void clear() {
            keyframes.clear();
        }

        /**
         * Appends without sorting.
         */
        public void addKeyframe(ZoomKeyframe keyframe) {
            keyframes.add(keyframe);
        }

        /**
         * Clears every flag; reset() calls it when the loop restarts.
         */
        public void resetKeyframes() {
            for (ZoomKeyframe keyframe : keyframes) {
                keyframe.resetStarted();
            }
        }
    }

    /**
     * A named linear ramp between two value arrays over [startTime,endTime] in seconds; endValues
     * needs at least as many entries as startValues.
     */
    public class ZoomKeyframe {
        private String name;
        private float startTime;
        private float endTime;
        private float[] startValues;
        private float[] endValues;
        /**
         * Set once the timeline reaches this keyframe's end; it stops getActive from returning the
         * keyframe again later in the loop.
         */
        private boolean started;

        public ZoomKeyframe(String name, float startTime, float endTime, float[] startValues, float[] endValues) {
            this.name = name;
            this.startTime = startTime;
            this.endTime = endTime;
            this.startValues = startValues;
            this.endValues = endValues;

            resetStarted();
        }

        /**
         * Clamps time to endTime and blends with weights that add to 1. For ColorSplit (0,0) to
         * (0,30) over 0.12–0.21 s, time 0.15 gives alpha about 0.667 and beta about 0.333, so the
         * result is (0,10).
         */
        public float[] interpolate(float timeMs) {
            float[] values = new float[this.startValues.length];
            timeMs = Math.min(timeMs, this.endTime);
            float alpha = 0f;
            float beta = 0f;
            // A zero length would divide by zero, so beta 1 returns the end values.
            if (this.endTime - this.startTime == 0) {
                beta = 1f;
            } else {
                alpha = (this.endTime - timeMs) / (this.endTime - this.startTime);
                beta = (timeMs - this.startTime) / (this.endTime - this.startTime);
            }
            for (int i = 0; i < this.startValues.length; ++i) {
                values[i] = this.startValues[i] * alpha + this.endValues[i] * beta;
            }
            return values;
        }

        public String getName() {
            return name;
        }

        public float getStartTime() {
            return startTime;
        }

        public float getEndTime() {
            return endTime;
        }

        public void setStarted(boolean isStarted) {
            this.started = isStarted;
        }

        public boolean isStarted() {
            return started;
        }

        public void resetStarted() {
            this.started = false;
        }
    }
}
