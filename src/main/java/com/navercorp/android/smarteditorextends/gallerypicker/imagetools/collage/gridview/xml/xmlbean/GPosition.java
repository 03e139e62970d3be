/*
 * Point of the collage layout, holding x and y coordinates parsed from strings.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.xmlbean;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.CollageElements;

public class GPosition extends CollageElements {

    private float mPosX;
    private float mPosY;

    /**
     * Float.valueOf throws NumberFormatException on non-numeric text and NullPointerException on
     * null.
     */
    public void setPosX(final String posX) {
        this.mPosX = Float.valueOf(posX);
    }

    public void setPosY(final String posY) {
        this.mPosY = Float.valueOf(posY);
    }

    public float getPosX() {
        return mPosX;
    }

    public float getPosY() {
        return mPosY;
    }
}
