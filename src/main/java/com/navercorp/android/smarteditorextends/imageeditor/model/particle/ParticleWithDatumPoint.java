/*
 * Places an item relative to an image rectangle by storing, per axis, which edge or center it is
 * anchored to and a distance from that anchor divided by the resolution ratio.
 * setLocationAndDatumPointWithRegion picks the anchors from a screen rectangle.
 * getAbsoluteLocation turns them back into the item's top-left screen point, using the subclass's
 * getWidth and getHeight.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.particle;

import android.graphics.PointF;
import android.graphics.Rect;

public abstract class ParticleWithDatumPoint {

    public enum HorizontalDatumPoint {
        LEFT,
        RIGHT,
        CENTER
    }

    public enum VerticalDatumPoint {
        TOP,
        BOTTOM,
        CENTER
    }

    public abstract ParticleWithDatumPoint copy();

    public abstract int getHeight();

    public abstract int getWidth();

    /**
     * Distances in image units, that is, screen pixels divided by the resolution ratio; for a
     * CENTER anchor this is the item center's signed shift from the image center.
     */
    private float mX;
    private float mY;

    private HorizontalDatumPoint mHorizontalDatumPoint;
    private VerticalDatumPoint mVerticalDatumPoint;

    private float mViewRotateDegree;

    /**
     * Starts at (0, 0), anchored to the center on both axes.
     */
    public ParticleWithDatumPoint() {
        this(new PointF(), HorizontalDatumPoint.CENTER, VerticalDatumPoint.CENTER);
    }
    public ParticleWithDatumPoint(PointF location,
                                  HorizontalDatumPoint horizontal,
                                  VerticalDatumPoint vertical) {
        mX = location.x;
        mY = location.y;

        mHorizontalDatumPoint = horizontal;
        mVerticalDatumPoint = vertical;
    }

    public void setLocation(PointF location,
                            HorizontalDatumPoint horizontal,
                            VerticalDatumPoint vertical) {
        setLocation(location.x, location.y,
                horizontal, vertical);
    }

    public void setLocation(float x, float y,
                            HorizontalDatumPoint horizontal,
                            VerticalDatumPoint vertical) {
        mX = x;
        mY = y;

        mHorizontalDatumPoint = horizontal;
        mVerticalDatumPoint = vertical;
    }

    /**
     * Returns a new PointF, so changing it does not move the particle.
     */
    public PointF getLocation() {
        return new PointF(mX, mY);
    }

    /**
     * Multiplies the stored distances by resolutionRatio and measures from the anchored edge or
     * center to the item's top-left. With RIGHT, ratio 2, mX 350 and width 100 on an image whose
     * right edge is 1000, x = 1000 + 2 * (-350 - 100) = 100. getWidth and getHeight must be in the
     * same units as mX and mY for the round trip to land on the original rect.
     */
    public PointF getAbsoluteLocation(Rect imageRect, float resolutionRatio) {
        PointF location = getLocation();

        float x;
        float y;

        if (mHorizontalDatumPoint == HorizontalDatumPoint.LEFT) {
            x = imageRect.left + resolutionRatio * location.x;
        } else if (mHorizontalDatumPoint == HorizontalDatumPoint.RIGHT) {
            x = imageRect.right + resolutionRatio * (-location.x - getWidth());
        } else {
            x = imageRect.centerX() + resolutionRatio * location.x - resolutionRatio * getWidth() / 2;
        }

        if (mVerticalDatumPoint == VerticalDatumPoint.TOP) {
            y = imageRect.top + resolutionRatio * location.y;
        } else if (mVerticalDatumPoint == VerticalDatumPoint.BOTTOM) {
            y = imageRect.bottom + resolutionRatio * (-location.y - getHeight());
        } else {
            y = imageRect.centerY() + resolutionRatio * location.y - resolutionRatio * getHeight() / 2;
        }

        return new PointF(x, y);
    }

    /**
     * Sets each axis independently; the chosen anchors replace whatever setLocation stored.
     */
    public void setLocationAndDatumPointWithRegion(Rect imageRect, Rect itemRect, float resolutionRatio) {
        calHorizontalCriterion(imageRect, itemRect, resolutionRatio);
        calVerticalCriterion(imageRect, itemRect, resolutionRatio);
    }

    /**
     * Anchors to the nearer edge, unless the left and right margins differ by less than 40 pixels,
     * in which case it anchors to the center. Margins 100 and 700 at ratio 2 give LEFT with mX 50;
     * margins 500 and 480 give a gap of 20 and CENTER with mX 5.
     */
    private void calHorizontalCriterion(Rect imageRect, Rect itemRect, float resolutionRatio) {
        int offsetLeft = itemRect.left - imageRect.left;
        int offsetRight = imageRect.right - itemRect.right;

        int gap = offsetLeft - offsetRight;
        if (Math.abs(gap) < 40) {
            mX = gap / resolutionRatio * 0.5f;
            mHorizontalDatumPoint = HorizontalDatumPoint.CENTER;
        } else if (offsetLeft < offsetRight) {
            mX = offsetLeft / resolutionRatio;
            mHorizontalDatumPoint = HorizontalDatumPoint.LEFT;
        } else {
            mX = offsetRight / resolutionRatio;
            mHorizontalDatumPoint = HorizontalDatumPoint.RIGHT;
        }
    }

    /**
     * Same rule as the horizontal case, using the top and bottom margins.
     */
    private void calVerticalCriterion(Rect imageRect, Rect itemRect, float resolutionRatio) {
        int offsetTop = itemRect.top - imageRect.top;
        int offsetBottom = imageRect.bottom - itemRect.bottom;

        int gap = offsetTop - offsetBottom;
        if (Math.abs(gap) < 40) {
            mY = gap / resolutionRatio * 0.5f;
            mVerticalDatumPoint = VerticalDatumPoint.CENTER;
        } else if (offsetTop < offsetBottom) {
            mY = offsetTop / resolutionRatio;
            mVerticalDatumPoint = VerticalDatumPoint.TOP;
        } else {
            mY = offsetBottom / resolutionRatio;
            mVerticalDatumPoint = VerticalDatumPoint.BOTTOM;
        }
    }

    public HorizontalDatumPoint getHorizontalCriterion() {
        return mHorizontalDatumPoint;
    }

    public VerticalDatumPoint getVerticalCriterion() {
        return mVerticalDatumPoint;
    }

    public float getViewRotateDegree() {
        return mViewRotateDegree;
    }

    public void setViewRotateDegree(float viewRotateDegree) {
        mViewRotateDegree = viewRotateDegree;
    }

}
