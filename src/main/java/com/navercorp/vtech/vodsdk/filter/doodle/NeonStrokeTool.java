/*
 * Draws a glowing stroke, a colored outer blur with a white core on top, along a path smoothed
 * with quadratic segments. Touch down starts the path and accepted moves extend it. Touch up draws
 * the path into the stroke canvas with both paints and stores a record holding copies of the
 * paints in the engine history. While drawing, the live path is layered over the committed strokes
 * on the engine's main canvas, which is then copied to the target, so the stroke bitmap changes
 * only on touch up.
 */
package com.navercorp.vtech.vodsdk.filter.doodle;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

class NeonStrokeTool extends CanvasDoodleEngine.Brush {

    private Path path;
    private Paint strokePaint;
    private Paint neonPaint;

    NeonStrokeTool() {
        path = new Path();
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(15);
        strokePaint.setColor(0xFF000000);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        // An OUTER blur paints only the halo outside the stroke shape, with radius 65, in this
        // paint's color. The body of the stroke is left for neonPaint to fill.
        strokePaint.setMaskFilter(new BlurMaskFilter(65, BlurMaskFilter.Blur.OUTER));

        neonPaint = new Paint();
        neonPaint.setAntiAlias(true);
        neonPaint.setStrokeWidth(15);
        // The core stays white. setColor changes only strokePaint, so the chosen color shows in
        // the glow alone.
        neonPaint.setColor(0xFFFFFFFF);
        neonPaint.setStyle(Paint.Style.STROKE);
        neonPaint.setStrokeJoin(Paint.Join.ROUND);
        neonPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    DoodleEngine.CoreStyle getStyle() {
        return DoodleEngine.CoreStyle.NEON_STROKE;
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
            // The previous point becomes the control point and the midpoint to the new point
            // becomes the end point. From (10, 10) to (20, 10), the curve ends at (15, 10), and
            // lineTo in onUp reaches the last accepted point.
            path.quadTo(getLastX(), getLastY(), (x + getLastX()) * 0.5f, (y + getLastY()) * 0.5f);
            super.onMove(doodle, x, y);
        }
    }

    @Override
    protected void onUp(CanvasDoodleEngine doodle, float x, float y) {
        path.lineTo(getLastX(), getLastY());
        // The glow goes down first and the core second, so the white core sits on top of the halo.
        doodle.getStrokeCanvas().drawPath(path, strokePaint);
        doodle.getStrokeCanvas().drawPath(path, neonPaint);
        // The copies freeze the current color and width for replay. The core copy goes into the
        // record's strokePaint parameter and the glow copy into neonPaint.
        doodle.getHistory().add(new NeonStrokeRecord(this, path, new Paint(neonPaint), new Paint(strokePaint)));
        path = new Path();
        super.onUp(doodle, x, y);
    }

    @Override
    void draw(CanvasDoodleEngine doodle, Canvas canvas) {
        doodle.getMainCanvas().drawBitmap(doodle.getStrokeBitmap(), 0, 0, getPaint());
        // Glow first, then core, the same order used when the stroke is committed.
        doodle.getMainCanvas().drawPath(path, strokePaint);
        doodle.getMainCanvas().drawPath(path, neonPaint);
        canvas.drawBitmap(doodle.getMainBitmap(), 0, 0, getPaint());
    }

    @Override
    int getColor() {
        return strokePaint.getColor();
    }

    @Override
    void setColor(int color) {
        super.setColor(color);
        strokePaint.setColor(color);
    }

    @Override
    float getStrokeWidth() {
        return strokePaint.getStrokeWidth();
    }

    @Override
    void setStrokeWidth(float strokeWidth) {
        // The width goes to both paints so the white core and the shape the glow spreads from keep
        // the same thickness.
        super.setStrokeWidth(strokeWidth);
        strokePaint.setStrokeWidth(strokeWidth);
        neonPaint.setStrokeWidth(strokeWidth);
    }

    private static class NeonStrokeRecord implements CanvasDoodleEngine.Replayable {
        private NeonStrokeTool style;
        private Path path;
        private Paint strokePaint;
        private Paint neonPaint;

        NeonStrokeRecord(NeonStrokeTool style, Path path, Paint strokePaint, Paint neonPaint) {
            this.style = style;
            this.path = path;
            this.strokePaint = strokePaint;
            this.neonPaint = neonPaint;
        }

        @Override
        public void replay(CanvasDoodleEngine doodle) {
            // Here neonPaint holds the glow copy and strokePaint holds the core copy, as passed by
            // onUp, so replay also paints the glow before the core.
            doodle.getStrokeCanvas().drawPath(path, neonPaint);
            doodle.getStrokeCanvas().drawPath(path, strokePaint);
        }
    }

}
