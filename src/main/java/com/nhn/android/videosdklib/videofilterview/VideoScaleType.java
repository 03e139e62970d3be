/*
 * Lists three scaling modes for the filtered video view.
 */
package com.nhn.android.videosdklib.videofilterview;

public enum VideoScaleType {
    FIT_CENTER,
    FIT_XY,
    CENTER_CROP,
}
