/*
 * A mutable 2D float vector with public x and y, offering in-place arithmetic, static forms that
 * write into a caller-supplied dst, and shared constant vectors. Most instance methods change this
 * vector, while distance, dot, length and angle only read it.
 */
package com.navercorp.vtech.vodsdk.renderengine;

public class Vector2 {

    public float x;

    public float y;

    public Vector2() {
        this(0.0f, 0.0f);
    }

    public Vector2(float x, float y) {

        this.x = x;
        this.y = y;
    }

    /**
     * Rejects any array whose length is not exactly 2; set(float[]) repeats the same check.
     */
    public Vector2(final float[] array) {

        if (array.length != 2) {
            throw new IllegalArgumentException("The length of float array MUST be 2");
        }
        this.set(array);
    }

    /**
     * Builds the vector from p1 to p2, that is p2 - p1: p1 (1,2) and p2 (4,6) give (3,4).
     */
    public Vector2(final Vector2 p1, final Vector2 p2) {

        this.set(p1, p2);
    }

    public Vector2(final Vector2 copy) {

        this.set(copy);
    }

    /**
     * Returns the unsigned angle in radians, from 0 to π, via atan2 of the absolute cross product
     * over the dot product: (1,0) and (0,1) give cross 1 and dot 0, so π/2. The 1e-37 term keeps
     * the first argument above zero.
     */
    public static float angle(final Vector2 v1, final Vector2 v2) {

        float dx = v1.x * v2.y - v1.y * v2.x;
        float dy = v1.x * v2.x + v1.y * v2.y;

        return (float) Math.atan2(Math.abs(dx) + 1e-37, dy);
    }

    public void add(final Vector2 v) {

        this.x += v.x;
        this.y += v.y;
    }

    public static void add(final Vector2 v1, final Vector2 v2, Vector2 dst) {

        dst.x = v1.x + v2.x;
        dst.y = v1.y + v2.y;
    }

    /**
     * min may equal max on an axis but must not exceed it, or IllegalArgumentException is thrown
     * before anything changes.
     */
    public void clamp(final Vector2 min, final Vector2 max) {

        if (min.x > max.x || min.y > max.y)
            throw new IllegalArgumentException("All values of 'min' MUST be less than 'max'.");

        if (this.x < min.x)
            this.x = min.x;
        if (this.x > max.x)
            this.x = max.x;
        if (this.y < min.y)
            this.y = min.y;
        if (this.y > max.y)
            this.y = max.y;
    }

    /**
     * dst may be v itself, because each component of v is read before or as it is written.
     */
    public static void clamp(final Vector2 v, final Vector2 min, final Vector2 max, Vector2 dst) {

        if (min.x > max.x || min.y > max.y)
            throw new IllegalArgumentException("All values of 'min' MUST be less than 'max'.");

        // Clamp the x value.
        dst.x = v.x;
        if (v.x < min.x)
            dst.x = min.x;
        if (dst.x > max.x)
            dst.x = max.x;

        // Clamp the y value.
        dst.y = v.y;
        if (v.y < min.y)
            dst.y = min.y;
        if (dst.y > max.y)
            dst.y = max.y;
    }

