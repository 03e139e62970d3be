package com.navercorp.vtech.vodsdk.renderengine;

/**
 * Sprite is a bunch of small textures to be animated in the drawing session.
 */
public abstract class Sprite {

    /**
     * Kind of sprite.
     */
    public enum Type {
        SEQUENCE,
        TILED,
    }

    /**
     * Four (u, v) pairs, one per corner.
     */
    public static final int TEX_COORD_SIZE = 8;
    /**
     * Flags are bits. Combine them with |, so both flips are 3.
     */
    public static final int FLIP_NONE = 0;
    public static final int FLIP_VERTICAL = 1;
    public static final int FLIP_HORIZONTAL = 2;

    /**
     * -1 means the size is not known yet. Subclasses set it.
     */
    private float width = -1f;
    private float height = -1f;

    private int frameCount;
    private int flipFlags;

    protected Sprite() {
    }

    protected void setWidth(float width) {
        this.width = width;
    }

    protected void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    /**
     * True only when every bit of flag is set, so FLIP_NONE always matches.
     */
    protected boolean hasFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }

    protected void setHeight(float height) {
        this.height = height;
    }

    protected void setFlipFlags(int flipFlags) {
        this.flipFlags = flipFlags;
    }

    /**
     * Returns the width / height aspect ratio of the frames.
     */
    public float getAspectRatio() {
        // Before the size is known this is -1 / -1 = 1. A zero height gives infinity or NaN.
        return width / height;
    }

    public abstract Type getType();

    public int getFlipFlags() {
        return flipFlags;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public abstract Texture getTexture(int index, float[] outTexcoords);

    /**
     * Returns frame width, or -1 if not known yet.
     */
    public float getWidth() {
        return width;
    }

    /**
     * Returns frame height, or -1 if not known yet.
     */
    public float getHeight() {
        return height;
    }

    public abstract void release();

    /**
     * Lays out the frames once the texture and the frame size are known; a sprite whose frames
     * need no layout keeps this empty body.
     */
    protected void computeFrames() {
    }
}
