package com.navercorp.vtech.vodsdk.filter.doodle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;

import com.navercorp.vtech.vodsdk.filter.engine.TouchEvent;
import com.navercorp.vtech.vodsdk.renderengine.Vector2;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Class for drawing on canvas.
 */
/* package */
class CanvasDoodleEngine implements DoodleEngine {
    private static final String TAG = "b";

    private int width;
    private int height;

    /**
     * Three ARGB_8888 layers of the same size: the main layer, the stroke layer, and the committed
     * layer that getBitmap returns.
     */
    private Bitmap bitmap;

    private Canvas canvas;

    /**
     * It stores all strokes that are drawn.
     */
    private final ArrayList<Replayable> history = new ArrayList<Replayable>();

    private final ArrayList<Replayable> redoStack = new ArrayList<Replayable>();

    private Bitmap strokeBitmap;

    private Canvas strokeCanvas;

    private Bitmap committedBitmap;

    private Canvas committedCanvas;

    private Brush brush;

    private int color = Color.BLACK;

    private float strokeWidth = 15.0f;

    /**
     * Set by every change; commit() draws onto the committed layer only while it is true.
     */
    private boolean dirty = false;

    /**
     * Instantiates a new engine with a solid stroke brush.
     */
    CanvasDoodleEngine() {
        // The brush is set here, so it is never null after construction.
        setStyle(DoodleEngine.CoreStyle.SOLID_STROKE);
    }

    @Override
    public void setSize(int width, int height) {
        int oldWidth = this.width;
        int oldHeight = this.height;
        this.width = width;
        this.height = height;

        // The same size keeps all bitmaps and the current drawing; the first call always allocates
        // because the size starts at 0x0.
        if (oldWidth == width && oldHeight == height) {
            // no resize
            return;
        }

        // Old bitmaps are recycled and replaced by empty ones; nothing is redrawn here, so callers
        // must draw their strokes again. createBitmap rejects a width or height of zero.
        if (bitmap != null) {
            bitmap.recycle();
        }

        // create main bitmap
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);

        if (strokeBitmap != null) {
            strokeBitmap.recycle();
        }

        strokeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        strokeCanvas = new Canvas(strokeBitmap);

        // and finally committed bitmap.
        if (committedBitmap != null) {
            committedBitmap.recycle();
        }

        committedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        committedCanvas = new Canvas(committedBitmap);

