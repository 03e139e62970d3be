package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.view;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Caches its bounding rect and centroid; addPoint, clear and postTranslate drop both caches, so
 * every vertex change must go through them.
 */
public class CollagePolygon {
  private ArrayList<PointF> mVertexs = new ArrayList<PointF>();
  private Rect mRect = null;
  private Point mCenterPoint = null;

  /**
   * Vertex 추가.
   *
   * @param x x 좌표
   * @param y y 좌표
   */
  public void addPoint(float x, float y) {
    mVertexs.add(new PointF(x, y));
    mRect = null;
    mCenterPoint = null;
  }

  /**
   * 좌표 정보 지정.
   *
   * @param points 포인트 정보
   */
  public void setPoint(float[] points) {
    // The caches are reset by clear and addPoint; an odd-length array throws on its last pair.
    clear();

    for (int i = 0; i < points.length; i += 2) {
      addPoint(points[i], points[i + 1]);
    }
  }

  /**
   * 모두 삭제.
   */
  public void clear() {
    mVertexs.clear();
    mRect = null;
    mCenterPoint = null;
  }

  /**
   * 복제.
   */
  public CollagePolygon clonePolygon() {
    CollagePolygon polygon = new CollagePolygon();
    // A deep copy: each PointF is copied, so postTranslate on either polygon leaves the other as
    // it was.
    for (PointF p : mVertexs) {
      polygon.mVertexs.add(new PointF(p.x, p.y));
    }

    if (mRect != null) {
      polygon.mRect = new Rect(mRect);
    }

    if (mCenterPoint != null) {
      polygon.mCenterPoint = new Point(mCenterPoint);
    }
    return polygon;
  }

  /**
   * 좌표 영역이 포함되는지 여부.
   *
   * @param x x 좌표
   * @param y y 좌표
   * @return 포함되면 true
   */
  public boolean contains(float x, float y) {
    int polyCorners = mVertexs.size();
    // Fewer than three vertices enclose no area.
    if (polyCorners < 3) return false;

    boolean odd = false;
    int i;
    int j = polyCorners - 1;

    // Even-odd ray casting: every edge crossed left of (x, y) flips the result.
    for (i = 0; i < polyCorners; j = i++) {
      PointF c = mVertexs.get(i);
      PointF p = mVertexs.get(j);

      // When this holds, p.y and c.y differ, so the division below cannot be by zero.
      if (((c.y < y && p.y >= y) || (p.y < y && c.y >= y)) // 선이 지나감
          && (c.x + (y - c.y) / (p.y - c.y) * (p.x - c.x) < x)) { // 오른쪽으로 선이 지나감

        odd = !odd;
      }
    }

    return odd;
  }

  /**
   * 폴리곤 위치 이동.
   *
   * @param x 이동할 x 좌표
   * @param y 이동할 y 좌표
   */
  public void postTranslate(float x, float y) {
    Iterator<PointF> it = mVertexs.iterator();
    PointF p;

    while (it.hasNext()) {
      p = it.next();
      p.x += x;
      p.y += y;
    }
    mRect = null;
    mCenterPoint = null;
  }

  /**
   * 폴리곤의 크기를 배수로 조정한다.
   *
   * @param scale 크기
   */
  public void postScale(float scale) {
    Point point = centroidOfPolygon();
    Matrix matrix = new Matrix();
    float[] vertex2Df = getVertex2Df();

    // Scales about the centroid, e.g. scale 2 around (1,1) sends (2,2) to (3,3).
    matrix.postScale(scale, scale, point.x, point.y);
    matrix.mapPoints(vertex2Df);

    // Rebuilding through addPoint drops the cached rect and centroid.
    clear();

    for (int i = 0; i < vertex2Df.length; i += 2) {
      addPoint(vertex2Df[i], vertex2Df[i + 1]);
    }
  }

  /**
   * 중심 좌표 구하기.
   *
   * @return 중심좌표
   */
  public Point centroidOfPolygon() {
    // Shoelace centroid. The signed area's sign cancels out, so vertex order does not matter.
    if (mCenterPoint != null) return mCenterPoint;
    mCenterPoint = new Point();
    int n = mVertexs.size();
    double a = 0.0;
    double cx = 0.0;
    double cy = 0.0;

    for (int i = 0; i < n; i++) {
      int j = (i + 1) % n;
      PointF pi = mVertexs.get(i);
      PointF pj = mVertexs.get(j);

      a += pi.x * pj.y - pj.x * pi.y;
      cx += (pi.x + pj.x) * (double) (pi.x * pj.y - pj.x * pi.y);
      cy += (pi.y + pj.y) * (double) (pi.x * pj.y - pj.x * pi.y);
    }

    a /= 2.0;
    double z = 1.0 / (6.0 * a);
    mCenterPoint.set((int) (cx * z), (int) (cy * z));
    return mCenterPoint;
  }

  /**
   * 폴리곤 정교하지 않은 근사치의 사각형 정보를 알아냄.
   *
   * @return 사각형
   */
  public Rect getRect() {
    // The cached Rect itself is returned. An empty polygon throws at get(0), and coordinates are
    // truncated to int.
    if (mRect != null) return mRect;
    mRect = new Rect();
    int count = mVertexs.size();
    int i;

    PointF p = mVertexs.get(0);
    mRect.left = (int) p.x;
    mRect.top = (int) p.y;
    mRect.right = (int) p.x;
    mRect.bottom = (int) p.y;

    for (i = 0; i < count; i++) {
      p = mVertexs.get(i);

      if (p.x < mRect.left) mRect.left = (int) p.x;
      if (p.y < mRect.top) mRect.top = (int) p.y;
      if (p.x > mRect.right) mRect.right = (int) p.x;
      if (p.y > mRect.bottom) mRect.bottom = (int) p.y;
    }

    return mRect;
  }

  /**
   * 폴리곤 면적 알아내기.
   *
   * @return 면적
   */
  public double getArea() {
    // Signed shoelace area; its sign follows vertex order. Square (0,0),(2,0),(2,2),(0,2) gives 8
    // / 2 = 4.
    int n = mVertexs.size();
    double a = 0.0;

    for (int i = 0; i < n; i++) {
      int j = (i + 1) % n;
      PointF pi = mVertexs.get(i);
      PointF pj = mVertexs.get(j);
      a += pi.x * pj.y - pj.x * pi.y;
    }

    a /= 2.0;
    return a;
  }

  /**
   * 3D 점 배열과 같은 포맷으로 변환한다.
   */
  public float[] getVertex3Df() {
    float[] values = new float[mVertexs.size() * 3];
    int index = 0;

    for (PointF p : mVertexs) {
      values[index++] = p.x;
      values[index++] = p.y;
      values[index++] = 0;
    }

    return values;
  }

  /**
   * 2D 점 배열. (z 좌표가 사라진다.).
   */
  public float[] getVertex2Df() {
    float[] values = new float[mVertexs.size() * 2];
    int index = 0;

    for (PointF p : mVertexs) {
      values[index++] = p.x;
      values[index++] = p.y;
    }

    return values;
  }

  @Override
  public String toString() {
    StringBuilder buffer = new StringBuilder();
    buffer.append("polygon points ------\n");

    for (int i = 0; i < mVertexs.size(); i++) {
      PointF p = mVertexs.get(i);
      buffer.append(String.format(">>> %f, %f%n", p.x, p.y));
    }

    return buffer.toString();
  }

  /**
   * Returns the live list, so changes made through it bypass the cache reset.
   */
  public ArrayList<PointF> getVertex() {
    return mVertexs;
  }
}
