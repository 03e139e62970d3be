/*
 * Records finger strokes as normalized point lists, rasterizes them through a canvas doodle engine
 * into a bitmap, uploads that bitmap into a GL texture and blends it over the previous frame.
 * Touch handlers feed each point to the engine for live drawing and also append it to the current
 * stroke, which joins the stroke deque on UP. update first applies any pending snapshot or queued
 * strokes, then commits the engine and uploads its bitmap; render draws the texture with
 * premultiplied-alpha blending and the current opacity. initialize must run before resize, update
 * or render, since it creates the renderer and the texture they use.
 */
package com.navercorp.vtech.vodsdk.filter.doodle;

import android.content.res.AssetManager;
import android.opengl.GLES20;

import com.navercorp.vtech.vodsdk.filter.engine.Filter;
import com.navercorp.vtech.vodsdk.filter.engine.IFilterControl;
import com.navercorp.vtech.vodsdk.filter.engine.TouchEvent;
import com.navercorp.vtech.vodsdk.gles.TextureRenderer;
import com.navercorp.vtech.vodsdk.renderengine.FrameBuffer;
import com.navercorp.vtech.vodsdk.renderengine.Matrix;
import com.navercorp.vtech.vodsdk.renderengine.Texture;
import com.navercorp.vtech.vodsdk.renderengine.Vector2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Paint filter
 */

public class DoodleFilter extends Filter {
    private static final String TAG = DoodleFilter.class.getSimpleName();

	/**
	 * Length in pixels of the shorter side of the engine bitmap and texture; updateTextureSize
	 * derives the longer side from the aspect ratio.
	 */
	private final int canvasSize = 720;
    private AssetManager assets;
    private FilterControl filterControl;

    private DoodleEngine engine;
    private TextureRenderer renderer;
    private Texture texture;
    /**
     * Held atomically so FilterControl can swap the listener while onStrokeUp reads it.
     */
    private AtomicReference<OnDrawingFinishListener> drawingFinishListener = new AtomicReference<>();
    /**
     * Set by touch, resize, clear, undo and applied pending work; update clears it only after
     * committing and uploading.
     */
    private boolean needsUpdate;
    private Matrix renderMatrix = Matrix.identity();

    /**
     * When false, onTouchEvent returns false for every event, so touches are passed on unhandled.
     */
    private boolean drawingEnabled = true;

    // Stroke Information
    private final Deque<DoodleEngine.CoreLine> strokes = new ConcurrentLinkedDeque<>();
    /**
     * Stroke being built between DOWN and UP, in the normalized coordinates the events carry; its
     * line joins strokes on UP.
     */
    private DoodleStroke currentStroke;

    // Opacity
    private AtomicInteger opacityBits = new AtomicInteger(Float.floatToIntBits(1.0f));

    // Pending strokes and snapshot, applied on the next update
    private final ConcurrentLinkedQueue<DoodleStroke> pendingStrokes = new ConcurrentLinkedQueue<>();
    /**
     * getAndSet(null) in applyPending consumes each snapshot once; a second restore before the
     * next update replaces the first.
     */
    private final AtomicReference<DoodleSnapshot> pendingSnapshot = new AtomicReference<>();

    // Flags
    private boolean drawing = false;

    /**
     * Instantiates a new Doodle filter.
     *
     * @param assets    the assets
     * @param style     the style
     * @param thickness the thickness
     */
    public DoodleFilter(AssetManager assets, DoodleStyle style, float thickness) {
        super(TAG);

        this.assets = assets;

        // The control keeps only a weak reference back to this filter.
        filterControl = new FilterControl(this);

        engine = new CanvasDoodleEngine();
        // Every DoodleStyle maps to SOLID_STROKE or SHADOW_STROKE, both of which Brush.create
        // builds without a texture, so null is accepted here.
        engine.setStyle(style.getCoreStyle(), null);
        engine.setStrokeWidth(thickness);
    }

    /**
     * Instantiates a new Doodle filter.
     *
     * @param assets the assets
     */
    public DoodleFilter(AssetManager assets) {
        this(assets, DoodleStyle.SOLID_STROKE, 30.0f);
    }

    @Override
    protected void initialize(FrameBuffer previousBuffer) {
        renderer = new TextureRenderer(assets, Texture.Type.TEXTURE_2D);

        // Aspect ratio of the incoming frame, e.g. 1920x1080 gives 1.777, so updateTextureSize
        // makes a 1280x720 canvas.
        updateTextureSize(previousBuffer.getWidth() / (float) previousBuffer.getHeight());

        needsUpdate = true;
    }

