/*
 * A mutable three-float vector for positions, directions and scales; add, subtract, scale and
 * normalize change this vector in place, and each static factory returns a new one.
 */
package com.navercorp.vtech.vodsdk.renderengine;

public class Vector3 {
    public float x;
    public float y;
    public float z;

    public Vector3() {
    }

    public Vector3(float x, float y, float z) {
        set(x, y, z);
    }

    public Vector3(final Vector3 copy) {
        set(copy);
    }

    public static Vector3 one() {
        return new Vector3(1f, 1f, 1f);
    }

    public static Vector3 unitX() {
        return new Vector3(1f, 0f, 0f);
    }

    public static Vector3 unitY() {
        return new Vector3(0f, 1f, 0f);
    }

    public static Vector3 unitZ() {
        return new Vector3(0f, 0f, 1f);
    }

    public void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void set(final Vector3 v) {
        set(v.x, v.y, v.z);
    }

    public void add(final Vector3 v) {
        set(x + v.x, y + v.y, z + v.z);
    }

    public void subtract(final Vector3 v) {
        set(x - v.x, y - v.y, z - v.z);
    }

    public void scale(float factor) {
        set(x * factor, y * factor, z * factor);
    }

    public float length() {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    /**
     * A zero-length vector is left as it is instead of being divided by zero; returns this so
     * calls can chain.
     */
    public Vector3 normalize() {
        float n = length();
        if (n > 0f) {
            scale(1f / n);
        }
        return this;
    }

    /**
     * Exact float comparison: true only when all three components are exactly 1.
     */
    public boolean isOne() {
        return x == 1f && y == 1f && z == 1f;
    }

    @Override
    public String toString() {
        return "Vector3(" + x + ", " + y + ", " + z + ")";
    }
}
