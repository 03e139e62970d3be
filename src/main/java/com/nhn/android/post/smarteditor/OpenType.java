/*
 * Maps the numeric open-type codes 0, 1 and 10 to enum constants, each paired with the string
 * resource for its label; the series-close and close constants share one label.
 */
package com.nhn.android.post.smarteditor;

import com.nhn.android.post.R;

public enum OpenType {
    OPEN_TYPE_ALL(0, R.string.post_editor_meta_info_open_all),
    OPEN_TYPE_SERIES_CLOSE(1, R.string.post_editor_meta_info_close),
    OPEN_TYPE_CLOSE(10, R.string.post_editor_meta_info_close);

    private final int openType;
    private final int opentypeID;

    OpenType(int openType, int opentypeID) {
        this.openType = openType;
        this.opentypeID = opentypeID;
    }

    /**
     * Scans values() for the matching code; any other number, such as 5, falls back to
     * OPEN_TYPE_ALL instead of null.
     */
    public static OpenType getOpenType(Integer openTypeNumber) {
        for (OpenType openType : values()) {
            if (openTypeNumber == openType.getOpenType()) {
                return openType;
            }
        }

        return OPEN_TYPE_ALL;
    }

    public static boolean isOpenTypeAll(int openType) {
        return openType == OPEN_TYPE_ALL.getOpenType();
    }

    public int getOpenType() {
        return openType;
    }

    public int getOpenTypeStringID() {
        return this.opentypeID;
    }
}
