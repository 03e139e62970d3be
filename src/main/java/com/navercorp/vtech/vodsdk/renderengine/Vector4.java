/*
 * A mutable four-float vector with public fields; one() returns a new instance with all four set
 * to 1.
 */
package com.navercorp.vtech.vodsdk.renderengine;

public class Vector4 {
    public float x;
    public float y;
    public float z;
    public float w;

    public Vector4() {
    }

    public Vector4(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    public static Vector4 one() {
        return new Vector4(1f, 1f, 1f, 1f);
    }
}
