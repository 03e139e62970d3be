/*
 * Runs a frame-timed animation. The no-argument drawFrame turns uptime into a millisecond step.
 * The timed drawFrame uses that step to advance elapsedTime and asks the EventTimeline which
 * AnimationEvents are active at that time. Each event's interpolated values overwrite the scale,
 * translate and color-split fields, and those fields configure sub-filters that render through two
 * scratch sprites sized to input 0 before the blend writes the target. Events copy maxScaleFactor
 * and maxColorShiftSpace when InitAnimationEvent runs, so the setters only set needsInit and the
 * next frame calls it again. create must run first, since drawing uses the resource manager it
 * stores.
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

/**
 * Plays a repeating bounce: the input is scaled and shifted, split into cyan and magenta, then
 * blended over the input with blend ratio 0.3. The step scales with speed and the limit is
 * duration, so one cycle lasts about duration/speed seconds of wall time.
 */
public class VfxBounceRGBFilter extends VgxFilter {
    /**
     * Animation clock in timeline seconds: drawFrame advances it and, once it passes duration,
     * reset returns it to 0.
     */
    private float elapsedTime;
    /**
     * Set by the parameter setters so that the next drawFrame calls InitAnimationEvent, which
     * reads the current maximums into fresh event value arrays.
     */
    private boolean needsInit = true;
    /**
     * reset sets this to -1 so that the next frame measures a zero time step rather than the gap
     * since an earlier frame.
     */
    private long lastUptime;
    private float maxScaleFactor;
    private float maxColorShiftSpace;
    private float duration = 1f;
    private float speed;

    private EventTimeline timeline;

    private VgxFilter passFilter;
    private TransformFilter transformFilter;
    private VgxCyanMagentaSplitFilter colorSplitFilter;
    private VgxAlphaBlendFilter blendFilter;
    /**
     * sprites[0] receives the scaled and shifted input; sprites[1] receives its color-split or
     * plain copy, which is then blended over the untouched input.
     */
    private VgxSprite[] sprites;

    // 각 이펙트 파라미터 저장 변수
    private float scale;
    private float translateX;
    private float translateY;
    private float colorSplitX;
    private float colorSplitY;

    public VfxBounceRGBFilter() {
        this.filterName = "BounceRGBFilter";
        passFilter = new VgxFilter();
        transformFilter = new TransformFilter();
        colorSplitFilter = new VgxCyanMagentaSplitFilter();
        blendFilter = new VgxAlphaBlendFilter();
        sprites = new VgxSprite[2];
        for (int i = 0; i < sprites.length; i++) {
            sprites[i] = new VgxSprite();
        }

        timeline = new EventTimeline();
        InitAnimationEvent();

        maxScaleFactor = 2f;
        maxColorShiftSpace = 15f;
        speed = 1f;
    }

    /**
     * 애니메이션 이벤트 규칙을 addEvent로 타임라인에 추가한다.
     */
    public void InitAnimationEvent() {
        // Ramps the vertical split offset from 0 to maxColorShiftSpace between 0.1 and 0.19; the x
        // offset stays 0 in every ColorSplit event.
        timeline.addEvent(new AnimationEvent("ColorSplit", 0.1f, 0.19f, new float[]{0f, 0f}, new float[]{0, maxColorShiftSpace}));

        // Each pass lays out Scale 0.15, Translate 0.03, Translate back 0.03 and Scale 0.15 back
        // to back, so the first pass covers 0.1 to 0.46 and the second covers 0.46 to about 0.82.
        float s = 0.1f;
        for (int i = 0; i < 2; i++) {
            float e = s + 0.15f;
            timeline.addEvent(new AnimationEvent("Scale", s, e, new float[]{1f}, new float[]{maxScaleFactor}));
            s = e;

            e = s + 0.03f;
            timeline.addEvent(new AnimationEvent("Translate", s, e, new float[]{0, 0}, new float[]{-10, 10}));
            s = e;

            e = s + 0.03f;
            timeline.addEvent(new AnimationEvent("Translate", s, e, new float[]{-10, 10}, new float[]{0, 0}));
            s = e;

            e = s + 0.15f;
            // Between the end of the growing Scale and the start of this one, no Scale event is
            // active, so scale holds maxScaleFactor through both translate jolts; this event then
            // snaps it to 1.
            timeline.addEvent(new AnimationEvent("Scale", s, e, new float[]{1f}, new float[]{1f}));
            s = e;
        }

        // Here s is about 0.82, so the split fades back to zero over roughly 0.73 to 0.82; the
        // clock then runs on to duration 1 with every effect at rest.
        timeline.addEvent(new AnimationEvent("ColorSplit", s - 0.089999996f, s, new float[]{0, maxColorShiftSpace}, new float[]{0, 0}));

        reset();
    }