        // Also empties the history, which does not describe the new bitmaps.
        clear();
    }

    @Override
    public void onTouch(final float x, final float y, TouchEvent.TouchAction action) {
        if (canvas == null || bitmap == null) {
            Log.e(TAG, "You MUST set size first!!!");
            return;
        }
        // Converts to pixels, e.g. x = 0.5 on a 720-wide canvas becomes 360.
        brush.dispatch(this, x * width, y * height, action);
        dirty = true;
    }

    /**
     * Draws the current brush onto the given canvas.
     *
     * @param canvas the canvas
     */
    void drawOnto(final Canvas canvas) {
        // The guard applies only to the main canvas; commit() passes the committed canvas.
        if (this.canvas == canvas && bitmap == null) {
            Log.e(TAG, "You MUST set size first!!!");
            return;
        }

        brush.draw(this, canvas);
    }

    @Override
    public void commit() {
        if (canvas == null || bitmap == null) {
            Log.e(TAG, "You MUST set size first!!!");
            return;
        }

        // render only when something changed
        if (dirty) {
            // The brush, not the engine, decides what is drawn onto the committed layer.
            drawOnto(committedCanvas);
            dirty = false;
        }
    }

    @Override
    public int getColor() {
        return brush.getColor();
    }

    @Override
    public void setColor(int color) {
        // Kept here so that a brush created later by setStyle starts with the same colour.
        this.color = color;
        brush.setColor(color);
    }

    @Override
    public float getStrokeWidth() {
        return brush.getStrokeWidth();
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        brush.setStrokeWidth(strokeWidth);
    }

    @Override
    public void clear() {
        // Wipes the history and the stroke layer only; the main and committed layers are not
        // touched here.
        history.clear();
        strokeCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        dirty = true;
    }

    @Override
    public void undo() {

        // remove last item
        if (!history.isEmpty()) {
            // An empty history is not an error; the layers below are still redrawn.
            history.remove(history.size() - 1);
        }

        // redraw the remaining history
        strokeCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // Replays the remaining history from oldest to newest onto the cleared stroke layer.
        for (Replayable replayable : history) {
            replayable.replay(this);
        }

        // and finally clear canvas;
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        dirty = true;
    }

    @Override
    public CoreStyle getStyle() {
        return brush.getStyle();
    }

    /**
     * Sets style. This overload accepts only SOLID_STROKE.
     *
     * @param style the style
     */
    public void setStyle(CoreStyle style) {

        // Only SOLID_STROKE needs no texture; other styles must go through setStyle(style,
        // texture).
        if (style != CoreStyle.SOLID_STROKE) {
            throw new IllegalArgumentException("This method MUST be called only for SOLID_STROKE");
        }

        setStyle(style, null);
    }

    @Override
    public void setStyle(CoreStyle style, Bitmap texture) {
        // A new brush is created each time, so any stroke in progress loses its last position.
        brush = Brush.create(style, texture);
        brush.setColor(color);
        brush.setStrokeWidth(strokeWidth);
    }

    @Override
    public void drawLine(CoreLine line) {
        PenSettings settings = line.getSettings();
        // A brush separate from the current one, so replaying does not change the active pen; the
        // null texture makes texture-based styles throw here.
        Brush innerBrush = Brush.create(settings.getStyle(), null);
        innerBrush.setColor(settings.getColor());
        innerBrush.setStrokeWidth(settings.getStrokeWidth());

        Iterator<Vector2> iter = line.getPoints().iterator();
        // An empty point list throws NoSuchElementException.
        Vector2 first = iter.next();

        // DOWN and MOVE are sent at the first point, MOVE at each later point, and the last point
        // also gets UP, following the live touch sequence.
        innerBrush.onDown(this, first.x * width, first.y * height);
        innerBrush.onMove(this, first.x * width, first.y * height);
        if (!iter.hasNext()) {
            innerBrush.onUp(this, first.x * width, first.y * height);
        }
        for (; iter.hasNext(); ) {
            Vector2 pt = iter.next();
            if (iter.hasNext()) {
                innerBrush.onMove(this, pt.x * width, pt.y * height);
            } else {
                innerBrush.onMove(this, pt.x * width, pt.y * height);
                innerBrush.onUp(this, pt.x * width, pt.y * height);
            }
        }
        dirty = true;
    }

    /**
     * Gets bitmap.
     *
     * @return the bitmap
     */
    @Override
    public final Bitmap getBitmap() {
        // The committed layer, which changes only when commit() runs.
        return committedBitmap;
    }

    /**
     * Gets main canvas.
     *
     * @return Main canvas
     */
    Canvas getMainCanvas() {
        return canvas;
    }

    /**
     * Gets main bitmap.
     *
     * @return Main bitmap
     */
    Bitmap getMainBitmap() {
        return bitmap;
    }

    /**
     * Gets stroke canvas.
     *
     * @return Stroke canvas
     */
    Canvas getStrokeCanvas() {
        return strokeCanvas;
    }

    /**
     * Gets stroke bitmap.
     *
     * @return Stroke bitmap
     */
    Bitmap getStrokeBitmap() {
        return strokeBitmap;
    }

    /**
     * Gets history.
     *
     * @return the history
     */
    ArrayList<Replayable> getHistory() {
        return history;
    }

    interface Replayable {
        /**
         * Replay the strokes
         *
         * @param doodle the doodle
         */
        void replay(CanvasDoodleEngine doodle);
    }

    /**
     * The type Brush.
     */
    static abstract class Brush {

        /**
         * The base handlers only record the position that getLastX and getLastY return.
         */
        private float lastX;

        private float lastY;

        private int pointerId = -1;

        private Paint paint = new Paint();

        /**
         * Instantiates a new Brush.
         */
        /* package */Brush() {
            // SRC replaces destination pixels, alpha included, instead of blending with them.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        }

        /**
         * Create brush.
         *
         * @param style   the style
         * @param texture the texture
         * @return the brush
         */
        static Brush create(CoreStyle style, Bitmap texture) {
            // A null style throws NullPointerException from the enum switch; the texture-based
            // styles throw when texture is null.
            switch (style) {
                case SOLID_STROKE:
                    return new SolidStrokeTool();
                case ERASER:
                    return new EraserTool();
                case PATTERN_STROKE:
                    if (texture == null) {
                        throw new RuntimeException("PATTERN_STROKE needs non-null bitmap");
                    }
                    return new PatternStrokeTool(texture);
                case STAMP:
                    if (texture == null) {
                        throw new RuntimeException("STAMP needs non-null bitmap");
                    }
                    return new StampTool(texture);
                case MARKER:
                    if (texture == null) {
                        throw new RuntimeException("MARKER needs non-null bitmap");
                    }
                    return new MarkerTool(texture);
                case NEON_STROKE:
                    return new NeonStrokeTool();
                case SHADOW_STROKE:
                    return new ShadowStrokeTool();
                default:
                    throw new IllegalArgumentException("Invalid doodleImpl style");
            }
        }

        /**
         * Dispatch.
         *
         * @param doodle the doodle
         * @param x      the x
         * @param y      the y
         * @param action the action
         */
        /* package */final void dispatch(CanvasDoodleEngine doodle, float x, float y,
                                         TouchEvent.TouchAction action) {
            // Actions other than DOWN, MOVE and UP are ignored.
            switch (action) {
                case DOWN:
                    onDown(doodle, x, y);
                    break;
                case MOVE:
                    onMove(doodle, x, y);
                    break;
                case UP:
                    onUp(doodle, x, y);
                    break;
                default:
                    break;
            }
        }

        /**
         * @see CanvasDoodleEngine#getStyle()
         */
        /* package */abstract CoreStyle getStyle();

        /**
         * @see CanvasDoodleEngine#setStrokeWidth(float)
         */
        /* package */void setStrokeWidth(float strokeWidth) {

        }

        /**
         * @see CanvasDoodleEngine#setColor(int)
         */
        /* package */void setColor(int color) {

        }

        /**
         * Handle OnDown event.
         *
         * @param doodle the doodle
         * @param x      x coordinate
         * @param y      y coordinate
         */
        protected void onDown(CanvasDoodleEngine doodle, float x, float y) {
            lastX = x;
            lastY = y;
        }

        /**
         * @see CanvasDoodleEngine
         */
        /* package */abstract void draw(CanvasDoodleEngine doodle, Canvas canvas);

        /**
         * @see CanvasDoodleEngine#getColor()
         */
        /* package */int getColor() {
            // The base implementations of setColor and setStrokeWidth do nothing and these getters
            // return zero; brushes that keep a colour or width override them.
            return 0;
        }

        /**
         * Handle OnMove event.
         *
         * @param doodle the doodle
         * @param x      x coordinate
         * @param y      y coordinate
         */
        protected void onMove(CanvasDoodleEngine doodle, float x, float y) {
            lastX = x;
            lastY = y;
        }

        /**
         * @see CanvasDoodleEngine#getStrokeWidth()
         */
        /* package */float getStrokeWidth() {
            return 0.0f;
        }

        /**
         * Handle OnUp event
         *
         * @param doodle the doodle
         * @param x      x coordinate
         * @param y      y coordinate
         */
        protected void onUp(CanvasDoodleEngine doodle, float x, float y) {
            lastX = x;
            lastY = y;
        }

        /**
         * Gets last x.
         *
         * @return the last x
         */
        protected final float getLastX() {
            return lastX;
        }

        /**
         * Gets last y.
         *
         * @return the last y
         */
        protected final float getLastY() {
            return lastY;
        }

        /**
         * Gets paint.
         *
         * @return the paint
         */
        protected final Paint getPaint() {
            return paint;
        }
    }
}
