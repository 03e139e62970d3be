/*
 * Holds a mutable rectangle as a float origin (x, y) plus width and height, and treats bottom() as
 * y + height. Point containment counts the edges as inside. The static intersect and combine write
 * their result into a caller-supplied dst rather than allocating, so dst may be reused across
 * calls.
 */
package com.navercorp.vtech.vodsdk.renderengine;

/**
 * Axis-aligned rectangle given by position and size.
 */
public class Rectangle {

    public float x, y, width, height;

    /**
     * empty() returns this same instance on every call, and its fields are public, so writing to
     * it changes what every caller sees.
     */
    private static final Rectangle EMPTY = new Rectangle();
    public Rectangle(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public Rectangle() {
        this(0, 0, 0, 0);
    }

    public Rectangle(float width, float height) {
        this(0, 0, width, height);
    }

    public Rectangle(final Rectangle copy) {
        this.set(copy);
    }

    public void set(final Rectangle r) {
        set(r.x, r.y, r.width, r.height);
    }

    public boolean contains(float x, float y, float width, float height) {
        // Only the top-left and bottom-right corners are tested; with non-negative sizes both
        // corners inside means the whole area is inside.
        return contains(x, y) && contains(x + width, y + height);
    }

    public boolean contains(final Rectangle r) {
        return this.contains(r.x, r.y, r.width, r.height);
    }

    public boolean intersects(final Rectangle r) {
        return this.intersects(r.x, r.y, r.width, r.height);
    }

    public static boolean intersect(final Rectangle r1, final Rectangle r2, Rectangle dst) {

        float x1 = Math.max(r1.x, r2.x);
        float x2 = Math.min(r1.right(), r2.right());

        // The overlap spans from the larger left edge to the smaller right edge, e.g. (0,0,10,10)
        // and (5,5,10,10) give x1=5, x2=10, y1=5, y2=10, so dst becomes (5,5,5,5); strict > makes
        // edge-touching rectangles return false.
        if (x2 > x1) {
            float y1 = Math.max(r1.y, r2.y);
            float y2 = Math.min(r1.bottom(), r2.bottom());
            if (y2 > y1) {
                dst.set(x1, y1, x2 - x1, y2 - y1);
                return true;
            }
        }
        // With no overlap dst is zeroed, so dst.isEmpty() is then true.
        dst.set(0, 0, 0, 0);
        return false;
    }

    public static void combine(final Rectangle r1, final Rectangle r2, Rectangle dst) {
        dst.x = Math.min(r1.x, r2.x);
        dst.y = Math.min(r1.y, r2.y);
        // The width runs from the new left edge to the farther right edge of the two inputs.
        dst.width = Math.max(r1.x + r1.width, r2.x + r2.width) - dst.x;
        dst.height = Math.max(r1.y + r1.height, r2.y + r2.height) - dst.y;
    }

    public boolean isEqual(final Rectangle r) {
        return this.x == r.x &&
        this.width == r.width &&
        this.y == r.y &&
        this.height == r.height;
    }

    public boolean isNotEqual(final Rectangle r) {
        return this.x != r.x ||
        this.width != r.width ||
        this.y != r.y ||
        this.height != r.height;
    }

    public static Rectangle empty() {
        return EMPTY;
    }

    public float bottom() {
        return y + height;
    }

    public boolean contains(float x, float y) {
        return x >= this.x &&
        x <= this.x + width &&
        y >= this.y &&
        y <= this.y + height;
    }

    public void inflate(float horizontalAmount, float verticalAmount) {
        x -= horizontalAmount;
        y -= verticalAmount;

        // Both opposite edges move outward, so each size grows by twice the amount; negative
        // amounts shrink it.
        width += 2 * horizontalAmount;
        height += 2 * verticalAmount;
    }

    public boolean intersects(float x, float y, float width, float height) {
        float xDifference = x - this.x;
        float yDifference = y - this.y;

        // Edges count as overlapping here: (0,0,10,10) against x=10 gives xDifference 10, which is
        // not > 10, so the result is true.
        return !(xDifference > this.width)
        && !(-xDifference > width)
        && !(yDifference > this.height)
        && !(-yDifference > height);
    }

    public boolean isEmpty() {
        // A zero-size rectangle at a non-zero position is not reported as empty.
        return x == 0
        && y == 0
        && width == 0
        && height == 0;
    }

    public float left() {
        return x;
    }

    public float right() {
        return x + width;
    }

    public void set(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float top() {
        return y;
    }
}
