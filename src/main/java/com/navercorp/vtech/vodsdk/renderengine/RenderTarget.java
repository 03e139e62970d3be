package com.navercorp.vtech.vodsdk.renderengine;

/**
 * {@link RenderTarget} is a wrapper of off-screen rendering facility. RenderTarget
 * class is used as a drawing surface in this render engine concept i.e. draw objects
 * draws themselves to a RenderTarget rather than draw directly to SurfaceTexture.
 * <p/>
 * <p/>
 * Once created, a RenderTarget can be used as a drawing target or as the texture
 * provider for drawing other objects.
 */
public final class RenderTarget {

    private static final String TAG = "RenderTarget";

    private Texture texture;

    /**
     * Creates {@link RenderTarget} for drawing onto with an RGBA texture.
     * <p/>
     * This method requires that a GL context is current on the calling thread.
     *
     * @param width  in pixel of render target.
     * @param height in pixel of render target.
     * @return new RenderTarget object having a new GL texture, or null if the texture
     * could not be created.
     */
    public static RenderTarget create(int width, int height) {
        return create(width, height, Texture.Format.RGBA);
    }

    /**
     * Creates {@link RenderTarget} for drawing onto.
     * <p/>
     * This method requires that a GL context is current on the calling thread.
     * RenderTarget ownes a new GL texture.
     *
     * @param format of pixels in this render target's texture.
     * @return new RenderTarget object, or null if the texture could not be created.
     */
    public static RenderTarget create(int width, int height, Texture.Format format) {
        // Passes no pixel data to Texture.create().
        Texture texture = Texture.create(format, width, height, null);
        if (texture == null) {
            return null;
        }
        return create(texture);
    }

    /**
     * The texture becomes owned by this target, and release() releases it.
     */
    public static RenderTarget create(Texture texture) {
        RenderTarget renderTarget = new RenderTarget();
        renderTarget.texture = texture;
        return renderTarget;
    }

    // Avoid instantiation.
    private RenderTarget() {
    }

    /**
     * The client must call the release() method when it is done with the
     * RenderTarget. This releases the underlying texture.
     */
    public void release() {
        // Releases the texture that getTexture() hands out, so holders of it must stop using it.
        texture.release();
    }

    public int getWidth() {
        return texture.getWidth();
    }

    public int getHeight() {
        return texture.getHeight();
    }

    /**
     * Still owned by this target, so callers must not release it themselves.
     */
    public Texture getTexture() {
        return texture;
    }
}