    @Override
    public void create(VgxResourceManager resourceManager) {
        this.resourceManager = resourceManager;
        passFilter.create(this.resourceManager);

        transformFilter.create(this.resourceManager);
        colorSplitFilter.create(this.resourceManager);
        blendFilter.create(this.resourceManager);
        // The blend mixes sprites[1] into the input at 0.3.
        blendFilter.setBlendRatio(0.3f);
    }

    public void drawFrame(long tpf, VgxSprite targetSprite, Map<Integer, VgxSprite> inputs, Rect roi) {
        // Consumes the flag from the setters before the clock moves, so this frame already sees
        // events built with the new values.
        if (needsInit) {
            InitAnimationEvent();
            needsInit = false;
        }

        // Update the timer
        if (elapsedTime <= duration) {
            elapsedTime += (float) tpf * speed / 1000f;
        } else {
            reset();
        }

        VgxSprite sprite = inputs.get(0);
        // Scratch sprites follow input 0's size and are rebuilt only when it changes or they were
        // never created.
        for (int i = 0; i < sprites.length; i++) {
            if (!sprites[i].isCreated() || sprites[i].getWidth() != sprite.getWidth() || sprites[i].getHeight() != sprite.getHeight()) {
                sprites[i].release();
                sprites[i].create(resourceManager, sprite.getWidth(), sprite.getHeight());
            }
        }

        // 파라미터 갱신
        List<AnimationEvent> events = timeline.getActiveEvents(elapsedTime);

        // Events are applied in timeline order, so a later event with the same name overwrites an
        // earlier one. Translate pixels are divided by the sprite size: -10 px on a 720-wide input
        // gives about -0.0139.
        for (AnimationEvent e : events) {
            String name = e.getName();
            float[] values = e.interpolate(elapsedTime);

            if ("Scale".equals(name)) {
                scale = values[0];
            } else if ("Translate".equals(name)) {
                translateX = values[0] / sprite.getWidth();
                translateY = values[1] / sprite.getHeight();
            } else if ("ColorSplit".equals(name)) {
                colorSplitX = values[0];
                colorSplitY = values[1];
            }
        }

        Matrix4f transform = new Matrix4f();
        transform.scale(scale, scale, 1f);
        transform.translate(translateX, translateY, 0f);

        // Transform by setting vertex matrix
        // 1. Backup original vertex matrix
        float[] vertexMatrixBackup = sprite.getVertexMatrix();
        // 2. Set transform vertex matrix
        sprite.setVertexMatrix(transform.getArray());
        // 3. Draw with the transform
        transformFilter.drawFrame(sprites[0], sprite, sprites[0].getRoi());
        // 4. Reset vertex matrix
        sprite.setVertexMatrix(vertexMatrixBackup);

        // With both offsets zero, a plain copy replaces the split shader; the offsets are zero
        // outside the two ColorSplit windows.
        if (colorSplitX == 0f && colorSplitY == 0f) {
            passFilter.drawFrame(sprites[1], sprites[0], roi);
        } else {
            colorSplitFilter.setCyanOffset(colorSplitX, colorSplitY);
            colorSplitFilter.setMagentaOffset(-colorSplitX, -colorSplitY);
            colorSplitFilter.drawFrame(sprites[1], sprites[0], sprites[1].getRoi());
        }

        // The blend reads the scratch result as its second image, while the inputs map supplies
        // the original frame.
        blendFilter.setBlendImageSprite(sprites[1]);
        blendFilter.drawFrame(targetSprite, inputs, roi);
    }

    @Override
    public void drawFrame(VgxSprite targetSprite, Map<Integer, VgxSprite> inputs, Rect roi) {
        final long uptime = SystemClock.uptimeMillis();
        if (lastUptime < 0) {
            lastUptime = uptime;
        }
        // Milliseconds since the previous call; this is 0 on the first frame and on the first
        // frame after a reset.
        long tpf = Math.abs(uptime - lastUptime);

        this.drawFrame(tpf, targetSprite, inputs, roi);

        // This overwrites the -1 left by a reset inside drawFrame, so the frame after a loop
        // restart still measures a real step.
        lastUptime = uptime;
    }

    @Override
    public void release() {
        // Drops the manager reference, so create must run again before another draw.
        resourceManager = null;
        passFilter.release();
        transformFilter.release();
        colorSplitFilter.release();
        blendFilter.release();
        for (int i = 0; i < sprites.length; i++) {
            sprites[i].release();
        }
    }

