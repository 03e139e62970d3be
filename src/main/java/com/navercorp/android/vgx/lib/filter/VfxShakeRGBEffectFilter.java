/*
 * Draws a looping, roughly one-second shake effect on source sprite 0 in three passes. First a
 * shake pass zooms and offsets the input into the first intermediate sprite. Then a zoom blur or a
 * plain copy writes into the second sprite, and a cyan/magenta split or a plain copy writes into
 * the destination. A ShakeTimeline of named ShakeKeyframes, built by resetTextureUnit, supplies
 * Scale, Translate, ZoomBlurSize and ColorSplit values for the current elapsed time; each
 * drawFrame advances that time, interpolates the active keyframes into fields and then renders.
 * create must run before drawing, and setters only flag a rebuild that the next frame performs,
 * restarting the loop at time 0.
 */
package com.navercorp.android.vgx.lib.filter;

import android.graphics.Rect;
import android.os.SystemClock;

import com.navercorp.android.vgx.lib.VgxSprite;
import com.navercorp.android.vgx.lib.resource.manager.VgxResourceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class VfxShakeRGBEffectFilter extends VgxFilter {
    /**
     * Two intermediate render targets: index 0 receives the shake pass and index 1 the blur or
     * copy pass. Each is resized to the input on any frame where the sizes differ.
     */
    private VgxSprite[] sprites;
    /**
     * Plain copy filter used in place of the blur or colour split whenever that stage's value is
     * zero.
     */
    private VgxFilter passFilter;
    private VgxShakeFilter translateFilter;
    private ZoomBlurFilter zoomBlurFilter;
    private VgxCyanMagentaSplitFilter colorSplitFilter;

    private ShakeTimeline timeline;
    /**
     * Uptime of the previous frame in milliseconds; -1 after reset() marks that the next frame has
     * no previous one and gets a delta of 0.
     */
    private long lastTime;
    /**
     * Loop position in seconds (frame milliseconds divided by 1000); this is the value the
     * timeline and keyframes receive as timeMs.
     */
    private float elapsedTime;
    /**
     * Animation values last written from active keyframes. Each value holds between frames until
     * another keyframe for the same name overwrites it, and reset() sets scale to 1 and the rest
     * to 0.
     */
    private float scale;
    private float translateX;
    private float translateY;
    private float blurSize;
    private float colorSplitX, colorSplitY;

    /**
     * Starts true, so the first drawFrame rebuilds the timeline and restarts at time 0 even though
     * the constructor already built it; each setter sets it again.
     */
    private boolean needsRebuild = true;

    // Parameters
    private float duration = 1.0f; // 1sec
    /**
     * Multiplier on real frame time; it changes the pace of the animation but not the keyframe
     * times.
     */
    private float speed = 1f;
    /**
     * Zoom reached by the first Scale keyframe; setMaxScale keeps it at 1 or above.
     */
    private float maxScale = 1.25f;
    /**
     * Starting ZoomBlurSize. The three blur ramps raise it by 0.2 each, so the default 0.1 climbs
     * to about 0.7.
     */
    private float initBlurSize = 0.1f;

    /**
     * Sub-filters and sprites are constructed here but only given resources in create().
     */
    public VfxShakeRGBEffectFilter() {
        filterName = "ShakeRGBFilter";
        translateFilter = new VgxShakeFilter();
        passFilter = new VgxFilter();
        zoomBlurFilter = new ZoomBlurFilter();
        colorSplitFilter = new VgxCyanMagentaSplitFilter();

        sprites = new VgxSprite[2];
        for(int i = 0; i < sprites.length; i++) {
            sprites[i] = new VgxSprite();
        }

        timeline = new ShakeTimeline();
        // Builds the keyframes so the timeline is usable before the first frame; this also calls
        // reset().
        resetTextureUnit();
    }

    /**
     * Rebuilds the timeline from maxScale and initBlurSize and then calls reset(). With the
     * defaults the times come out at about: zoom in 0.10–0.18 s, blur ramps 0.15–0.24 s, colour
     * split in 0.15–0.27 s, a four-step 50 px shake 0.24–0.42 s, an eight-step shake 0.42–0.66 s,
     * colour split out 0.63–0.66 s, blur off 0.66–0.76 s and zoom out 0.76–0.86 s. The loop then
     * holds these values until duration.
     */
    private void resetTextureUnit() {
        float initScale = 1f;
        float finalScale = maxScale;

        float initSize = initBlurSize;
        float finalSize = (initSize + 0.2f);

        float initFactor = 0f;
        float finalFactor = 8f;

        float initMoveX = 0f;
        float finalMoveX = 50f;

        float initMoveY = 0f;
        float finalMoveY = 50f;

        timeline.clear();

        {
            // Zoom-in from 1 to maxScale between 0.10 s and 0.18 s; at 0.14 s with maxScale 1.25,
            // interpolation gives 1.125.
            ShakeKeyframe keyframe = new ShakeKeyframe("Scale", 0.1f, 0.18f,
                    new float[]{initScale}, new float[]{finalScale});
            timeline.addKeyframe(keyframe);
        }

        float start = 0.15f;
        float end = 0f;
        // Three back-to-back 0.03 s blur ramps starting at 0.15 s, each starting where the last
        // ended; with initBlurSize 0.1 they run 0.1 to 0.3, 0.3 to 0.5 and 0.5 to 0.7. After the
        // loop, initSize holds the final 0.7 used by the fade-out keyframe, and start and end both
        // sit at about 0.24.
        for (int i=0; i<3; i++) {
            end = start + 0.03f;
            timeline.addKeyframe(new ShakeKeyframe("ZoomBlurSize", start, end,
                    new float[]{initSize}, new float[]{finalSize}));
            initSize = finalSize;
            finalSize += 0.2f;
            start = end;
        }

        // Colour split ramps its second component from 0 to 8 over 0.15–0.27 s while the first
        // stays 0, so only the Y offset changes.
        timeline.addKeyframe(new ShakeKeyframe("ColorSplit", 0.15f, end + 0.03f,
                new float[]{initFactor, initFactor}, new float[]{initFactor, finalFactor}));
        {
            // First shake: four 0.045 s moves from 0.24 s tracing (0,0) to (50,0) to (0,50) to
            // (-50,0) to (0,-50) pixels. Each keyframe starts from the previous end values, so the
            // path is continuous.
            end = start + 0.045f;
            timeline.addKeyframe(new ShakeKeyframe("Translate", start, end,
                    new float[]{initMoveX, initMoveY}, new float[]{finalMoveX, 0f}));
            start = end;
            initMoveX = finalMoveX;
            finalMoveX = 0f;

            end = start + 0.045f;
            timeline.addKeyframe(new ShakeKeyframe("Translate", start, end,
                    new float[]{initMoveX, initMoveY}, new float[]{finalMoveX, finalMoveY}));
            start = end;
            initMoveX = finalMoveX;
            initMoveY = finalMoveY;
            finalMoveX = -50f;
            finalMoveY = 0f;

            end = start + 0.045f;
            timeline.addKeyframe(new ShakeKeyframe("Translate", start, end,
                    new float[]{initMoveX, initMoveY}, new float[]{finalMoveX, finalMoveY}));
            start = end;
            initMoveX = finalMoveX;
            initMoveY = finalMoveY;
            finalMoveX = 0f;
            finalMoveY = -50f;

            end = start + 0.045f;
            timeline.addKeyframe(new ShakeKeyframe("Translate", start, end,
                    new float[]{initMoveX, initMoveY}, new float[]{finalMoveX, finalMoveY}));
            start = end;
            // the second shake starts again from the center
            initMoveX = 0f;
            initMoveY = 0f;
            finalMoveX = -10f;
            finalMoveY = 10f;

            // Eight 0.03 s moves follow, from about 0.42 s to 0.66 s, ending at (10,0).
            end = start + 0.03f;
            timeline.addKeyframe(new ShakeKeyframe("Translate", start, end,
                    new float[]{initMoveX, initMoveY}, new float[]{finalMoveX, finalMoveY}));
            start = end;
            initMoveX = finalMoveX;
            initMoveY = finalMoveY;
            finalMoveX = -30.000002f;
            finalMoveY = 0f;

            end = start + 0.03f;
            timeline.addKeyframe(new ShakeKeyframe("Translate", start, end,
                    new float[]{initMoveX, initMoveY}, new float[]{finalMoveX, finalMoveY}));
            start = end;
            initMoveX = finalMoveX;
            initMoveY = finalMoveY;
            finalMoveX = 0f;
            finalMoveY = -50f;

            end = start + 0.03f;
            timeline.addKeyframe(new ShakeKeyframe("Translate", start, end,
                    new float[]{initMoveX, initMoveY}, new float[]{finalMoveX, finalMoveY}));
            start = end;
            initMoveX = finalMoveX;
            initMoveY = finalMoveY;
            finalMoveX = 50f;
            finalMoveY = 0f;

            end = start + 0.03f;
            timeline.addKeyframe(new ShakeKeyframe("Translate", start, end,
                    new float[]{initMoveX, initMoveY}, new float[]{finalMoveX, finalMoveY}));
            start = end;
            initMoveX = finalMoveX;
            initMoveY = finalMoveY;
            finalMoveX = 0f;
            finalMoveY = 50f;

            end = start + 0.03f;
            timeline.addKeyframe(new ShakeKeyframe("Translate", start, end,
                    new float[]{initMoveX, initMoveY}, new float[]{finalMoveX, finalMoveY}));
            start = end;
            initMoveX = finalMoveX;
            initMoveY = finalMoveY;
            finalMoveX = -30.000002f;
            finalMoveY = 0f;

            end = start + 0.03f;
            timeline.addKeyframe(new ShakeKeyframe("Translate", start, end,
                    new float[]{initMoveX, initMoveY}, new float[]{finalMoveX, finalMoveY}));
            start = end;
            initMoveX = finalMoveX;
            initMoveY = finalMoveY;
            finalMoveX = 0f;
            finalMoveY = -15.000001f;

            end = start + 0.03f;
            timeline.addKeyframe(new ShakeKeyframe("Translate", start, end,
                    new float[]{initMoveX, initMoveY}, new float[]{finalMoveX, finalMoveY}));
            start = end;
            initMoveX = finalMoveX;
            initMoveY = finalMoveY;
            finalMoveX = 10f;
            finalMoveY = 0f;

            end = start + 0.03f;
            timeline.addKeyframe(new ShakeKeyframe("Translate", start, end,
                    new float[]{initMoveX, initMoveY}, new float[]{finalMoveX, finalMoveY}));
            start = end;
            initMoveX = finalMoveX;
            initMoveY = finalMoveY;
            finalMoveX = 0f;
            finalMoveY = 0f;

            // Zero-length keyframe at about 0.66 s. For it, interpolate uses beta 1, so on the
            // first frame at or past that time the offset snaps from (10,0) to (0,0).
            end = start;
            timeline.addKeyframe(new ShakeKeyframe("Translate", start, end,
                    new float[]{initMoveX, initMoveY}, new float[]{finalMoveX, finalMoveY}));

            // Colour split returns from (0,8) to (0,0) over the last 0.03 s of the shake, about
            // 0.63–0.66 s.
            timeline.addKeyframe(new ShakeKeyframe("ColorSplit", end - 0.03f, end,
                    new float[]{initFactor, finalFactor}, new float[]{0f, 0f}));
        }

        {
            // Blur fades from the last ramp value to exactly 0 over 0.66–0.76 s, since the clamped
            // interpolation at the end time gives the end value. Once it is 0, drawFrame switches
            // the blur stage to a plain copy.
            start = end;
            end = start + 0.1f;
            timeline.addKeyframe(new ShakeKeyframe("ZoomBlurSize", start, end,
                    new float[]{initSize}, new float[]{0f}));

            // Zoom-out from maxScale back to 1 over 0.76–0.86 s. It ends before duration, so the
            // rest of the loop keeps scale 1.
            start = end;
            end = start + 0.1f;
            timeline.addKeyframe(new ShakeKeyframe("Scale", start, end,
                    new float[]{finalScale}, new float[]{initScale}));
        }
        // Zeros the animation values and restarts the loop at time 0 on every rebuild.
        reset();
    }

    @Override
    public void create(VgxResourceManager resourceManager) {
        // Stores the manager that drawFrame later uses to reallocate the intermediate sprites. The
        // sprites start at 1x1 and are resized on the first frame to match the input.
        this.resourceManager = resourceManager;
        passFilter.create(this.resourceManager);
        translateFilter.create(this.resourceManager);
        zoomBlurFilter.create(this.resourceManager);
        colorSplitFilter.create(this.resourceManager);
        for(int i = 0; i < sprites.length; i++) {
            sprites[i].create(this.resourceManager, 1, 1);
        }
    }

    /**
     * frameTime is milliseconds since the previous frame. Only source sprite 0 is read, and the
     * output goes to dstSprite within roi.
     */
    public void drawFrame(long frameTime, VgxSprite dstSprite, Map<Integer, VgxSprite> srcSprite, Rect roi) {
        // The deferred rebuild applies all parameter changes at once. Because it also resets time
        // to 0, the advance below then starts from a fresh loop.
        if (needsRebuild) {
            resetTextureUnit();
            needsRebuild = false;
        }
        // elapsedTime advances by frameTime*speed/1000 seconds; 33 ms at speed 1 adds 0.033. Once
        // it passes duration the loop restarts and this frame is drawn at time 0. Speed 0
        // freezes the animation at its start.
        if (elapsedTime <= duration) {
            elapsedTime += frameTime * speed / 1000f;
        } else {
            reset();
        }

        VgxSprite inputSprite = srcSprite.get(0);
        int dstWidth = inputSprite.getWidth();
        int dstHeight = inputSprite.getHeight();

        // Any size mismatch releases an intermediate sprite and recreates it at the input size, so
        // both match the input before drawing. This relies on create() having stored the resource
        // manager.
        for (int i = 0; i < sprites.length; i++) {
            if ((sprites[i].getWidth() != inputSprite.getWidth())
                    || (sprites[i].getHeight() != inputSprite.getHeight())) {
                sprites[i].release();
                sprites[i].create(resourceManager, dstWidth, dstHeight);
            }
        }

        // Keyframes come back in timeline order, and later ones overwrite the same field. Where
        // one keyframe's end equals the next one's start, both are returned, and the later one's
        // start value is kept.
        List<ShakeKeyframe> activeKeyframes = timeline.getActive(elapsedTime);
        for (ShakeKeyframe keyframe : activeKeyframes) {
            String name = keyframe.getName();
            float[] values = keyframe.interpolate(elapsedTime);
            if ("Scale".equals(name)) {
                scale = values[0];
            } else if ("Translate".equals(name)) {
                // Pixel offsets become fractions of the input size: 50 px on a 720 px wide input
                // gives about 0.069.
                translateX = values[0] / inputSprite.getWidth();
                translateY = values[1] / inputSprite.getHeight();
            } else if ("ZoomBlurSize".equals(name)) {
                blurSize = values[0];
            } else if ("ColorSplit".equals(name)) {
                colorSplitX = values[0];
                colorSplitY = values[1];
            }
        }

        // Pass 1 always runs, even at identity values, so sprites[0] holds the current input for
        // the next two passes.
        translateFilter.setZoom(scale);
        translateFilter.setTranslation(translateX, translateY);
        translateFilter.drawFrame(sprites[0], inputSprite, sprites[0].getRoi());

        // Pass 2 applies the zoom blur only while blurSize is non-zero; otherwise a straight copy
        // keeps sprites[1] filled for pass 3.
        if (blurSize != 0f) {
            zoomBlurFilter.setBlurSize(blurSize);
            zoomBlurFilter.drawFrame(sprites[1], sprites[0], sprites[1].getRoi());
        } else {
            passFilter.drawFrame(sprites[1], sprites[0], sprites[1].getRoi());
        }
        // Pass 3 copies to the destination when the split is zero. Otherwise cyan is shifted by
        // (x,y) and magenta by the opposite offset, so (0,8) gives (0,8) and (0,-8).
        if (colorSplitX == 0f && colorSplitY == 0f) {
            passFilter.drawFrame(dstSprite, sprites[1], roi);
        } else {
            colorSplitFilter.setCyanOffset(colorSplitX, colorSplitY);
            colorSplitFilter.setMagentaOffset(-colorSplitX, -colorSplitY);
            colorSplitFilter.drawFrame(dstSprite, sprites[1], roi);
        }
    }

    @Override
    public void drawFrame(VgxSprite dstSprite, Map<Integer, VgxSprite> srcSprite, Rect roi) {
        // Measures real time between calls with uptimeMillis. The first call after reset() sees
        // lastTime -1 and gets a delta of 0, and the absolute value keeps the delta non-negative.
        final long now = SystemClock.uptimeMillis();
        if (lastTime < 0) {
            lastTime = now;
        }
        long frameTime = now - lastTime;
        frameTime = Math.abs(frameTime);
        drawFrame(frameTime, dstSprite, srcSprite, roi);
        // Set after drawing, which overwrites the -1 that a loop reset inside drawFrame writes, so
        // the frame after a restart measures its delta from this frame.
        lastTime = now;
    }

    @Override
    public void release() {
        // Drops the resource manager and frees every sub-filter and intermediate sprite; create()
        // must run again before drawing.
        resourceManager = null;
        passFilter.release();
        translateFilter.release();
        zoomBlurFilter.release();
        colorSplitFilter.release();
        for (int i = 0; i < sprites.length; i++) {
            sprites[i].release();
        }
    }

    /**
     * Restarts the loop: the next timed frame gets a zero delta, all values return to identity,
     * and keyframe flags clear.
     */
    public void reset() {
        this.lastTime = -1L;
        this.elapsedTime = 0f;
        this.scale = 1.0f;
        translateX = 0f;
        translateY = 0f;
        blurSize = 0f;
        colorSplitX = 0f;
        colorSplitY = 0f;

        // Clearing the flags lets a keyframe that a large time step jumps over still be applied
        // once in the new loop.
        timeline.resetKeyframes();
    }

    /**
     * Only marks the timeline stale; the rebuild runs at the start of the next drawFrame.
     */
    public void updateInvalidParam() {
        needsRebuild = true;
    }

    /**
     * Values below 1 are raised to 1, so 0.5 becomes 1 and the Scale keyframes never go below 1.
     */
    public void setMaxScale(float magnification) {
        maxScale = magnification < 1.0f ? 1.0f : magnification;
        updateInvalidParam();
    }

    /**
     * Also flags a rebuild, so changing speed restarts the animation at time 0 on the next frame.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
        updateInvalidParam();
    }

    /**
     * No range check is made; the three blur ramps and the fade-out all derive from this value.
     */
    public void setInitBlurSize(float blurSize) {
        this.initBlurSize = blurSize;
        updateInvalidParam();
    }

    /**
     * Ordered keyframe list; order matters because drawFrame applies active keyframes in list
     * order.
     */
    public class ShakeTimeline {
        private List<ShakeKeyframe> keyframes = new ArrayList<>();

        /**
         * Returns keyframes whose [start,end] span contains the time, plus any whose end has
         * passed but that were never flagged, so a keyframe jumped over by a long frame is still
         * applied once at its end values. A keyframe is flagged once time reaches its end, and is
         * not returned again past its end until resetKeyframes runs. Keyframes whose start is
         * still ahead are not returned.
         */
        public List<ShakeKeyframe> getActive(float timeMs) {
            Iterator<ShakeKeyframe> iter = keyframes.iterator();
            List<ShakeKeyframe> activeKeyframes = new LinkedList<>();
            while (iter.hasNext()) {
                ShakeKeyframe keyframe = iter.next();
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
         * Appends without sorting, so list order, not start time, decides which value wins.
         */
        public void addKeyframe(ShakeKeyframe keyframe) {
            keyframes.add(keyframe);
        }

        /**
         * Clears every flag; reset() calls it when the loop restarts.
         */
        public void resetKeyframes() {
            for (ShakeKeyframe keyframe : keyframes) {
                keyframe.resetStarted();
            }
        }
    }

    /**
     * A named linear ramp between two value arrays over [startTime,endTime] in seconds. endValues
     * needs at least as many entries as startValues, because interpolate indexes both by the
     * length of startValues.
     */
    public class ShakeKeyframe {
        private String name;
        private float startTime;
        private float endTime;
        private float[] startValues;
        private float[] endValues;
        /**
         * Set once the timeline reaches this keyframe's end; it stops the catch-up branch in
         * getActive from returning the keyframe again.
         */
        private boolean started;

        public ShakeKeyframe(String name, float startTime, float endTime, float[] startValues, float[] endValues) {
            this.name = name;
            this.startTime = startTime;
            this.endTime = endTime;
            this.startValues = startValues;
            this.endValues = endValues;

            resetStarted();
        }

        /**
         * Clamps time to endTime and blends start and end values with weights alpha and beta that
         * add to 1. For Scale 1 to 1.25 over 0.10–0.18 s, time 0.12 gives alpha 0.75, beta 0.25
         * and a value of 1.0625, while time 0.5 is clamped to 0.18 and gives 1.25. Time before
         * startTime is not clamped, but drawFrame only passes times for keyframes from getActive.
         */
        public float[] interpolate(float timeMs) {
            float[] values = new float[this.startValues.length];
            timeMs = Math.min(timeMs, this.endTime);
            float alpha = 0f;
            float beta = 0f;
            // A zero length would divide by zero, so beta 1 takes the end values directly.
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

        public void setStarted(boolean started) {
            this.started = started;
        }

        public boolean isStarted() {
            return started;
        }

        public void resetStarted() {
            this.started = false;
        }
    }
}
