/*
 * Maps the viewer mode to the int code that is stored in intents, and maps it back again. find
 * returns the constant with that code, and any unknown code, such as 5, falls back to TYPE_INAPP.
 */
package com.nhn.android.post.viewer;

public enum MugViewerViewType {
    TYPE_INAPP(0), TYPE_APP_PREVIEW(1);

    private int viewType;
    MugViewerViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * A linear scan over both constants, which is enough for a two-value enum.
     */
    public static MugViewerViewType find(int viewType) {
        for(MugViewerViewType type : MugViewerViewType.values()) {
            if(type.getViewType() == viewType) {
                return type;
            }
        }

        return getDefaultType();
    }


    public static MugViewerViewType getDefaultType() {
        return TYPE_INAPP;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isPreview() {
        return this == TYPE_APP_PREVIEW;
    }

    public boolean isInApp() {
        return this == TYPE_INAPP;
    }

}