    public float distance(final Vector2 v) {

        float dx = v.x - this.x;
        float dy = v.y - this.y;

        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Skips the square root, so it is the cheaper choice for comparing distances.
     */
    public float distanceSquared(final Vector2 v) {

        float dx = v.x - this.x;
        float dy = v.y - this.y;

        return (dx * dx + dy * dy);
    }

    public float dot(final Vector2 v) {

        return (this.x * v.x + this.y * v.y);
    }

    public static float dot(final Vector2 v1, final Vector2 v2) {

        return (v1.x * v2.x + v1.y * v2.y);
    }

    public float length() {

        return (float) Math.sqrt(this.x * this.x + this.y * this.y);
    }

    public Vector2 normalize() {

        normalize(this);
        return this;
    }

    /**
     * Writes the unit vector into dst, leaving this unchanged unless dst is this. A squared length
     * of exactly 1 returns early, and a length below 2e-37, including the zero vector, leaves dst
     * as a plain copy instead of dividing by zero.
     */
    public void normalize(Vector2 dst) {

        if (dst != this) {
            dst.x = this.x;
            dst.y = this.y;
        }

        float n = this.x * this.x + this.y * this.y;
        // Already normalized.
        if (n == 1.0f) {
            return;
        }

        n = (float) Math.sqrt(n);
        // Too close to zero.
        if (n < 2e-37) {
            return;
        }

        n = 1.0f / n;
        dst.x *= n;
        dst.y *= n;
    }

    public void scale(final Vector2 scale) {

        this.x *= scale.x;
        this.y *= scale.y;
    }

    /**
     * Rotates about point by angle radians, counterclockwise for positive angles with y up: (2,1)
     * about (1,1) by π/2 gives offset (1,0) turned to (0,1), so (1,2). The zero-point branch is
     * the same formula without the offsets.
     */
    public void rotate(final Vector2 point, float angle) {

        double angleDouble = angle;

        float sinAngle = (float) Math.sin(angleDouble);
        float cosAngle = (float) Math.cos(angleDouble);

        if (point.isZero()) {
            float x = this.x * cosAngle - this.y * sinAngle;
            float y = this.y * cosAngle + this.x * sinAngle;
            this.y = y;
            this.x = x;
        } else {
            float x = (this.x - point.x) * cosAngle - (this.y - point.y) * sinAngle + point.x;
            float y = (this.x - point.x) * sinAngle + (this.y - point.y) * cosAngle + point.y;

            this.x = x;
            this.y = y;
        }
    }

    public void set(final float[] array) {

        if (array.length != 2)
            throw new IllegalArgumentException("The length of float array MUST be 2");

        this.x = array[0];
        this.y = array[1];
    }

    public void set(float x, float y) {

        this.x = x;
        this.y = y;
    }

    public void set(final Vector2 v) {

        this.x = v.x;
        this.y = v.y;
    }

    public void set(final Vector2 p1, final Vector2 p2) {

        this.x = p2.x - p1.x;
        this.y = p2.y - p1.y;
    }

    public void subtract(final Vector2 v) {

        this.x -= v.x;
        this.y -= v.y;
    }

    public static void subtract(final Vector2 v1, final Vector2 v2, Vector2 dst) {

        dst.x = v1.x - v2.x;
        dst.y = v1.y - v2.y;
    }

    /**
     * Moves a fraction elapsedTime / (elapsedTime + responseTime) of the way to target: from (0,0)
     * toward (4,0) with 1 and 3 the fraction is 0.25, giving (1,0). A non-positive elapsedTime
     * leaves the vector unchanged.
     */
    public void smooth(final Vector2 target, float elapsedTime, float responseTime) {

        if (elapsedTime > 0) {
            Vector2 v = new Vector2(target);
            v.subtract(this);
            v.scale(elapsedTime / (elapsedTime + responseTime));
            this.add(v);
        }
    }

    /**
     * Shared instances returned by the static getters below; since x and y are public, changing a
     * returned vector changes it for every caller, so treat them as read-only.
     */
    private static final Vector2 ZERO = new Vector2(0.0f, 0.0f);
    private static final Vector2 ONE = new Vector2(1.0f, 1.0f);
    private static final Vector2 UNIT_X = new Vector2(1.0f, 0.0f);
    private static final Vector2 UNIT_Y = new Vector2(0.0f, 1.0f);

    public static Vector2 one() {
        return ONE;
    }

    public static Vector2 unitX() {
        return UNIT_X;
    }

    public static Vector2 unitY() {
        return UNIT_Y;
    }

    public static Vector2 zero() {
        return ZERO;
    }

    /**
     * Exact float comparison, as in isZero, so a value that is only close to one does not count.
     */
    public boolean isOne() {

        return (this.x == 1.0f && this.y == 1.0f);
    }

    public boolean isZero() {

        return (this.x == 0.0f && this.y == 0.0f);
    }

    public float lengthSquared() {

        return (this.x * this.x + this.y * this.y);
    }

    public void negate() {

        this.x = -this.x;
        this.y = -this.y;
    }

    public void scale(float scalar) {

        this.x *= scalar;
        this.y *= scalar;
    }
}
