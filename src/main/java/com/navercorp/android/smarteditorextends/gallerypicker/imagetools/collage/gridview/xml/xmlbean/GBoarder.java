/*
 * Abstract collage element holding a border width and an ARGB border color, each set either from a
 * raw string, parsed by getValue or hexToInteger, or from a ready number; the width starts at -1
 * and the color at 0.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.xmlbean;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.CollageElements;

public abstract class GBoarder extends CollageElements {

    private float mBoarderWidth = -1;
    private int mBoarderColor = 0;

    /**
     * Reads up to eight hex digits after a leading '#', in either case, shifting left four bits
     * per digit: "#1A" gives 1, then (1<<4)+10 = 26. Without a '#' it returns 0, a non-hex
     * character stops and returns the digits read so far, and an empty string throws from charAt.
     */
    protected static int hexToInteger(final String hexString) {
        hexString.toUpperCase();
        if (hexString.charAt(0) != '#')
            return 0;

        final String hex = hexString.substring(1).toUpperCase();
        final int length = hex.length();
        int result = 0;
        for (int i = 0; i < length; i++) {
            if (i >= 8)
                return result;
            int val = hex.charAt(i);
            if (val >= '0' && val <= '9') {
                val -= '0';
            } else if (val >= 'A' && val <= 'F') {
                val -= ('A' - 10);
            } else
                return result;

            if (i > 0)
                result = result << 4;
            result += val;
        }
        return result;
    }

    public void setBoarderWidth(final String boarderWidth) {
        this.mBoarderWidth = getValue(boarderWidth);
    }

    public void setBoarderColor(final String boarderColor) {
        this.mBoarderColor = hexToInteger(boarderColor);
    }

    public int getBoarderColor() {
        return mBoarderColor;
    }

    public void setBoarderColor(int boarderColor) {
        this.mBoarderColor = boarderColor;
    }

    public float getBoarderWidth() {
        return mBoarderWidth;
    }

    public void setBoarderWidth(float boarderWidth) {
        this.mBoarderWidth = boarderWidth;
    }
}
