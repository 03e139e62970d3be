/*
 * Draws plain colored strokes along a path smoothed with quadratic segments. Touch down starts the
 * path and accepted moves extend it. Touch up draws the path into the stroke canvas, stores a
 * record with a copy of the paint in the engine history and starts a new path. While drawing, the
 * committed strokes and the live path are composed on the main canvas, which is then copied to the
 * target.
 */
package com.navercorp.vtech.vodsdk.filter.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

class SolidStrokeTool extends CanvasDoodleEngine.Brush {
    private Paint paint5;
    private Path path;

    SolidStrokeTool() {
        path = new Path();
        paint5 = new Paint();
        paint5.setAntiAlias(true);
        // The defaults are opaque black and width 15 until setColor or setStrokeWidth change them.
        paint5.setColor(0xFF000000);
        paint5.setStrokeWidth(15);
        paint5.setStyle(Paint.Style.STROKE);
        paint5.setStrokeJoin(Paint.Join.ROUND);
        paint5.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    DoodleEngine.CoreStyle getStyle() {
        return DoodleEngine.CoreStyle.SOLID_STROKE;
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
        // Moves under 4 units on both axes are dropped, which cuts down on tiny segments from
        // jitter.
        if (dx >= 4 || dy >= 4) {
            // From a previous point of (10, 10) to (20, 10), the control point is (10, 10) and the
            // curve ends at (15, 10).
            path.quadTo(getLastX(), getLastY(), (x + getLastX()) * 0.5f, (y + getLastY()) * 0.5f);
            super.onMove(doodle, x, y);
        }
    }

    @Override
    protected void onUp(CanvasDoodleEngine doodle, float x, float y) {
        path.lineTo(getLastX(), getLastY());
        doodle.getStrokeCanvas().drawPath(path, paint5);
        // The paint copy keeps later color or width changes out of this stroke's replay. The next
        // line gives the tool a fresh Path so the record's path is not edited again.
        doodle.getHistory().add(new SolidStrokeRecord(this, path, new Paint(paint5)));
        path = new Path();
        super.onUp(doodle, x, y);
    }

    @Override
    void draw(CanvasDoodleEngine doodle, Canvas canvas) {
        // The main canvas gets the committed strokes and then the live path on each draw, and the
        // result goes to the target; the stroke bitmap only changes on touch up.
        doodle.getMainCanvas().drawBitmap(doodle.getStrokeBitmap(), 0, 0, super.getPaint());
        doodle.getMainCanvas().drawPath(path, paint5);
        canvas.drawBitmap(doodle.getMainBitmap(), 0, 0, super.getPaint());
    }

    @Override
    int getColor() {
        return paint5.getColor();
    }

    @Override
    void setColor(int color) {
        super.setColor(color);
        // The color goes to both the base class and the stroke paint, and getColor reads it back
        // from the paint.
        paint5.setColor(color);
    }

    @Override
    float getStrokeWidth() {
        return paint5.getStrokeWidth();
    }

    @Override
    void setStrokeWidth(float strokeWidth) {
        super.setStrokeWidth(strokeWidth);
        paint5.setStrokeWidth(strokeWidth);
    }

    private static class SolidStrokeRecord implements CanvasDoodleEngine.Replayable {
        private SolidStrokeTool style;
        private Path path;
        private Paint paint;

        SolidStrokeRecord(SolidStrokeTool style, Path path, Paint paint) {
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
