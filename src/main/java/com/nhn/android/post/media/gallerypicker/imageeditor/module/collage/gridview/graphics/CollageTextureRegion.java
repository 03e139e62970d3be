/*
 * Immutable rectangle inside a texture, stored as fractions of the texture's size plus its pixel
 * size. Both constructors compute the same values, one from a Rect and one from an origin and a
 * size.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics;

import android.graphics.Rect;

public class CollageTextureRegion {
    public final CollageTexture<?> mTexture;

    public final float mTextureStartPosX;
    public final float mTextureStartPosY;
    public final float mTextureEndPosX;
    public final float mTextureEndPosY;
    public final int mTexturePixelWidth;
    public final int mTexturePixelHeight;

    public CollageTextureRegion(CollageTexture<?> texture, Rect region) {
        Rect textureSize = texture.getTextureSize();
        this.mTexture = texture;
        // Example: a 200x100 texture with region left 50, top 25, width 100 and height 50 gives
        // start (0.25, 0.25), end (0.75, 0.75) and pixel size 100x50. A texture of size 0 makes
        // these divisions yield infinity or NaN.
        mTextureStartPosX = region.left / (float) textureSize.width();
        mTextureStartPosY = region.top / (float) textureSize.height();
        mTextureEndPosX = (region.left + region.width()) / (float)textureSize.width();
        mTextureEndPosY = (region.top + region.height()) / (float)textureSize.height();
        mTexturePixelWidth = region.width();
        mTexturePixelHeight = region.height();
    }

    public CollageTextureRegion(CollageTexture<?> texture, int startPositionX, int startPositionY, int textureFrameWidth, int textureFrameHeight) {
        Rect textureSize = texture.getTextureSize();
        this.mTexture = texture;
        mTextureStartPosX = startPositionX / (float)textureSize.width();
        mTextureStartPosY = startPositionY / (float)textureSize.height();
        mTextureEndPosX = (startPositionX + textureFrameWidth) / (float)textureSize.width();
        mTextureEndPosY = (startPositionY + textureFrameHeight) / (float)textureSize.height();
        mTexturePixelWidth = textureFrameWidth;
        mTexturePixelHeight = textureFrameHeight;
    }

    /**
     * Disposes the whole underlying texture, so any other region built on that texture loses it
     * too.
     */
    public void dispose() {
        if(mTexture != null)
            mTexture.dispose();
    }
}
