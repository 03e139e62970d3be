/*
 * Holds a particle's rectangle and rotation values, and converts that rectangle between the
 * on-screen editing frame and the original image's pixel frame. The region is one mutable Rect
 * that getRegion hands out and setRegion overwrites field by field. convertToOriginalRegion
 * rewrites it in place and sets both rotation degrees. convertViewingRect maps the other way and
 * returns a new Rect without touching any particle.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.particle;

import android.graphics.PointF;
import android.graphics.Rect;

import com.navercorp.android.smarteditorextends.imageeditor.utils.CoordinateUtils;

public abstract class Particle {

    /**
     * Kept as passed in, not copied, and edited in place afterwards.
     */
    protected Rect mRegion;

    public Particle(Rect region) {
        this.mRegion = region;
    }

    public static void convertToOriginalRegion(Particle item,
                                               float ratio,
                                               PointF centerOfRotation,
                                               float originalRotateDegree,
                                               float convertedRotateDegree,
                                               int convertedRightRotation,
                                               Rect screenRegion,
                                               Rect originalRegion) {
        // Read before the switch, because the switch overwrites the region's own edges; a 100x60
        // region at ratio 0.5 gives 200x120.
        final int originalWidth = (int) (item.getRegion().width() / ratio);
        final int originalHeight = (int) (item.getRegion().height() / ratio);

        item.setImageRotateDegree(originalRotateDegree);
        // A converted angle of 30, an original angle of 10 and one quarter turn give a view degree
        // of 30 - 10 + 90 = 110.
        item.setViewRotateDegree(convertedRotateDegree - originalRotateDegree + convertedRightRotation * 90);

        float convertedOffsetX = item.getRegion().centerX() - screenRegion.centerX();
        float convertedOffsetY = item.getRegion().centerY() - screenRegion.centerY();

        // The item's offset from the screen center and the rotation center both go through
        // getRotatedPoint with the same negated angle, so their difference is the item's offset
        // from that center; dividing by ratio and truncating then gives original pixels.
        float[] originalCoord = CoordinateUtils.getRotatedPoint(convertedOffsetX, convertedOffsetY, -Math.toRadians(originalRotateDegree));
        float[] rotationCoord = CoordinateUtils.getRotatedPoint(centerOfRotation.x, centerOfRotation.y, -Math.toRadians(originalRotateDegree));
        float offsetX = originalCoord[0] - rotationCoord[0];
        float offsetY = originalCoord[1] - rotationCoord[1];

        int originalOffsetX = (int) (offsetX / ratio);
        int originalOffsetY = (int) (offsetY/ ratio);

        // Odd quarter turns swap width and height and move each offset to the other axis with a
        // sign flip. A negative count gives a negative remainder in Java and, like 0, lands in the
        // default case.
        switch (convertedRightRotation % 4) {
            case 1: {
                item.getRegion().left = originalRegion.width() / 2 - originalOffsetY - originalHeight / 2;
                item.getRegion().top = originalRegion.height() / 2 + originalOffsetX - originalWidth / 2;
                item.getRegion().right = item.getRegion().left + originalHeight;
                item.getRegion().bottom = item.getRegion().top + originalWidth;
            } break;

            case 2: {
                item.getRegion().left = originalRegion.width() / 2 - originalOffsetX - originalWidth / 2;
                item.getRegion().top = originalRegion.height() / 2 - originalOffsetY - originalHeight / 2;
                item.getRegion().right = item.getRegion().left + originalWidth;
                item.getRegion().bottom = item.getRegion().top + originalHeight;
            } break;

            case 3: {
                item.getRegion().left = originalRegion.width() / 2 + originalOffsetY - originalHeight / 2;
                item.getRegion().top = originalRegion.height() / 2 - originalOffsetX - originalWidth / 2;
                item.getRegion().right = item.getRegion().left + originalHeight;
                item.getRegion().bottom = item.getRegion().top + originalWidth;
            } break;

            default: {
                // Example: a 1000x800 original, offsets (40, -20) and size 200x120 give left 500 +
                // 40 - 100 = 440, top 400 - 20 - 60 = 320, right 640 and bottom 440.
                item.getRegion().left = originalRegion.width() / 2 + originalOffsetX - originalWidth / 2;
                item.getRegion().top = originalRegion.height() / 2 + originalOffsetY - originalHeight / 2;
                item.getRegion().right = item.getRegion().left + originalWidth;
                item.getRegion().bottom = item.getRegion().top + originalHeight;
            } break;
        }
    }

    /**
     * Returns a new Rect of the item's size times ratio, centered on canvasRect's center plus the
     * mapped offset; no particle is changed.
     */
    public static Rect convertViewingRect(Rect originalRect,
                                          float ratio,
                                          PointF offset,
                                          float originalRotateDegree,
                                          float viewingRotateDegree,
                                          Rect canvasRect,
                                          Rect originalRegion) {
        final int itemWidth = originalRect.width();
        final int itemHeight = originalRect.height();

        float[] originalCoord = CoordinateUtils.getRotatedPoint(offset.x, offset.y, -Math.toRadians(originalRotateDegree));
        float convertedOffsetX = 0;
        float convertedOffsetY = 0;

        // Picked by the float remainder of viewingRotateDegree over 4, so only exactly 1, 2 or 3
        // select the first three branches. Each branch adds the item center's distance from
        // originalRegion's center, scaled by ratio, with the same axis swaps as
        // convertToOriginalRegion. For example, center (540, 380) in a 1000x800 region at ratio
        // 0.5 adds (20, -10) in the last branch.
        if (viewingRotateDegree % 4 == 1) {
            convertedOffsetX = (int) (originalCoord[0] + (originalRect.centerY() - originalRegion.height() / 2) * ratio);
            convertedOffsetY = originalCoord[1] - (originalRect.centerX() - originalRegion.width() / 2) * ratio;
        } else if (viewingRotateDegree % 4 == 2) {
            convertedOffsetX = (int) (originalCoord[0] - (originalRect.centerX() - originalRegion.width() / 2) * ratio);
            convertedOffsetY = originalCoord[1]  - (originalRect.centerY() - originalRegion.height() / 2) * ratio;
        } else if (viewingRotateDegree % 4 == 3) {
            convertedOffsetX = (int) (originalCoord[0] - (originalRect.centerY() - originalRegion.height() / 2) * ratio);
            convertedOffsetY = originalCoord[1] + (originalRect.centerX() - originalRegion.width() / 2) * ratio;
        } else {
            convertedOffsetX = (int) (originalCoord[0] + (originalRect.centerX() - originalRegion.width() / 2) * ratio);
            convertedOffsetY = originalCoord[1] + (originalRect.centerY() - originalRegion.height() / 2) * ratio;
        }

        float[] rotatedCoord = CoordinateUtils.getRotatedPoint(convertedOffsetX, (int) convertedOffsetY, Math.toRadians(originalRotateDegree));
        int left = (int) (canvasRect.centerX() + rotatedCoord[0] - itemWidth * ratio / 2);
        int top = (int) (canvasRect.centerY() + rotatedCoord[1] - itemHeight * ratio / 2);
        int right = (int) (left + itemWidth * ratio);
        int bottom = (int) (top + itemHeight * ratio);

        return new Rect(left, top, right, bottom);
    }

    /**
     * Writes the edges into the existing Rect, so anyone holding getRegion's result sees the
     * change, and the argument itself is not kept.
     */
    public void setRegion(Rect region) {
        setRegion(region.left, region.top, region.right, region.bottom);
    }

    public void setRegion(int left, int top, int right, int bottom) {
        mRegion.left = left;
        mRegion.top = top;
        mRegion.right = right;
        mRegion.bottom = bottom;
    }

    public abstract Particle copy();

    private float mViewRotateDegree;

    private float mImageRotateDegree;

    /**
     * No copy() in the mosaic subclasses sets this, so a copy holds 0.
     */
    private int mInitialRightRotation;

    public int getInitialRightRotation() {
        return mInitialRightRotation;
    }

    public void setInitialRightRotation(int initialRightRotation) {
        mInitialRightRotation = initialRightRotation;
    }

    public Rect getRegion() {
        return mRegion;
    }

    public float getViewRotateDegree() {
        return mViewRotateDegree;
    }

    public void setViewRotateDegree(float viewRotateDegree) {
        mViewRotateDegree = viewRotateDegree;
    }

    public float getImageRotateDegree() {
        return mImageRotateDegree;
    }

    public void setImageRotateDegree(float imageRotateDegree) {
        mImageRotateDegree = imageRotateDegree;
    }
}