    @Override
    protected void onResizeEvent(int width, int height) {
        // only a change of the aspect ratio recreates the texture
        float fromRatio = texture.getWidth() / (float) texture.getHeight();
        float toRatio = width / (float) height;

        // Small ratio changes keep the texture; 1280x720 to 1920x1080 (same ratio) keeps it, while
        // 1280x720 to 1080x1920 (0.5625 vs 1.777) recreates it.
        if (Math.abs(toRatio - fromRatio) > 0.05f) {
            Vector2 before = new Vector2(texture.getWidth(), texture.getHeight());
            texture.release();

            updateTextureSize(toRatio);

            // before becomes old size over new size per axis, e.g. 1280x720 to 720x1280 gives
            // (1.777, 0.5625), which keeps each stroke's pixel offset from the centre.
            before.scale(new Vector2(1.0f / texture.getWidth(), 1.0f / texture.getHeight()));
            rescaleStrokes(before);

            needsUpdate = true;
        }
    }

    /**
     * Both branches keep the short side at canvasSize; aspect 0.5625 gives 720 by (int)(720 /
     * 0.5625) = 1280.
     */
    private void updateTextureSize(float aspectRatio) {
        int width;
        int height;

        if (aspectRatio < 1.0f) {
            width = canvasSize;
            height = (int) (width / aspectRatio);
        } else {
            height = canvasSize;
            width = (int) (height * aspectRatio);
        }

        // engine.setSize recreates its bitmaps and clears its history only when the size changes,
        // which is why rescaleStrokes redraws every line afterwards.
        engine.setSize(width, height);
        texture = Texture.create(Texture.Type.TEXTURE_2D, width, height);
    }

    /**
     * Points are scaled about the centre (0.5, 0.5) in place, so the lines in strokes are changed
     * for good, then each is redrawn via drawLine; a scale of (1, 1) leaves them as they were.
     */
    private void rescaleStrokes(Vector2 scale) {
        Vector2 origin = new Vector2(0.5f, 0.5f);

        // Iterates over a copy of the concurrent deque so the redraw works on a fixed set of
        // lines.
        List<DoodleEngine.CoreLine> copy = new ArrayList<>(strokes);
        for (DoodleEngine.CoreLine stroke : copy) {
            for (Vector2 point : stroke.getPoints()) {
                point.subtract(origin);
                point.scale(scale);
                point.add(origin);
            }

            engine.drawLine(stroke);
        }
    }

    @Override
    protected boolean onTouchEvent(TouchEvent event) {
        if (!drawingEnabled) {
            return false;
        }

        // - State check: only process important events
        //  - if already drawing, ignore another DOWN
        if (drawing && event.getAction() == TouchEvent.TouchAction.DOWN) {
            return true;
        }

        //  - if not drawing, ignore anything but DOWN
        if (!drawing && event.getAction() != TouchEvent.TouchAction.DOWN) {
            return true;
        }

        // Core logic
        switch (event.getAction()) {
            case DOWN:
                onStrokeDown(event);
                break;
            case MOVE:
                onStrokeMove(event);
                break;
            case UP:
                onStrokeUp(event);
                break;
            default:
                break;
        }

        // Every handled event, MOVE included, asks the next update to commit and upload.
        needsUpdate = true;

        return true;
    }

    private void onStrokeDown(TouchEvent event) {

        // DOWN followed by MOVE at the same point matches the first steps drawLine sends when
        // replaying a line, so live and replayed strokes drive the brush alike.
        engine.onTouch(event.getX(), event.getY(), event.getAction());
        engine.onTouch(event.getX(), event.getY(), TouchEvent.TouchAction.MOVE);
        // Style, colour and width are captured now, so later pen changes do not alter this
        // recorded line.
        currentStroke = DoodleStroke.create(new DoodleFilter.StrokeInfo(getStyle(), getColor(), getStrokeWidth()));
        currentStroke.addPoint(event.getX(), event.getY());

        drawing = true;
    }