    public void reset() {
        lastUptime = -1;
        elapsedTime = 0f;

        scale = 1f;
        translateX = 0f;
        translateY = 0f;
        colorSplitX = 0f;
        colorSplitY = 0f;

        // Clears triggered so that events which ended in the last cycle can be reported again in
        // the next one.
        timeline.resetEvents();
    }

    public void setMaxColorShiftSpace(float maxColorShiftSpace) {
        this.maxColorShiftSpace = maxColorShiftSpace;
        updateInvalidParam();
    }

    public void setMaxScaleFactor(float maxScaleFactor) {
        this.maxScaleFactor = maxScaleFactor;
        updateInvalidParam();
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        updateInvalidParam();
    }

    public void updateInvalidParam() {
        // Only flags the change; the timeline is rebuilt lazily at the start of the next
        // drawFrame.
        needsInit = true;
    }

    // Time Line
    public class AnimationEvent {
        private String name;
        private float startTime;
        private float endTime;
        private float[] fromValues;
        private float[] toValues;
        /**
         * Set once the timeline has returned this event at or past its end time, so a frame that
         * jumps past the event still applies its end value, but only once per cycle.
         */
        private boolean triggered;

        public AnimationEvent(String name, float startTime, float endTime, float[] fromValues, float[] toValues) {
            this.name = name;
            this.startTime = startTime;
            this.endTime = endTime;
            this.fromValues = fromValues;
            this.toValues = toValues;
            reset2();
        }

        public float getEndTime() {
            return endTime;
        }

        public void setTriggered(boolean triggered) {
            this.triggered = triggered;
        }

        /**
         * Linear blend of fromValues and toValues weighted by the position in the window. For
         * Scale 0.1 to 0.25 going from 1 to 2 at time 0.175, t1 = 0.075/0.15 = 0.5 and t2 = 0.5,
         * which gives 1.5.
         */
        public float[] interpolate(float elapsedTime) {
            float[] values = new float[fromValues.length];

            // Clamping to endTime means a late call returns toValues exactly: at 0.3, the same
            // Scale event gives t1 0, t2 1 and a value of 2.
            elapsedTime = Math.min(elapsedTime, endTime);
            float t2 = endTime - startTime;
            float t1 = 0f;
            // A zero-length event would divide by zero, so it yields toValues directly (t1 0, t2
            // 1).
            if (t2 == 0f) {
                t2 = 1f;
            } else {
                t1 = endTime - elapsedTime;
                t2 = elapsedTime - startTime;
                t1 /= endTime - startTime;
                t2 /= endTime - startTime;
            }

            for (int i = 0; i < fromValues.length; i++) {
                // Linear Interpolation
                values[i] = fromValues[i] * t1 + toValues[i] * t2;
            }

            return values;
        }

        public String getName() {
            return name;
        }

        public float getStartTime() {
            return startTime;
        }

        public boolean isTriggered() {
            return triggered;
        }

        public void reset2() {
            triggered = false;
        }
    }

    /**
     * Ordered list of AnimationEvents; getActiveEvents is the only query, and addEvent appends at
     * the end, which fixes the overwrite order in drawFrame.
     */
    public class EventTimeline {
        private List<AnimationEvent> events;

        public EventTimeline() {
            events = new ArrayList<>();
        }

        public List<AnimationEvent> getActiveEvents(float elapsedTime) {
            Iterator<AnimationEvent> it = events.iterator();
            List<AnimationEvent> ret = new LinkedList<>();

            while (it.hasNext()) {
                AnimationEvent e = it.next();
                // An event qualifies while its window contains the time, or once after its window
                // has passed if it was never marked triggered. That second case covers a step that
                // skips over a short event, such as a 0.03 s Translate within a 0.05 s frame.
                if (e.getStartTime() <= elapsedTime && e.getEndTime() >= elapsedTime || (e.getEndTime() < elapsedTime && !e.isTriggered())) {
                    // Marking at end time or later limits the catch-up case to a single return per
                    // cycle.
                    if (e.getEndTime() <= elapsedTime) {
                        e.setTriggered(true);
                    }
                    ret.add(e);
                }
            }

            return ret;
        }

        public void resetEvents() {
            Iterator<AnimationEvent> it = events.iterator();
            while (it.hasNext()) {
                it.next().reset2();
            }
        }

        public void addEvent(AnimationEvent e) {
            events.add(e);
        }
    }
}
