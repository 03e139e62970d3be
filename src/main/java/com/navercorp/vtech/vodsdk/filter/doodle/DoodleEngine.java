package com.navercorp.vtech.vodsdk.filter.doodle;

import android.graphics.Bitmap;

import com.navercorp.vtech.vodsdk.filter.engine.TouchEvent;
import com.navercorp.vtech.vodsdk.renderengine.Vector2;

import java.util.List;

/**
 * Coordinates passed to onTouch and held in CoreLine points are scaled by the implementation's
 * width and height, so 0..1 spans the canvas.
 */
interface DoodleEngine {
    /**
     * Set size of the engine. An engine must have non-zero-area to make imaging work.
     *
     * @param width  Width of engine
     * @param height Height of engine
     */
    void setSize(int width, int height);

    /**
     * setSize must be called first; otherwise the canvas implementation logs and ignores the
     * touch.
     */
    void onTouch(float x, float y, TouchEvent.TouchAction action);

    /**
     * Render all pending strokes.
     */
    void commit();

    /**
     * Get current color of pen.
     *
     * @return Color
     */
    int getColor();

    /**
     * Set color of pen.
     *
     * @param color Color
     */
    void setColor(int color);

    /**
     * Get current stroke width of pen.
     *
     * @return Stroke width
     */
    float getStrokeWidth();

    /**
     * Set pen's stroke width
     *
     * @param width Stroke width
     */
    void setStrokeWidth(float width);

    /**
     * Erase current canvas.
     */
    void clear();

    /**
     * Undo last action
     */
    void undo();

    /**
     * Get current drawing style
     *
     * @return {@link CoreStyle} of current style
     */
    CoreStyle getStyle();

    /**
     * Set current drawing style
     * <p>In case of {@link CoreStyle#PATTERN_STROKE}, {@link CoreStyle#MARKER} and {@link CoreStyle#STAMP}, `texture` must be non-null bitmap.</p>
     *
     * @param style   {@link CoreStyle}
     * @param texture Extra bitmap, may be null for styles that need none
     */
    void setStyle(CoreStyle style, Bitmap texture);

    /**
     * Returns the committed layer, which commit() updates.
     */
    Bitmap getBitmap();

    /**
     * The line must have at least one point, and it is drawn with the line's own PenSettings
     * rather than the current pen.
     */
    void drawLine(CoreLine line);

    /**
     * PATTERN_STROKE, MARKER and STAMP need a texture bitmap; the others accept null.
     */
    enum CoreStyle {
        SOLID_STROKE,
        PATTERN_STROKE,
        MARKER,
        STAMP,
        ERASER,
        NEON_STROKE,
        SHADOW_STROKE
    }

    /**
     * Has no setters, so a pen captured for a stroke keeps its values.
     */
    class PenSettings {
        private CoreStyle style;
        private int color;
        private float strokeWidth;

        PenSettings(CoreStyle style, int color, float strokeWidth) {
            this.style = style;
            this.color = color;
            this.strokeWidth = strokeWidth;
        }

        public CoreStyle getStyle() {
            return style;
        }

        public int getColor() {
            return color;
        }

        public float getStrokeWidth() {
            return strokeWidth;
        }
    }

    class CoreLine {
        private PenSettings settings;
        private List<Vector2> points;

        /**
         * Keeps the given list by reference; addPoint appends to it, so the list must be mutable.
         */
        CoreLine(PenSettings settings, List<Vector2> points) {
            this.settings = settings;
            this.points = points;
        }

        void addPoint(float x, float y) {
            points.add(new Vector2(x, y));
        }

        public PenSettings getSettings() {
            return settings;
        }

        public List<Vector2> getPoints() {
            return points;
        }
    }
}