    /**
     * Historical samples reach the engine only; the recorded stroke gets just the event's current
     * point.
     */
    private void onStrokeMove(TouchEvent event) {

        // historical processing
        for (int i = 0; i < event.getHistorySize(); ++i) {
            engine.onTouch(event.getHistoricalX(i), event.getHistoricalY(i), event.getAction());
        }

        engine.onTouch(event.getX(), event.getY(), event.getAction());
        currentStroke.addPoint(event.getX(), event.getY());
    }

    private void onStrokeUp(TouchEvent event) {

        // MOVE then UP at the release point matches how drawLine ends a replayed line.
        engine.onTouch(event.getX(), event.getY(), TouchEvent.TouchAction.MOVE);
        engine.onTouch(event.getX(), event.getY(), event.getAction());
        currentStroke.addPoint(event.getX(), event.getY());

        strokes.add(currentStroke.getLine());

        // The listener runs on the calling thread after the line is stored, while drawing is still
        // true.
        OnDrawingFinishListener listener = drawingFinishListener.get();
        if (listener != null) {
            listener.onDrawingFinished(this);
        }

        drawing = false;
    }

    @Override
    protected void update(FrameBuffer previousFrameBuffer, long globalTimeUs, long presentationTimeUs) {
        // Pending work is applied before the needsUpdate check because applying it may set that
        // flag.
        applyPending();

        if(!needsUpdate) {
            return;
        }

        // commit draws onto the committed bitmap only when the engine is dirty; setData then
        // uploads that bitmap.
        engine.commit();
        texture.setData(engine.getBitmap());
        needsUpdate = false;
    }

    private void applyPending() {

        // add/replace snapshot
        DoodleSnapshot snapshot = pendingSnapshot.getAndSet(null);
        if (snapshot != null) {
            clearStrokes();

            // Factor is snapshot size over current texture size, e.g. 1280x720 onto 720x1280 gives
            // (1.777, 0.5625); rescaleStrokes also draws the copied lines, after clearStrokes
            // emptied the engine.
            Vector2 rescale = new Vector2((float) snapshot.getCanvasWidth() / texture.getWidth(),
                    (float) snapshot.getCanvasHeight() / texture.getHeight());

            // Copies of the snapshot's lines are stored, so the rescale below leaves the points
            // held by the snapshot as they were.
            for (DoodleStroke stroke : snapshot.getStrokes()) {
                strokes.add(new DoodleStroke(stroke.getLine()).getLine());
            }

            // rescale
            rescaleStrokes(rescale);
        }

        // process strokes
        if(!pendingStrokes.isEmpty()) {
            // Polls until the queue is empty; each line is drawn into the engine and recorded, so
            // undo and snapshots include it.
            while (true) {
                DoodleStroke op = pendingStrokes.poll();
                if (op == null) {
                    break;
                }
                engine.drawLine(op.getLine());
                strokes.add(op.getLine());
            }

            needsUpdate = true;
        }
    }

