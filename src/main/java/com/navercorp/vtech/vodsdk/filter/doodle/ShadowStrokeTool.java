/*
 * Draws a white stroke with a soft shadow around it along a path smoothed with quadratic segments,
 * where the chosen color tints the shadow. Touch down starts the path and accepted moves extend
 * it. Touch up draws the path into the stroke canvas and stores a record with a copy of the paint
 * in the engine history. While drawing, the committed strokes and the live path are composed on
 * the main canvas, which is then copied to the target.
 */
package com.navercorp.vtech.vodsdk.filter.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

class ShadowStrokeTool extends CanvasDoodleEngine.Brush {

    private Path path;
    private Paint paint4;
    private int color;

    ShadowStrokeTool() {
        path = new Path();
        paint4 = new Paint();
        paint4.setAntiAlias(true);
        paint4.setStrokeWidth(15);
        paint4.setColor(0xFFFFFFFF);
        paint4.setStyle(Paint.Style.STROKE);
        paint4.setStrokeJoin(Paint.Join.ROUND);
        paint4.setStrokeCap(Paint.Cap.ROUND);
        // The default shadow has radius 50, no offset and opaque black, so the white stroke starts
        // with a dark halo on every side.
        paint4.setShadowLayer(50, 0, 0, 0xFF000000);
    }

    @Override
    DoodleEngine.CoreStyle getStyle() {
        return DoodleEngine.CoreStyle.SHADOW_STROKE;
    }

    @Override
    protected void onDown(CanvasDoodleEngine doodle, float x, float y) {
        path.moveTo(x, y);
        super.onDown(doodle, x, y);
    }

    @Override
    protected void onMove(CanvasDoodleEngine doodle, float x, float y) {
        float dx = Math.abs(x - getLastX());
        float dy = Math.abs(y - getLastY());
        if (dx >= 4 || dy >= 4) {
            // For example, from (10, 10) to (20, 10), the control point is (10, 10) and the curve
            // ends at (15, 10).
            path.quadTo(getLastX(), getLastY(), (x + getLastX()) * 0.5f, (y + getLastY()) * 0.5f);
            super.onMove(doodle, x, y);
        }
    }

    @Override
    protected void onUp(CanvasDoodleEngine doodle, float x, float y) {
        path.lineTo(getLastX(), getLastY());
        doodle.getStrokeCanvas().drawPath(path, paint4);
        // The copy freezes the shadow color and the width for replay. The next line gives the tool
        // a fresh Path so the record's path is not edited again.
        doodle.getHistory().add(new ShadowStrokeRecord(this, path, new Paint(paint4)));
        path = new Path();
        super.onUp(doodle, x, y);
    }

    @Override
    void draw(CanvasDoodleEngine doodle, Canvas canvas) {
        doodle.getMainCanvas().drawBitmap(doodle.getStrokeBitmap(), 0, 0, getPaint());
        doodle.getMainCanvas().drawPath(path, paint4);
        canvas.drawBitmap(doodle.getMainBitmap(), 0, 0, getPaint());
    }

    @Override
    void setColor(int color) {
        super.setColor(color);
        // OR-ing in 0x80000000 sets the top alpha bit, so the alpha is at least 0x80. 0x00FF0000
        // becomes 0x80FF0000, while an opaque 0xFFFF0000 stays unchanged. The stroke itself stays
        // white, and only the shadow takes the color.
        paint4.setShadowLayer(50, 0, 0, 0x80000000 | color);
        // The color is stored in its own field because the paint's color is the white stroke.
        // getColor returns this field, which is 0 until setColor is first called.
        this.color = color;
    }

    @Override
    float getStrokeWidth() {
        return paint4.getStrokeWidth();
    }

    @Override
    void setStrokeWidth(float strokeWidth) {
        super.setStrokeWidth(strokeWidth);
        paint4.setStrokeWidth(strokeWidth);
    }

    @Override
    int getColor() {
        return color;
    }

    private static class ShadowStrokeRecord implements CanvasDoodleEngine.Replayable {
        private ShadowStrokeTool style;
        private Path path;
        private Paint paint;

        ShadowStrokeRecord(ShadowStrokeTool style, Path path, Paint paint) {
            this.style = style;
            this.path = path;
            this.paint = paint;
        }

        @Override
        public void replay(CanvasDoodleEngine doodle) {
            doodle.getStrokeCanvas().drawPath(path, paint);
        }
    }

}
