/*
 * Frame wrapping a texture with a timestamp, user data and an optional cleanup action. It calls
 * fenceSync on the texture when built and waitSync before handing out the texture or its handle
 * and before closing, then runs the cleanup action if one was given.
 */
package com.navercorp.vtech.filtergraph;

import android.util.Size;

import com.navercorp.vtech.vodsdk.renderengine.Texture;

public class TextureMediaFrame extends TextureMediaFrameBase {
    private final long ptsUs;
    private final Texture texture;
    private final Runnable closeFunc;
    private final Object userObject;

    /**
     * texture must be non-null, since fenceSync is called on it immediately.
     */
    public TextureMediaFrame(final Texture texture, final long ptsUs, final Object userObject, final Runnable closeFunc) {
        texture.fenceSync();
        this.ptsUs = ptsUs;
        this.texture = texture;
        this.userObject = userObject;
        this.closeFunc = closeFunc;
    }

    /**
     * If this MediaFrame implementation is using textures, then each instance will contain a handle to that texture
     *
     * @return the texture.
     */
    @Override
    public final Texture getTexture() {
        texture.waitSync();
        return texture;
    }

    @Override
    public final int getTextureHandle() {
        // Goes through getTexture so the handle is also read only after waitSync.
        final Texture texture = getTexture();
        return texture.getHandle();
    }

    @Override
    public Size getSize() {
        // Reads the size without calling waitSync.
        return new Size(texture.getWidth(), texture.getHeight());
    }

    @Override
    public void close() throws Exception {
        texture.waitSync();
        if (this.closeFunc != null) {
            this.closeFunc.run();
        }
    }

    @Override
    public long getPtsUs() {
        return ptsUs;
    }

    @Override
    public Object getUserData() {
        return userObject;
    }
}