    @Override
    protected void render(FrameBuffer previousFrameBuffer, long globalTimeUs, long presentationTimeUs) {
        if (texture != null) {
            GLES20.glEnable(GLES20.GL_BLEND);
            // The bitmap holds premultiplied ARGB, so source is added as is and the frame below is
            // scaled by one minus source alpha.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            // Opacity is read from its float bits on every render.
            renderer.draw(texture, renderMatrix, Float.intBitsToFloat(opacityBits.get()));
            // Blending is switched off again so later GL drawing starts with it disabled.
            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }

    @Override
    protected void release() {
        engine.clear();
        texture.release();
        renderer.release();

        strokes.clear();

        // After these are nulled, render skips drawing because texture is null.
        engine = null;
        texture = null;
    }

    private void clearStrokes() {
        strokes.clear();
        engine.clear();
        needsUpdate = true;
    }

    /**
     * engine.undo removes its own last history item and pollLast the last recorded line; on empty
     * input both just leave things empty.
     */
    private void undoStroke() {
        engine.undo();
        strokes.pollLast();

        needsUpdate = true;
    }

    private int getColor() {
        return engine.getColor();
    }

    private float getStrokeWidth() {
        return engine.getStrokeWidth();
    }

    private DoodleStyle getStyle() {
        return DoodleStyle.fromCoreStyle(engine.getStyle());
    }

    private void setColor(int color) {
        engine.setColor(color);
    }

    private void setStrokeWidth(float strokeWidth) {
        engine.setStrokeWidth(strokeWidth);
    }

    private void setStyle(DoodleStyle style) {
        engine.setStyle(style.getCoreStyle(), null);
    }

    private void setOpacity(float opacity) {
        // The float is stored as its int bits because there is no atomic float; render converts
        // back with intBitsToFloat.
        opacityBits.set(Float.floatToIntBits(opacity));
    }

    /**
     * Each line's points are deep-copied, so later rescales of strokes leave the snapshot alone;
     * the texture size is kept so a restore can rescale it.
     */
    private DoodleSnapshot snapshot() {
        List<DoodleEngine.CoreLine> copy = new ArrayList<>(strokes);
        List<DoodleStroke> lines = new ArrayList<>();

        for (DoodleEngine.CoreLine original : copy) {
            lines.add(new DoodleStroke(original));
        }

        return new DoodleSnapshot(texture.getWidth(), texture.getHeight(), lines);
    }

    private void restoreSnapshot(DoodleSnapshot snapShot) {
        // Applied by the next update, not here.
        pendingSnapshot.set(snapShot);
    }

    private void setDrawingFinishListener(OnDrawingFinishListener drawingFinishListener) {
        this.drawingFinishListener.set(drawingFinishListener);
    }

    private void setDrawingEnabled(boolean enabled) {
        drawingEnabled = enabled;
    }

    @Override
    protected IFilterControl getFilterControl() {
        return filterControl;
    }

    /**
     * The type DoodleSnapshot.
     */
    public static class DoodleSnapshot {
        private final int canvasWidth;
        private final int canvasHeight;
        private final List<DoodleStroke> strokes;

        /**
         * Instantiates a new Doodle snapshot.
         *
         * @param canvasWidth  the canvas width
         * @param canvasHeight the canvas height
         * @param doodleLines  the doodle lines
         */
        public DoodleSnapshot(int canvasWidth, int canvasHeight, List<DoodleStroke> doodleLines) {
            this.canvasWidth = canvasWidth;
            this.canvasHeight = canvasHeight;
            // The given list is stored without being copied.
            this.strokes = doodleLines;
        }

        public List<DoodleStroke> getStrokes() {
            return strokes;
        }

        public int getCanvasWidth() {
            return canvasWidth;
        }

        public int getCanvasHeight() {
            return canvasHeight;
        }
    }

    /**
     * The interface Drawing finish listener.
     */
    public interface OnDrawingFinishListener {
        /**
         * On drawing finished.
         *
         * @param doodleFilter the doodle filter
         */
        void onDrawingFinished(DoodleFilter doodleFilter);
    }

    /**
     * The type DoodleStroke.
     */
    public static class DoodleStroke {
        private DoodleEngine.CoreLine line;

        /**
         * Copies every point into a new Vector2 but shares the PenSettings object.
         */
        private DoodleStroke(DoodleEngine.CoreLine line) {
            List<Vector2> pointsCopy = new ArrayList<>();
            for (Vector2 vec : line.getPoints()) {
                pointsCopy.add(new Vector2(vec.x, vec.y));
            }

            this.line = new DoodleEngine.CoreLine(line.getSettings(), pointsCopy);
        }

        private DoodleStroke(StrokeInfo info, List<Vector2> points) {
            // The given list is used directly, so points added through addPoint land in it.
            this.line = new DoodleEngine.CoreLine(info.getPen(), points);
        }

        /**
         * Create doodle stroke.
         *
         * @param strokeInfo the stroke info
         * @return the doodle stroke
         */
        public static DoodleStroke create(StrokeInfo strokeInfo) {
            return new DoodleStroke(strokeInfo, new ArrayList<Vector2>());
        }

        /**
         * Create with points doodle stroke.
         *
         * @param strokeInfo the stroke info
         * @param points     the points
         * @return the doodle stroke
         */
        public static DoodleStroke createWithPoints(StrokeInfo strokeInfo, List<Vector2> points) {
            // The list is copied but its Vector2 elements are shared with the caller.
            return new DoodleStroke(strokeInfo, new ArrayList<Vector2>(points));
        }

        /**
         * Add point.
         *
         * @param x the x
         * @param y the y
         */
        public void addPoint(float x, float y) {
            line.addPoint(x, y);
        }

        /**
         * Gets line.
         *
         * @return the line
         */
        public DoodleEngine.CoreLine getLine() {
            return line;
        }
    }

    /**
     * The type StrokeInfo.
     */
    public static class StrokeInfo {
        private DoodleEngine.PenSettings pen;

        /**
         * Instantiates a new StrokeInfo info.
         *
         * @param style       the style
         * @param color       the color
         * @param strokeWidth the stroke width
         */
        public StrokeInfo(DoodleStyle style, int color, float strokeWidth) {
            this.pen = new DoodleEngine.PenSettings(style.getCoreStyle(), color, strokeWidth);
        }

        /**
         * Gets pen.
         *
         * @return the pen
         */
        DoodleEngine.PenSettings getPen() {
            return pen;
        }
    }

    /**
     * The enum DoodleStyle.
     */
    public enum DoodleStyle {
        /**
         * Solid stroke style.
         */
        SOLID_STROKE(DoodleEngine.CoreStyle.SOLID_STROKE),
        /**
         * Shadow stroke style.
         */
        SHADOW_STROKE(DoodleEngine.CoreStyle.SHADOW_STROKE);

        private final DoodleEngine.CoreStyle coreStyle;

        DoodleStyle(DoodleEngine.CoreStyle coreStyle) {
            this.coreStyle = coreStyle;
        }

        /**
         * Any core style without a DoodleStyle, such as ERASER, falls back to SOLID_STROKE.
         */
        private static DoodleStyle fromCoreStyle(DoodleEngine.CoreStyle style) {
            for (DoodleStyle type : DoodleStyle.values()) {
                if (type.getCoreStyle() == style) {
                    return type;
                }
            }

            return SOLID_STROKE;
        }

        /**
         * Gets core style.
         *
         * @return the core style
         */
        DoodleEngine.CoreStyle getCoreStyle() {
            return coreStyle;
        }
    }

    /**
     * The type FilterControl.
     */
    public static class FilterControl implements IFilterControl {

        /**
         * Once the filter is garbage collected, each call below does nothing and getSnapshot
         * returns null.
         */
        private WeakReference<DoodleFilter> owner;

        private FilterControl(DoodleFilter owner) {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void setVisible(boolean visibility) {
            DoodleFilter filter = owner.get();
            if (filter != null) {
                filter.setVisible(visibility);
            }
        }

        @Override
        public void setEnabled(boolean enabled) {
            DoodleFilter filter = owner.get();
            if (filter != null) {
                filter.setEnabled(enabled);
            }
        }

        /**
         * Enable/disable drawing. Please note that this won't affect previous drawings.
         *
         * @param enabled true if drawing is enabled
         */
        public void setDrawingEnabled(boolean enabled) {
            DoodleFilter filter = owner.get();
            if (filter != null) {
                filter.setDrawingEnabled(enabled);
            }
        }

        /**
         * Clear all doodles.
         */
        public void clear() {
            DoodleFilter filter = owner.get();
            if (filter != null) {
                filter.clearStrokes();
            }
        }

        /**
         * Undo last doodle.
         */
        public void undo() {
            DoodleFilter filter = owner.get();
            if (filter != null) {
                filter.undoStroke();
            }
        }

        public void setColor(int color) {
            DoodleFilter filter = owner.get();
            if (filter != null) {
                filter.setColor(color);
            }
        }

        public void setStrokeWidth(float strokeWidth) {
            DoodleFilter filter = owner.get();
            if (filter != null) {
                filter.setStrokeWidth(strokeWidth);
            }
        }

        public void setStyle(DoodleStyle style) {
            DoodleFilter filter = owner.get();
            if (filter != null) {
                filter.setStyle(style);
            }
        }

        public void setOpacity(float opacity) {
            DoodleFilter filter = owner.get();
            if (filter != null) {
                filter.setOpacity(opacity);
            }
        }

        /**
         * Snapshot doodle snapshot.
         *
         * @return the doodle snapshot
         */
        public DoodleSnapshot getSnapshot() {
            DoodleFilter filter = owner.get();
            return filter == null
                    ? null
                    : filter.snapshot();
        }

        /**
         * Restore snapshot.
         *
         * @param snapshot the snapshot
         */
        public void restoreSnapshot(DoodleSnapshot snapshot) {
            DoodleFilter filter = owner.get();
            if (filter != null) {
                filter.restoreSnapshot(snapshot);
            }
        }

        /**
         * Sets drawing finish listener.
         *
         * @param listener the listener
         */
        public void setDrawingFinishListener(OnDrawingFinishListener listener) {
            DoodleFilter filter = owner.get();
            if (filter != null) {
                filter.setDrawingFinishListener(listener);
            }
        }
    }
}
