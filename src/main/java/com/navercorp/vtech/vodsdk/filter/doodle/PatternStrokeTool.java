/*
 * Draws strokes filled with a repeating bitmap pattern along a path smoothed with quadratic
 * segments. Touch down starts the path and accepted moves extend it. Touch up draws the path into
 * the stroke canvas and stores a record with a copy of the paint in the engine history. While
 * drawing, the committed strokes and the live path are composed on the engine's main canvas, which
 * is then copied to the target.
 */
package com.navercorp.vtech.vodsdk.filter.doodle;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

class PatternStrokeTool extends CanvasDoodleEngine.Brush {

    private Path path;
    private Bitmap patternBitmap;
    private Paint paint3;

    PatternStrokeTool(Bitmap patternBitmap) {
        path = new Path();
        this.patternBitmap = patternBitmap;
        paint3 = new Paint();
        paint3.setAntiAlias(true);
        paint3.setStrokeWidth(15);
        paint3.setStyle(Paint.Style.STROKE);
        paint3.setStrokeJoin(Paint.Join.ROUND);
        paint3.setStrokeCap(Paint.Cap.ROUND);
        // REPEAT in both directions tiles the bitmap without end, so a stroke of any length or
        // width is filled. The tiles are placed in canvas coordinates, so the live stroke and the
        // replayed stroke show the pattern at the same positions.
        paint3.setShader(new BitmapShader(this.patternBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    @Override
    DoodleEngine.CoreStyle getStyle() {
        return DoodleEngine.CoreStyle.PATTERN_STROKE;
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
        // Moves under 4 units on both axes are dropped, and only accepted moves go on to the base
        // class.
        if (dx >= 4 || dy >= 4) {
            // From a previous point of (10, 10) to (20, 10), the control point is (10, 10) and the
            // curve ends at the midpoint (15, 10).
            path.quadTo(getLastX(), getLastY(), (x + getLastX()) * 0.5f, (y + getLastY()) * 0.5f);
            super.onMove(doodle, x, y);
        }
    }

    @Override
    protected void onUp(CanvasDoodleEngine doodle, float x, float y) {
        path.lineTo(getLastX(), getLastY());
        doodle.getStrokeCanvas().drawPath(path, paint3);
        // The paint copy, which shares the same shader, keeps later width changes out of replay.
        // The next line gives the tool a fresh Path so the record's path is not edited again.
        doodle.getHistory().add(new PatternStrokeRecord(this, path, new Paint(paint3)));
        path = new Path();
    }

    @Override
    void draw(CanvasDoodleEngine doodle, Canvas canvas) {
        doodle.getMainCanvas().drawBitmap(doodle.getStrokeBitmap(), 0, 0, getPaint());
        // The live path is drawn over the committed strokes on each draw; the stroke bitmap only
        // gets it on touch up.
        doodle.getMainCanvas().drawPath(path, paint3);
        canvas.drawBitmap(doodle.getMainBitmap(), 0, 0, getPaint());
    }

    @Override
    float getStrokeWidth() {
        return paint3.getStrokeWidth();
    }

    @Override
    void setStrokeWidth(float strokeWidth) {
        super.setStrokeWidth(strokeWidth);
        // The width goes to both the base class and the pattern paint, and getStrokeWidth reads it
        // back from the paint.
        paint3.setStrokeWidth(strokeWidth);
    }

    private static class PatternStrokeRecord implements CanvasDoodleEngine.Replayable {
        private PatternStrokeTool style;
        private Path path;
        private Paint paint;


        PatternStrokeRecord(PatternStrokeTool style, Path path, Paint paint) {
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
