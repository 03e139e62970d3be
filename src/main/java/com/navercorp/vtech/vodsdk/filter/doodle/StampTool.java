/*
 * Places separate copies of a bitmap, centered on touch points, directly into the stroke canvas.
 * Touch down stamps once, and a move stamps again only after the finger has travelled at least one
 * bitmap width. Each stamped point is kept, and touch up stores the list as a history record.
 * Replay stamps the first recorded point and then each point at least one width from the one
 * before it. Since stamping happens as the finger moves, draw only copies the stroke bitmap to the
 * target.
 */
package com.navercorp.vtech.vodsdk.filter.doodle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.ArrayList;

class StampTool extends CanvasDoodleEngine.Brush {

    private Bitmap stampBitmap;
    private ArrayList<PointF> points = new ArrayList<>();
    private Paint paint6;

    StampTool(Bitmap stampBitmap) {
        this.stampBitmap = stampBitmap;
        this.paint6 = null;
    }

    @Override
    DoodleEngine.CoreStyle getStyle() {
        return DoodleEngine.CoreStyle.STAMP;
    }

    @Override
    protected void onDown(CanvasDoodleEngine doodle, float x, float y) {
        // Half the bitmap size is subtracted so the stamp is centered: a 40x30 bitmap at (100,
        // 100) is drawn at (80, 85).
        float w = stampBitmap.getWidth() * 0.5f;
        float h = stampBitmap.getHeight() * 0.5f;
        doodle.getStrokeCanvas().drawBitmap(stampBitmap, x - w, y - h, null);

        points.add(new PointF(x, y));
        super.onDown(doodle, x, y);
    }

    @Override
    protected void onMove(CanvasDoodleEngine doodle, float x, float y) {
        float w = stampBitmap.getWidth() * 0.5f;
        float h = stampBitmap.getHeight() * 0.5f;
        float dis = GeometryUtil.distance(getLastX(), getLastY(), x, y);

        // A 40-wide bitmap gives w = 20, so a move of 30 is skipped and a move of 45 is stamped,
        // which keeps stamps spaced apart.
        if (dis >= 2 * w) {
            doodle.getStrokeCanvas().drawBitmap(stampBitmap, x - w, y - h, null);
            points.add(new PointF(x, y));
            super.onMove(doodle, x, y);
        }
    }

    @Override
    protected void onUp(CanvasDoodleEngine doodle, float x, float y) {
        doodle.getStrokeCanvas().drawBitmap(doodle.getStrokeBitmap(), 0, 0, getPaint());
        // The record takes this points list, and the next line replaces the field with a new list,
        // so the tool never adds to a list the record holds.
        doodle.getHistory().add(new StampRecord(this, points, paint6));
        points = new ArrayList<>();
    }

    @Override
    void draw(CanvasDoodleEngine doodle, Canvas canvas) {
        canvas.drawBitmap(doodle.getStrokeBitmap(), 0, 0, getPaint());
    }

    private Bitmap getBitmap() {
        return stampBitmap;
    }

    private static class StampRecord implements CanvasDoodleEngine.Replayable {
        private StampTool style;
        private ArrayList<PointF> points;
        private Paint paint;

        StampRecord(StampTool style, ArrayList<PointF> points, Paint paint) {
            this.style = style;
            this.points = points;
            this.paint = paint;
        }

        @Override
        public void replay(CanvasDoodleEngine doodle) {
            Bitmap bitmap = style.getBitmap();
            float w = bitmap.getWidth() * 0.5f;
            float h = bitmap.getHeight() * 0.5f;
            // The gap is one bitmap width, read from the tool's bitmap when replay runs. Each
            // point after the first is stamped only if it is at least this far from the previous
            // recorded point.
            float dis = 2 * w;
            PointF o = null;
            boolean first = true;

            for (PointF p : points) {
                if (first) {
                    doodle.getStrokeCanvas().drawBitmap(style.getBitmap(), p.x - w, p.y - h, null);
                    first = false;
                } else {
                    if (GeometryUtil.distance(o.x, o.y, p.x, p.y) >= dis) {
                        doodle.getStrokeCanvas().drawBitmap(style.getBitmap(), p.x - w, p.y - h, null);
                    }
                }

                o = p;
            }
        }
    }

}
