package com.navercorp.vtech.filtergraph;

import android.util.Size;

import com.navercorp.vtech.vodsdk.renderengine.Texture;

/**
 * A media frame base type that is using OpenGL texture.
 *
 */
public abstract class TextureMediaFrameBase implements MediaFrame {

    /**
     * The presentation timestamp; a texture frame gives it here or as its timestamp.
     */
    @Override
    public long getPtsUs() {
        return getTimestamp();
    }

    /**
     * If this MediaFrame implementation is using textures to present its data,
     * then each instance will contain that texture.
     *
     * @return the texture of this frame.
     */
    public abstract Texture getTexture();

    /**
     * If this MediaFrame implementation is using textures to present its data,
     * then each instance will contain a handle to that texture.
     *
     * @return the texture handle.
     */
    public abstract int getTextureHandle();

    /**
     * If this MediaFrame implementation is using textures to present its data,
     * then each frame will have a size.
     *
     * @return the size of the texture in pixels.
     */
    public abstract Size getSize() ;
}
