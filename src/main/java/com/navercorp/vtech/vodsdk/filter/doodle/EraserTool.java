/*
 * Erases from the shared stroke bitmap by drawing a smoothed path with a paint that uses CLEAR,
 * which turns every pixel it covers transparent. Touch down starts the path and each accepted move
 * adds a quadratic segment. Touch up finishes the path, commits it to the stroke canvas and stores
 * a replayable record in the engine history. While the finger is down, draw paints the growing
 * path into the stroke canvas and then copies the stroke bitmap to the target canvas.
 */
package com.navercorp.vtech.vodsdk.filter.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

class EraserTool extends CanvasDoodleEngine.Brush {

    private Path path;
    private Paint paint2;

    EraserTool() {
        path = new Path();
        paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setStrokeWidth(15);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeJoin(Paint.Join.ROUND);
        paint2.setStrokeCap(Paint.Cap.ROUND);
        // CLEAR zeroes covered pixels whatever the paint color is, so only width, joins and caps
        // shape what gets erased.
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    DoodleEngine.CoreStyle getStyle() {
        return DoodleEngine.CoreStyle.ERASER;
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
        // Moves under 4 units on both axes are dropped: from (10, 10), a move to (13, 12) is
        // ignored and a move to (14, 10) is accepted. Only accepted moves reach super.onMove.
        if (dx >= 4 || dy >= 4) {
            // The previous point becomes the control point and the midpoint to the new point
            // becomes the end point. From (10, 10) to (20, 10), the curve ends at (15, 10).
            path.quadTo(getLastX(), getLastY(), (x + getLastX()) * 0.5f, (y + getLastY()) * 0.5f);
            super.onMove(doodle, x, y);
        }
    }

    @Override
    protected void onUp(CanvasDoodleEngine doodle, float x, float y) {
        path.lineTo(getLastX(), getLastY());
        doodle.getStrokeCanvas().drawPath(path, paint2);
        // The paint copy keeps later width changes out of replay. The record keeps this Path
        // object, and the next line swaps in a fresh Path so the tool never edits it again.
        doodle.getHistory().add(new EraserRecord(this, path, new Paint(paint2)));
        path = new Path();
        super.onUp(doodle, x, y);
    }

    @Override
    void draw(CanvasDoodleEngine doodle, Canvas canvas) {
        // The live path goes straight into the stroke bitmap because clearing only acts on pixels
        // already there. Redrawing the same path with CLEAR each frame leaves the result
        // unchanged.
        doodle.getStrokeCanvas().drawPath(path, paint2);
        canvas.drawBitmap(doodle.getStrokeBitmap(), 0, 0, getPaint());
    }

    @Override
    float getStrokeWidth() {
        return paint2.getStrokeWidth();
    }

    @Override
    void setStrokeWidth(float strokeWidth) {
        super.setStrokeWidth(strokeWidth);
        paint2.setStrokeWidth(strokeWidth);
    }

    private static class EraserRecord implements CanvasDoodleEngine.Replayable {
        private EraserTool style;
        private Path path;
        private Paint paint;

        EraserRecord(EraserTool style, Path path, Paint paint) {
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
