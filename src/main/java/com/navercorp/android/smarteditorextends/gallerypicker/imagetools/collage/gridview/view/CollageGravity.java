package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.view;

/**
 * Horizontal gravity uses the low two bits and vertical the next two, so one int holds both axes,
 * and each axis is read back with a mask.
 */
public class CollageGravity {
    public static final int NONE = 0;

    /**
     * Raw bit indicating the gravity for an element is to be placed
     * along the left edge.
     */
    public static final int LEFT = 0x01;

    /**
     * Raw bit indicating the gravity for an element is to be placed
     * along the right edge.
     */
    public static final int RIGHT = 0x02;

    /**
     * Raw bit indicating the gravity for an element is to be placed
     * along the horizontal center.
     */
    public static final int CENTER_HORIZONTAL = 0x03;

    /**
     * Raw bit indicating the gravity for an element is to be placed
     * along the top edge.
     */
    public static final int TOP = 0x04;

    /**
     * Raw bit indicating the gravity for an element is to be placed
     * along the bottom edge.
     */
    public static final int BOTTOM = 0x08;

    /**
     * Raw bit indicating the gravity for an element is to be placed
     * along the vertical center.
     */
    public static final int CENTER_VERTICAL = 0x0C;

    /**
     * 0x03 | 0x0C = 0x0F.
     */
    public static final int CENTER = CENTER_HORIZONTAL | CENTER_VERTICAL;

    /**
     * Returns NONE, LEFT, RIGHT or CENTER_HORIZONTAL. For example, CENTER yields 0x03.
     */
    public static int getHorizontalAttribute(int gravity) {
        return gravity & CENTER_HORIZONTAL;
    }

    public static int getVerticalAttribute(int gravity) {
        return gravity & CENTER_VERTICAL;
    }
}
