package com.navercorp.vtech.vodsdk.gles;

public final class GlConstants {
    /** Identity, column-major. */
    public static final float[] BASE_MATRIX = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    private GlConstants() {
    }
}
