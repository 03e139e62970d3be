package com.navercorp.android.vgx.lib;

/** The vgx view's scale types, by which a VgxRenderer fits its source into the output. */
public class VgxGLTextureView {

    public enum ScaleType {
        MATRIX,
        CENTER,
        CENTER_CROP,
        CENTER_INSIDE,
        FIT_START,
        FIT_CENTER,
        FIT_END,
        FIT_XY
    }
}
