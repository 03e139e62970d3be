package com.navercorp.vtech.vodsdk.gles;

/** Identity texture transforms for drawing a texture as it is. */
public final class DefaultQuad {
    public static final float[] INSTANCE = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    public static final float[] DEFAULT = INSTANCE;
    public static final float[] DEFAULT_TRANSFORM = INSTANCE;
    public static final float[] QUAD = INSTANCE;
    public static final float[] FULL_FRAME = INSTANCE;

    private DefaultQuad() {
    }
}
