package com.nhn.android.posteditor.childview;

/**
 * The clicked area of the PostEditorViewData
 *
 */
public enum PostEditorChildClickArea {
    CENTER, TOP, LEFT, RIGHT, BOTTOM;

    /**
     * Return the clicked area
     *
     * @param width The width of the Layout
     * @param height The height of the Layout
     * @param x The 'x' value of the touched screen
     * @param y The 'y' value of the touched screen
     * @param margin The margin to be touched
     * @return rtn_selectedArea
     */
    public static PostEditorChildClickArea findArea(int width, int height, float x, float y, int margin) {
        // When three margins do not fit inside a side, the whole view counts as CENTER. With
        // margin 20, a width or height of 60 or less always gives CENTER.
        if (width <= (margin * 3) || height <= (margin * 3)) {
            return CENTER;
        }

        PostEditorChildClickArea rtn_selectedArea = CENTER;
        // Top and bottom are tested before left and right, so corners count as TOP or BOTTOM. All
        // bounds are inclusive.
        if (y <= margin) {
            rtn_selectedArea = TOP;
        } else if (y >= (height - margin)) {
            rtn_selectedArea = BOTTOM;
        } else if (x <= margin) {
            rtn_selectedArea = LEFT;
        } else if (x >= (width - margin)) {
            rtn_selectedArea = RIGHT;
        } else {
            rtn_selectedArea = CENTER;
        }

        return rtn_selectedArea;
    }
}
