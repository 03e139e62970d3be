/*
 * Paints a stroke by stamping a bitmap, centered, at close steps along the finger path, directly
 * into the stroke canvas. Touch down stamps once, and each accepted move fills the segment from
 * the previous point with one stamp per whole unit of distance. Touch up stamps the last point and
 * stores the list of accepted points as a history record. The record later repeats the same
 * stamping from those points, reading the bitmap from the tool that made it. Since painting
 * happens as the finger moves, draw only copies the stroke bitmap to the target canvas.
 */
package com.navercorp.vtech.vodsdk.filter.doodle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;

class MarkerTool extends CanvasDoodleEngine.Brush {

    private Bitmap markerBitmap;
    private ArrayList<PointF> points = new ArrayList<>();
    private final Rect bounds = new Rect();

    MarkerTool(Bitmap markerBitmap) {
        this.markerBitmap = markerBitmap;
    }

    @Override
    DoodleEngine.CoreStyle getStyle() {
        return DoodleEngine.CoreStyle.MARKER;
    }

    @Override
    protected void onDown(CanvasDoodleEngine doodle, float x, float y) {
        // Subtracting half the bitmap size centers the stamp on the touch point: a 20x20 bitmap at
        // (100, 50) is drawn with its top-left corner at (90, 40).
        doodle.getStrokeCanvas().drawBitmap(markerBitmap, x - markerBitmap.getWidth() * 0.5f, y - markerBitmap.getHeight() * 0.5f, null);

        points.add(new PointF(x, y));
        super.onDown(doodle, x, y);
    }

    @Override
    protected void onMove(CanvasDoodleEngine doodle, float x, float y) {
        float dx = Math.abs(x - getLastX());
        float dy = Math.abs(y - getLastY());
        // Moves under 4 units on both axes are ignored, so no stamps are drawn and no point is
        // stored for them.
        if (dx >= 4 || dy >= 4) {
            float dis = GeometryUtil.distance(getLastX(), getLastY(), x, y);
            float ang = GeometryUtil.angle(getLastX(), getLastY(), x, y);
            // Stamps run from j = 0 at the previous point up to, but not including, the new point.
            // A distance of 10.7 gives (int) 10 stamps, at offsets 0 to 9. The new point itself is
            // covered by the next segment's j = 0 stamp or by the final stamp in onUp.
            for (int j = 0; j < (int)dis; j++) {
                float w = getLastX() + (float)(Math.sin(ang) * j) - markerBitmap.getWidth() * 0.5f;
                float h = getLastY() + (float)(Math.cos(ang) * j) - markerBitmap.getHeight() * 0.5f;
                doodle.getStrokeCanvas().drawBitmap(markerBitmap, w, h, null);
            }

            points.add(new PointF(x, y));
            super.onMove(doodle, x, y);
        }
    }

    @Override
    protected void onUp(CanvasDoodleEngine doodle, float x, float y) {
        // This final stamp at the last accepted point fills the gap the loop leaves at the end of
        // the stroke; the up position x, y is not used.
        doodle.getStrokeCanvas().drawBitmap(markerBitmap, getLastX() - markerBitmap.getWidth() * 0.5f, getLastY() - markerBitmap.getHeight() * 0.5f, null);
        // The record takes this points list, and the next line replaces the field with a new list,
        // so the tool never adds to a list the record holds. A null paint draws the bitmaps with
        // default settings.
        doodle.getHistory().add(new MarkerRecord(this, points, null));
        points = new ArrayList<>();
        bounds.setEmpty();
    }

    @Override
    void draw(CanvasDoodleEngine doodle, Canvas canvas) {
        canvas.drawBitmap(doodle.getStrokeBitmap(), 0, 0, getPaint());
    }

    @Override
    int getColor() {
        return super.getColor();
    }

    @Override
    void setColor(int color) {
        super.setColor(color);
    }

    private Bitmap getBitmap() {
        return markerBitmap;
    }

    private static class MarkerRecord implements CanvasDoodleEngine.Replayable {
        private MarkerTool style;
        private ArrayList<PointF> points;
        private Paint paint;

        MarkerRecord(MarkerTool style, ArrayList<PointF> points, Paint paint) {
            this.style = style;
            this.points = points;
            this.paint = paint;
        }

        @Override
        public void replay(CanvasDoodleEngine doodle) {
            // Repeats the live sequence: one stamp at the first point, stamps at each whole unit
            // along every following segment, then a final stamp at the last point. An empty list
            // draws nothing, because o stays null.
            PointF o = null;
            boolean first = true;

            for (PointF p : points) {
                Bitmap bitmap = style.getBitmap();
                if (first) {
                    doodle.getStrokeCanvas().drawBitmap(bitmap, p.x - bitmap.getWidth() * 0.5f, p.y - bitmap.getHeight() * 0.5f, null);
                    first = false;
                } else {
                    float dis = GeometryUtil.distance(o.x, o.y, p.x, p.y);
                    float ang = GeometryUtil.angle(o.x, o.y, p.x, p.y);
                    for (int j = 0; j < (int) dis; j++) {
                        float w = o.x + (float) (Math.sin(ang) * j) - bitmap.getWidth() * 0.5f;
                        float h = o.y + (float) (Math.cos(ang) * j) - bitmap.getHeight() * 0.5f;
                        doodle.getStrokeCanvas().drawBitmap(bitmap, w, h, null);
                    }
                }

                o = p;
            }

            if (o != null) {
                Bitmap bitmap = style.getBitmap();
                doodle.getStrokeCanvas().drawBitmap(bitmap, o.x - bitmap.getWidth() * 0.5f, o.y - bitmap.getHeight() * 0.5f, null);
            }
        }
    }

}
