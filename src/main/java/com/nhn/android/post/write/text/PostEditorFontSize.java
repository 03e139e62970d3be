/*
 * Pairs each editor font size in points with a second dp-based size and maps stored values back to
 * a constant, with SIZE_13 as the fallback. Both lookups scan values() in declaration order and
 * return the first match.
 */
package com.nhn.android.post.write.text;

public enum PostEditorFontSize {
    SIZE_11(11, 15),
    SIZE_13(13, 16),
    SIZE_14(14, 19),
    SIZE_17(17, 23),
    SIZE_20(20, 27),
    SIZE_30(30, 40),
    SIZE_10(10, 15),
    SIZE_34(34, 40);

    private int sizePt;
    private int sizeXdpi;

    private PostEditorFontSize(int sizePt, int sizeXdpi) {
        this.sizePt = sizePt;
        this.sizeXdpi = sizeXdpi;
    }

    /**
     * Only the first six sizes are returned, in ascending order; SIZE_10 and SIZE_34 are left out.
     */
    public static int[] getFontXdpiDpSizes() {
        return new int[] { SIZE_11.getSizeXdpi(), SIZE_13.getSizeXdpi(), SIZE_14.getSizeXdpi(), SIZE_17.getSizeXdpi(),
                SIZE_20.getSizeXdpi(), SIZE_30.getSizeXdpi() };
    }

    /**
     * Zero and unmatched input both give SIZE_13, e.g. findFromPt(12) returns SIZE_13.
     */
    public static PostEditorFontSize findFromPt(int sizePt) {
        if (sizePt == 0) {
            return SIZE_13;
        }

        for (PostEditorFontSize postEditorFontSize : values()) {
            if (postEditorFontSize.getSizePt() == sizePt) {
                return postEditorFontSize;
            }
        }

        return SIZE_13;
    }

    public static PostEditorFontSize findFromXdpiDp(int fontSizeXdpi) {
        if (fontSizeXdpi == 0) {
            return SIZE_13;
        }

        // SIZE_11 and SIZE_10 share 15, and SIZE_30 and SIZE_34 share 40, so 15 resolves to
        // SIZE_11 and 40 to SIZE_30 by declaration order.
        for (PostEditorFontSize postEditorFontSize : values()) {
            if (postEditorFontSize.getSizeXdpi() == fontSizeXdpi) {
                return postEditorFontSize;
            }
        }

        return SIZE_13;
    }

    public int getSizePt() {
        return sizePt;
    }

    public int getSizeXdpi() {
        return sizeXdpi;
    }

    public boolean isDefault() {
        return this == SIZE_13;
    }
}
