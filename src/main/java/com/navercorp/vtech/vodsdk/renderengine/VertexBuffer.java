/*
 * Pairs a GL buffer handle with its bind target; Target maps ARRAY and ELEMENT to the GLES20
 * buffer constants.
 */
package com.navercorp.vtech.vodsdk.renderengine;

import android.opengl.GLES20;

/** A GL buffer object holding vertex data or indices. */
public class VertexBuffer {
    public enum Target {
        ARRAY(GLES20.GL_ARRAY_BUFFER), ELEMENT(GLES20.GL_ELEMENT_ARRAY_BUFFER);

        private final int value;

        Target(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final Target target;
    /**
     * Only stored: this class neither creates nor deletes the GL buffer.
     */
    private final int handle;

    public VertexBuffer(Target target, int handle) {
        this.target = target;
        this.handle = handle;
    }

    public Target getTarget() {
        return target;
    }

    public int getHandle() {
        return handle;
    }
}
