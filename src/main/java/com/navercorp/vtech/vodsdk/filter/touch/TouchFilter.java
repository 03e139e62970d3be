/*
 * Draws a sprite animation at each touch point over the input frame, using a Filter's initialize,
 * update, render and release steps. Touches arrive live through onTouchEvent or as a replayed
 * batch through the control's scheduleEvents. Each touch becomes an ActiveTouch holding its own
 * SpriteAnimator and position. update starts touches that are due and advances every animator to
 * the current time. render draws the running animators and removes and releases finished ones,
 * calling the finish listener once the list has emptied. Batches and wake-ups first discard
 * whatever is playing before their own touches start.
 */
package com.navercorp.vtech.vodsdk.filter.touch;

import android.content.res.AssetManager;
import android.opengl.GLES20;

import com.navercorp.vtech.vodsdk.filter.engine.Filter;
import com.navercorp.vtech.vodsdk.filter.engine.IFilterControl;
import com.navercorp.vtech.vodsdk.filter.engine.TouchEvent;
import com.navercorp.vtech.vodsdk.gles.QuadBuffers;
import com.navercorp.vtech.vodsdk.gles.ShaderProgram;
import com.navercorp.vtech.vodsdk.renderengine.BufferFactory;
import com.navercorp.vtech.vodsdk.renderengine.FrameBuffer;
import com.navercorp.vtech.vodsdk.renderengine.Matrix;
import com.navercorp.vtech.vodsdk.renderengine.SequenceSprite;
import com.navercorp.vtech.vodsdk.renderengine.Sprite;
import com.navercorp.vtech.vodsdk.renderengine.SpriteAnimator;
import com.navercorp.vtech.vodsdk.renderengine.Texture;
import com.navercorp.vtech.vodsdk.renderengine.Vector3;
import com.navercorp.vtech.vodsdk.util.storage.FileUtils;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class TouchFilter extends Filter {
    private static final String TAG = "TouchFilter";

    /**
     * Sentinel matched by reference in dispatchDueEvents; it carries no touch, but queuing it
     * makes the next update clear all active and future touches.
     */
    private static final ScheduledTouch WAKEUP_EVENT = new TouchFilter.ScheduledTouch(Long.MIN_VALUE, 0f, 0f);

    /**
     * Guards writes of animationFinishListener; render reads the field into a local without taking
     * it.
     */
    private final Object lock = new Object();
    private OnAnimationFinishListener animationFinishListener;

    public enum GestureType {
        Press, Drag, LongPress,
    }

    private Sprite sprite;
    private ShaderProgram renderer;

    private TouchFilterControl filterControl = new TouchFilterControl(this);
    private float aspectRatio;

    /**
     * Filled by animator.getTexture for each drawn touch, then copied into texCoordBuffer, which
     * is what the shader reads.
     */
    private final float[] texCoords = new float[8];
    private final FloatBuffer texCoordBuffer = BufferFactory.createFloatBuffer(8);
    private final QuadBuffers quad = new QuadBuffers(QuadBuffers.Shape.FULL_RECTANGLE);

    private Matrix modelMatrix = Matrix.identity();
    private Matrix projectionMatrix = Matrix.identity();

    private boolean enabled = true;  // 필터 가동 여부, false이면 touch 이벤트가 무시됨

    /**
     * One playing animation: its animator, its position in clip space, and the time it was last
     * advanced, which is negative until the first advance.
     */
    private class ActiveTouch {
        private SpriteAnimator animator;
        private Vector3 position;
        private long lastTimeUs;

        private ActiveTouch(SpriteAnimator animator, float x, float y) {
            this(animator, x, y, -1);
        }

        private ActiveTouch(SpriteAnimator animator, float x, float y, long timeUs) {
            this.animator = animator;
            // Maps normalized 0..1 touch coordinates to the -1..1 range, e.g. x = 0.25 becomes
            // -0.5 and y = 1 becomes 1.
            position = new Vector3((x * 2f) - 1f, (y * 2f) - 1f, 0f);
            lastTimeUs = timeUs;
        }

        /**
         * Advances the animator by the time since the last call; with a negative lastTimeUs the
         * first step is zero, so a live touch starts at frame time zero while a scheduled touch
         * catches up from its own start time.
         */
        private void advance(long nowUs) {
            long deltaTimeUs;
            if (lastTimeUs < 0) {
                deltaTimeUs = 0;
            } else {
                deltaTimeUs = nowUs - lastTimeUs;
            }
            animator.update(deltaTimeUs);
            lastTimeUs = nowUs;
        }
    }

    /**
     * Synchronized because touches are added from onTouchEvent as well as from update;
     * futureEvents holds scheduled touches whose start time is still ahead and is only touched
     * from update.
     */
    private final List<ActiveTouch> activeTouches = Collections.synchronizedList(new ArrayList<ActiveTouch>());
    private final BlockingQueue<TouchEvent> pendingInputEvents = new LinkedBlockingQueue<>();
    private final BlockingQueue<ScheduledTouch> pendingTouchEvents = new LinkedBlockingQueue<>();
    private List<ScheduledTouch> scheduledEvents;
    private List<ScheduledTouch> futureEvents = new ArrayList<>();

    private AssetManager assetManager;

    private long animationDurationMs;

    private Sprite.Type spriteType;
    private boolean fromAssets;
    private List<String> filePaths;
    private float scale;

    private TouchFilter(TouchFilterBuilder builder) {
        super(TAG);
        assetManager = builder.assetManager;
        spriteType = builder.spriteType;
        fromAssets = builder.fromAssets;
        filePaths = builder.fileNames;
        // Total length of one animation in milliseconds, e.g. 48 frames at 24 fps gives 2000; an
        // fps of 0 throws ArithmeticException here.
        animationDurationMs = builder.frameCount * 1000L / builder.fps;
        scale = builder.scale;
    }

    private void setOnAnimationFinishListener(OnAnimationFinishListener listener) {
        synchronized (lock) {
            animationFinishListener = listener;
        }
    }

    public interface OnAnimationFinishListener {
        void onAnimationFinished();
    }

    public static class TouchFilterConfig {
        protected AssetManager assetManager;
        protected GestureType type;

        public TouchFilterConfig(AssetManager assetManager, GestureType type) {
            this.assetManager = assetManager;
            this.type = type;
        }
    }

    public static class TouchFilterBuilder extends TouchFilterConfig {
        private int startFrame = -1;
        private int endFrame = -1;
        private int frameCount = 0;
        private int fps = 24;

        private int flags = 1;
        private float scale = 1f;

        private Sprite.Type spriteType;
        private String filePath;
        private boolean fromAssets;

        private List<String> fileNames;

        public TouchFilterBuilder(AssetManager assetManager, Sprite.Type spriteType, String filePath,
                                  boolean fromAssets) {
            super(assetManager, GestureType.Press);
            this.spriteType = spriteType;
            this.filePath = filePath;
            this.fromAssets = fromAssets;
        }

        /**
         * For SEQUENCE sprites, lists the files ending in .png (any case) under filePath, from the
         * assets only when fromAssets is set. It returns null when the listing is the
         * Collections.EMPTY_LIST instance itself or when its size differs from frameCount, so
         * setFrameCount must be called before build. Other sprite types skip the check.
         */
        public TouchFilter build() {
            if (spriteType == Sprite.Type.SEQUENCE) {
                fileNames = FileUtils.listFiles(filePath, fromAssets ? assetManager : null,
                        true, new FileUtils.FilenameFilter() {
                            @Override
                            public boolean accept(String filename) {
                                return filename.toLowerCase().endsWith(".png");
                            }
                        }
                );
                if (fileNames != Collections.EMPTY_LIST) {
                    if (fileNames.size() != frameCount) {
                        return null;
                    }
                } else {
                    return null;
                }

            }

            return new TouchFilter(this);
        }

        public TouchFilterBuilder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public TouchFilterBuilder setFrameCount(int count) {
            frameCount = count;
            return this;
        }

        public TouchFilterBuilder setFps(int fps) {
            this.fps = fps;
            return this;
        }

        public TouchFilterBuilder setFlags(int flags) {
            this.flags = flags;
            return this;
        }
    }

    /**
     * Creates the sprite from the file list and the shader program; a TILED sprite type throws
     * here, so build accepting it does not mean initialize will.
     */
    @Override
    protected void initialize(FrameBuffer inputFrameBuffer) {
        switch (spriteType) {
            case SEQUENCE:
                if (fromAssets) {
                    sprite = SequenceSprite.createFromAsset(assetManager, filePaths, 1);
                } else {
                    sprite = SequenceSprite.createFromFile(filePaths, 1);
                }
                break;
            case TILED:
                throw new RuntimeException("Not yet implemented");
        }
        // Width over height of the output, used by render to keep the sprite's own shape on
        // screen.
        aspectRatio = (float) inputFrameBuffer.getWidth() / (float) inputFrameBuffer.getHeight();
        renderer = new ShaderProgram(assetManager, Texture.Type.TEXTURE_2D);
    }

    /**
     * Order matters: due events are spawned before the advance loop, so touches started this frame
     * are advanced to nowUs before being drawn.
     */
    @Override
    protected void update(FrameBuffer inputFrameBuffer, long deltaTimeUs, long nowUs) {
        dispatchDueEvents(nowUs);
        // iterate over activeTouches and advance each animators
        for (ActiveTouch activeTouch : activeTouches) {
            activeTouch.advance(nowUs);
        }

        // handle future events
        Iterator<ScheduledTouch> iter = futureEvents.iterator();
        // Scheduled touches that have become due since the last frame start here;
        // spawnScheduledTouch advances them by nowUs - timeUs so they do not lag behind their
        // start times.
        while (iter.hasNext()) {
            ScheduledTouch scheduledTouch = iter.next();
            if (scheduledTouch.timeUs <= nowUs) {
                spawnScheduledTouch(scheduledTouch, nowUs);
                iter.remove();
            }
        }
    }

    /**
     * Takes in queued work for this frame in three passes: the wake-up queue, a batch from
     * scheduleEvents, and queued input events. The first two clear all active and future touches
     * before adding their own, so a new batch replaces the previous one rather than mixing with
     * it.
     */
    private void dispatchDueEvents(long nowUs) {
        if (!pendingTouchEvents.isEmpty()) {
            clearActiveTouches();
            futureEvents.clear();
            while (true) {
                ScheduledTouch scheduledTouch = pendingTouchEvents.poll();
                if (scheduledTouch == null) {
                    break;
                }

                // Wake-ups only trigger the clearing above; they are never spawned.
                if (scheduledTouch == WAKEUP_EVENT) {
                    continue;
                }

                if (scheduledTouch.timeUs > nowUs) {
                    futureEvents.add(scheduledTouch);
                } else {
                    spawnScheduledTouch(scheduledTouch, nowUs);
                }
            }
        }

        // The batch is consumed once and the field reset to null, so a later frame does not replay
        // it.
        if (scheduledEvents != null) {
            clearActiveTouches();
            futureEvents.clear();
            for (ScheduledTouch scheduledTouch : scheduledEvents) {
                if (scheduledTouch.timeUs > nowUs) {
                    futureEvents.add(scheduledTouch);
                } else {
                    spawnScheduledTouch(scheduledTouch, nowUs);
                }
            }
            scheduledEvents.clear();
            scheduledEvents = null;
        }

        // Each polled event is recycled right after its animation is spawned, since
        // spawnTouchAnimation reads its coordinates only during the call.
        if (!pendingInputEvents.isEmpty()) {
            while (true) {
                TouchEvent inputEvent = pendingInputEvents.poll();
                if (inputEvent == null) {
                    break;
                }
                spawnTouchAnimation(inputEvent);
                inputEvent.recycle();
            }
        }
    }

    /**
     * Draws each running animator and drops finished ones during the same pass. The iterator's
     * remove is used so the list can shrink while it is being walked.
     */
    @Override
    protected void render(FrameBuffer inputFrameBuffer, long deltaTimeUs, long presentationTimeUs) {
        Iterator<ActiveTouch> iter = activeTouches.iterator();
        while (iter.hasNext()) {
            ActiveTouch activeTouch = iter.next();
            SpriteAnimator animator = activeTouch.animator;
            if (animator.isRunning()) {
                // blend modes are not distinguished yet
                switch (animator.getBlendMode()) {
                    default:
                        break;
                }

                GLES20.glEnable(GLES20.GL_BLEND);
                // Premultiplied-alpha blending, enabled and then disabled around each touch.
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                Texture texture = animator.getTexture(texCoords);
                if (texture != null) {
                    // put leaves the buffer position at 8; rewinding returns it to 0 so the draw
                    // reads from the start and the next put overwrites from the start.
                    texCoordBuffer.put(texCoords);
                    ((Buffer) texCoordBuffer).rewind();
                    modelMatrix.setIdentity();
                    modelMatrix.translate(activeTouch.position);
                    float aspect = animator.getSprite().getAspectRatio();
                    // Keeps the sprite's shape in pixels: for a 1080x1920 frame (aspect 0.5625), a
                    // square sprite and scale 1, the x scale is 1 and the y scale is 0.5625; for
                    // 1920x1080 (aspect about 1.778) the x scale is 0.5625 and the y scale is 1.
                    if (getAspectRatio() < 1f) {
                        modelMatrix.scale(scale, (getAspectRatio() / aspect) * scale, 1f);
                    } else {
                        modelMatrix.scale(scale / getAspectRatio(), scale / aspect, 1f);
                    }
                    renderer.draw(modelMatrix,
                            quad.getVertexArray(), 0,
                            quad.getVertexCount(),
                            quad.getCoordsPerVertex(), quad.getVertexStride(),
                            projectionMatrix,
                            texCoordBuffer,
                            texture,
                            quad.getTexCoordStride()
                    );
                }

                switch (animator.getBlendMode()) {
                    default:
                        break;
                }
                GLES20.glDisable(GLES20.GL_BLEND);
            } else {
                // A stopped animator is removed first and then released, so the emptiness check
                // below sees the list after the removal.
                iter.remove();
                animator.release(false);
                if (activeTouches.isEmpty()) {
                    // The listener fires only when this removal empties the list, so overlapping
                    // touches produce a single callback after the last one ends.
                    OnAnimationFinishListener listener = animationFinishListener;
                    if (listener != null) {
                        listener.onAnimationFinished();
                    }
                }
            }
        }
    }

    /**
     * Requires initialize to have run; sprite and renderer are nulled afterwards.
     */
    @Override
    protected void release() {
        sprite.release();
        renderer.release();
        sprite = null;
        renderer = null;
    }

    /**
     * When touch is disabled the event is left unconsumed; otherwise it is reported as consumed
     * whatever its action.
     */
    @Override
    protected boolean onTouchEvent(TouchEvent inputEvent) {
        if (!enabled) {
            return false;
        }

        spawnTouchAnimation(inputEvent);
        return true;
    }

    /**
     * Only DOWN and POINT_DOWN start an animation, placed at the pointer given by the action
     * index; the touch is created with no start time.
     */
    private void spawnTouchAnimation(TouchEvent inputEvent) {
        if (inputEvent.getAction() == TouchEvent.TouchAction.DOWN
                || inputEvent.getAction() == TouchEvent.TouchAction.POINT_DOWN) {
            SpriteAnimator.Options options = new SpriteAnimator.Options();
            options.inFrameDuration = getAnimationDurationMs();
            SpriteAnimator animator = SpriteAnimator.create(sprite, options);
            animator.start();
            // add to activeTouches
            int actionIndex = inputEvent.getActionIndex();
            activeTouches.add(new ActiveTouch(animator, inputEvent.getXAt(actionIndex), inputEvent.getYAt(actionIndex)));
        }
    }

    /**
     * Only enqueues; the clearing happens on the next update.
     */
    private void enqueueWakeup() {
        pendingTouchEvents.add(WAKEUP_EVENT);
    }

    /**
     * Holds the list's own monitor while iterating, which a synchronized list requires; each
     * animator is released before the list is cleared.
     */
    private void clearActiveTouches() {
        synchronized (activeTouches) {
            for (ActiveTouch activeTouch : activeTouches) {
                activeTouch.animator.release(false);
            }
            activeTouches.clear();
        }
    }

    /**
     * Starts an animation backdated to the scheduled time, e.g. scheduled at 1,000,000 us and
     * spawned at 1,040,000 us it is advanced by 40,000 us at once.
     */
    private void spawnScheduledTouch(ScheduledTouch scheduledTouch, long nowUs) {
        SpriteAnimator.Options options = new SpriteAnimator.Options();
        options.inFrameDuration = getAnimationDurationMs();
        SpriteAnimator animator = SpriteAnimator.create(sprite, options);
        animator.start();
        // add to activeTouches
        ActiveTouch activeTouch = new ActiveTouch(animator, scheduledTouch.x, scheduledTouch.y, scheduledTouch.timeUs);
        activeTouch.advance(nowUs);
        activeTouches.add(activeTouch);
    }

    /**
     * Turns a recorded gesture into start times relative to nowUs, keeping only DOWN and
     * POINT_DOWN. Every event is recycled, including those skipped. An empty list throws
     * IndexOutOfBoundsException at get(0). The result is applied on the next update.
     */
    private void scheduleEvents(long nowUs, List<TouchEvent> inputEvents) {
        List<ScheduledTouch> events = new ArrayList<>();
        long firstEventTime = inputEvents.get(0).getEventTime();
        for (TouchEvent ev : inputEvents) {
            if (ev.getAction() == TouchEvent.TouchAction.DOWN || ev.getAction() == TouchEvent.TouchAction.POINT_DOWN) {
                // Event times are in milliseconds and are converted to microseconds, e.g. events
                // at 5000 and 5250 give offsets of 0 and 250,000 us.
                long timeUs = (ev.getEventTime() - firstEventTime) * 1000;
                events.add(new ScheduledTouch(nowUs + timeUs, ev));
                // Recycled only after the ScheduledTouch constructor has copied x and y.
                ev.recycle();
            } else {
                ev.recycle();
            }
        }
        this.scheduledEvents = events;
    }

    private void setTouchEnabled(boolean enable) {
        this.enabled = enable;
    }

    private float getAspectRatio() {
        return aspectRatio;
    }

    private long getAnimationDurationMs() {
        return animationDurationMs;
    }

    @Override
    protected IFilterControl getFilterControl() {
        return filterControl;
    }

    /**
     * Keeps the aspect ratio used by render in step with the output size.
     */
    @Override
    protected void onResizeEvent(int width, int height) {
        aspectRatio = (float) width / height;
    }

    /**
     * Holds the filter only weakly, so the control does not keep it alive; every call does nothing
     * once the filter has been collected.
     */
    public static class TouchFilterControl implements IFilterControl {
        private WeakReference<TouchFilter> filterRef;

        private TouchFilterControl(TouchFilter filter) {
            filterRef = new WeakReference<>(filter);
        }

        @Override
        public void setVisible(boolean visible) {
            TouchFilter filter = filterRef.get();
            if (filter != null) {
                filter.setVisible(visible);
            }
        }

        @Override
        public void setEnabled(boolean enabled) {
            TouchFilter filter = filterRef.get();
            if (filter != null) {
                filter.setEnabled(enabled);
            }
        }

        public void setTouchEnabled(boolean enable) {
            TouchFilter filter = filterRef.get();
            if (filter != null) {
                filter.setTouchEnabled(enable);
            }
        }

        public void setOnAnimationFinishListener(OnAnimationFinishListener listener) {
            TouchFilter filter = filterRef.get();
            if (filter != null) {
                filter.setOnAnimationFinishListener(listener);
            }
        }

        public void enqueueWakeup() {
            TouchFilter filter = filterRef.get();
            if (filter != null) {
                filter.enqueueWakeup();
            }
        }

        public void scheduleEvents(long nowUs, List<TouchEvent> inputEvents) {
            TouchFilter filter = filterRef.get();
            if (filter != null) {
                filter.scheduleEvents(nowUs, inputEvents);
            }
        }
    }

    /**
     * A touch start time in microseconds, plus its position in the same 0..1 form that ActiveTouch
     * maps to clip space.
     */
    public static class ScheduledTouch {
        private long timeUs;
        private float x;
        private float y;

        public ScheduledTouch(long timeUs, TouchEvent ev) {
            this.timeUs = timeUs;
            // Coordinates from a TouchEvent are stored as given; only the float constructor flips
            // y.
            x = ev.getX();
            y = ev.getY();
        }

        public ScheduledTouch(long timeUs, float x, float y) {
            this.timeUs = timeUs;
            this.x = x;
            this.y = 1f - y;  // y is stored inverted
        }
    }
}
