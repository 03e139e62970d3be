/*
 * Holds a polygon as an ordered list of float vertices and answers geometry questions about it:
 * point containment, signed area, centroid and integer bounding box. The bounds and centroid are
 * computed lazily and cached, and addPoint, clear and postTranslate drop both caches so the next
 * query recomputes them. setPoint and postScale rebuild the vertex list through clear and
 * addPoint, so they reset the caches too. Vertex order matters, since each edge joins a vertex to
 * the next one and the last vertex joins back to the first.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.view;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;

public class CollagePolygon {

    private ArrayList<PointF> mVertexs = new ArrayList<PointF>();
    private Rect mRect = null;
    private Point mCenterPoint = null;

    public void addPoint(float x, float y) {
        mVertexs.add(new PointF(x, y));
        mRect = null;
        mCenterPoint = null;
    }

    /**
     * Reads the array as flat x, y pairs; an odd length makes the last floats[i + 1] read throw.
     */
    public void setPoint(float[] floats) {
        clear();
        for (int i = 0; i < floats.length; i += 2) {
            addPoint(floats[i], floats[i + 1]);
        }
    }

    /**
     * Drops the cached bounds and centroid too.
     */
    public void clear() {
        mVertexs.clear();
        mRect = null;
        mCenterPoint = null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public CollagePolygon clone() {
        CollagePolygon mPolygon = new CollagePolygon();
        // Each PointF is copied, so moving points in one polygon leaves the other as it was.
        for (PointF p : mVertexs) {
            mPolygon.mVertexs.add(new PointF(p.x, p.y));
        }
        if (mRect != null) {
            mPolygon.mRect = new Rect(mRect);
        }
        if (mCenterPoint != null) {
            mPolygon.mCenterPoint = new Point(mCenterPoint);
        }
        return mPolygon;
    }

    /**
     * Even-odd test: it counts the edges that cross the horizontal line at y to the left of x, and
     * an odd count means inside; fewer than three vertices always gives false.
     */
    public boolean contains(float x, float y) {
        int nCount = mVertexs.size();
        boolean bResult = false;
        if (nCount < 3)
            return bResult;

        for (int i = 0, j = nCount - 1; i < nCount; j = i, i++) {

            PointF curpos = mVertexs.get(i);
            PointF prepos = mVertexs.get(j);

            // The half-open test counts a vertex lying exactly at y for only one of its two edges
            // and skips horizontal edges, so prepos.y - curpos.y below is never zero.
            if (((curpos.y < y && prepos.y >= y) || (prepos.y < y && curpos.y >= y))) {
                if (curpos.x + (y - curpos.y) / (prepos.y - curpos.y) * (prepos.x - curpos.x) < x) {
                    bResult = !bResult;
                }
            }
        }
        return bResult;
    }

    public void postTranslate(float dx, float dy) {
        for (PointF p: mVertexs) {
            p.x += dx;
            p.y += dy;
        }
        mRect = null;
        mCenterPoint = null;
    }

    /**
     * Scales the polygon around its centroid.
     */
    public void postScale(float multiplier) {
        // The centroid must be taken before clear() drops the vertices and the cached centre.
        Point center = centroidOfPolygon();
        Matrix m = new Matrix();
        float[] poly = getVertex2Df();
        m.postScale(multiplier, multiplier, center.x, center.y);
        m.mapPoints(poly);

        clear();
        for (int i = 0; i < poly.length; i += 2) {
            addPoint(poly[i], poly[i + 1]);
        }
    }

    /**
     * Shoelace centroid: Cx = sum((xi + xj) * t) / (6A) with t = xi*yj - xj*yi and A = sum(t) / 2.
     * For the square (0,0),(2,0),(2,2),(0,2), t gives 0, 4, 4, 0, so A = 4, res_x = 24 and 24 / 24
     * = 1, which makes the centre (1,1). It returns the cached Point object itself.
     */
    public Point centroidOfPolygon() {

        if (mCenterPoint != null)
            return mCenterPoint;

        mCenterPoint = new Point();
        double area = 0.0;
        int nCount = mVertexs.size();

        double res_x = 0;
        double res_y = 0;
        for (int i = 0; i < nCount; i++) {

            int j = (i + 1) % nCount;

            PointF curpos = mVertexs.get(i);
            PointF nexpos = mVertexs.get(j);

            double temp = (curpos.x * nexpos.y - nexpos.x * curpos.y);
            area += temp;
            res_x += (curpos.x + nexpos.x) * temp;
            res_y += (curpos.y + nexpos.y) * temp;
        }

        double cnv_area = 1.0 / (6.0 * (area / 2.0));
        res_x = res_x * cnv_area;
        res_y = res_y * cnv_area;
        // The int cast truncates toward zero.
        mCenterPoint.set((int) res_x, (int) res_y);
        return mCenterPoint;
    }

    /**
     * Throws on an empty polygon, because get(0) seeds the box before the loop; float coordinates
     * are truncated to int.
     */
    public Rect getRect() {
        if (mRect != null)
            return mRect;
        mRect = new Rect();
        int nCount = mVertexs.size();
        PointF cur = mVertexs.get(0);
        mRect.left = (int) cur.x;
        mRect.top = (int) cur.y;
        mRect.right = (int) cur.x;
        mRect.bottom = (int) cur.y;

        for (int i = 0; i < nCount; i++) {
            cur = mVertexs.get(i);
            if (cur.x < mRect.left)
                mRect.left = (int) cur.x;
            if (cur.y < mRect.top)
                mRect.top = (int) cur.y;
            if (cur.x > mRect.right)
                mRect.right = (int) cur.x;
            if (cur.y > mRect.bottom)
                mRect.bottom = (int) cur.y;
        }
        return mRect;
    }

    /**
     * Signed shoelace area: reversing the vertex order flips the sign, and for the square above it
     * is 4.
     */
    public double getArea() {

        double area = 0.0;
        int nCount = mVertexs.size();
        for (int i = 0; i < nCount; i++) {
            int j = (i + 1) % nCount;
            PointF curpos = mVertexs.get(i);
            PointF nexpos = mVertexs.get(j);
            area += (curpos.x * nexpos.y - nexpos.x * curpos.y);
        }
        return (area / 2.0);

    }

    /**
     * @return array of x, y, z coordinates of mVertexs
     */
    public float[] getVertex3Df() {
        float[] v = new float[mVertexs.size() * 3];
        int i = 0;
        for (PointF p: mVertexs) {
            v[i++] = p.x;
            v[i++] = p.y;
            v[i++] = 0.0f;
        }
        return v;
    }

    /**
     * @return array of x, y coordinates of mVertexs
     */
    public float[] getVertex2Df() {
        float[] v = new float[mVertexs.size() * 2];
        int i = 0;
        for (PointF p: mVertexs) {
            v[i++] = p.x;
            v[i++] = p.y;
        }
        return v;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("polygon points ------\n");
        for (int i = 0; i < mVertexs.size(); i++) {
            builder.append(String.format(">>> %f, %f\n", mVertexs.get(i).x, mVertexs.get(i).y));
        }
        return builder.toString();
    }

    public ArrayList<PointF> getVertex() {
        return mVertexs;
    }
}
