/*
 * Cuts a single texture laid out as a grid of equal tiles into animation frames. The factories
 * load or take the texture, work out the tile size or the grid, check them and precompute a pixel
 * rectangle and a texture-coordinate box for each frame, filled row by row from the top-left tile.
 * getTexture turns one frame's box into four s,t pairs, swapped according to the flip flags, and
 * returns the shared texture. release frees that texture.
 */
package com.navercorp.vtech.vodsdk.renderengine;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;

public class TiledSprite extends Sprite {
    private static final String TAG = TiledSprite.class.getSimpleName();
    
    private Texture texture;
    private Rectangle[] frameRects;
    /**
     * Four floats per frame: left s, top t, right s, bottom t, with t measured upward from the
     * bottom edge.
     */
    private float[] texCoords;
    
    private TiledSprite() {
    }
    
    @Override
    public Type getType() {
        return Type.TILED;
    }

    public static Sprite createFromFilePath(final AssetManager assetManager, final String path, final int columns , final int rows, final int frameCount) {
    	return createFromFilePath(assetManager, path, columns, rows, frameCount, 0);
    }

    /**
     * A null assetManager means path is a filesystem path; a load failure is logged and gives
     * null.
     */
    public static Sprite createFromFilePath(final AssetManager assetManager, final String path, final int columns , final int rows, final int frameCount, final int flipFlags) {
    	Texture tex = null;
    	try {
            if(assetManager == null)
                tex = Texture.create(path);
            else
            	tex = Texture.create(assetManager, path);
        } catch (IOException ex) {
            Log.e(TAG, "Fail to create texture from " + path);
            return null;
        }
        return createByDimension(tex, columns, rows, frameCount, flipFlags);
    }

    public static Sprite createFromFilePath(final AssetManager assetManager, final String path, final int columns , final int rows) {
    	// Uses every tile of the grid as a frame.
    	return createFromFilePath(assetManager, path, columns, rows, columns * rows, 0);
    }
    
    /**
     * Tile size is the texture size divided by the grid, as a float: a 512-wide texture in 3
     * columns gives tiles 170.67 pixels wide.
     */
    public static Sprite createByDimension(final Texture texture, final int columns , final int rows, final int frameCount) {
        float width = (float) texture.getWidth() / columns;
        float height = (float) texture.getHeight() / rows;
        return createBySize(texture, width, height, frameCount, 0);
	}
    
    public static Sprite createByDimension(final Texture texture, final int columns , final int rows, final int frameCount, final int flipFlags) {
        float width = (float) texture.getWidth() / columns;
        float height = (float) texture.getHeight() / rows;
        return createBySize(texture, width, height, frameCount, flipFlags);
    }
    
    public static Sprite createByDimension(final Texture texture, final int columns , final int rows) {
        float width = (float) texture.getWidth() / columns;
        float height = (float) texture.getHeight() / rows;
        int frameCount = columns * rows;
        return createBySize(texture, width, height, frameCount, 0);
    }
    
    /**
     * The grid comes from the tile size cut to an integer: 300 wide with width 100.5 gives 300 /
     * 100 = 3 columns.
     */
    public static Sprite createBySize(final Texture texture, final float width, final float height) {
    	int columns = texture.getWidth() / (int) (width);
    	int rows = texture.getHeight() / (int) (height);
    	int frameCount = columns *rows;
    	return createBySize(texture, width, height, frameCount, 0);
    }
   
    /**
     * Bad sizes or frame counts give null rather than an exception.
     */
    public static Sprite createBySize(final Texture texture, final float width, final float height, final int frameCount, final int flipFlags) {
        if (width <= 0 || height <= 0) {
            Log.e(TAG, "width <= 0 || height <= 0");
            return null;
        } else if (frameCount <= 0) {
            Log.e(TAG, "frameCount <= 0");
            return null;
        }
        
        TiledSprite sprite = new TiledSprite();
        sprite.texture = texture;
        sprite.setWidth(width);
        sprite.setHeight(height);
        sprite.setFrameCount(frameCount);
        sprite.setFlipFlags(flipFlags);

        sprite.frameRects = new Rectangle[frameCount];
        // One rectangle and four coordinates per frame, both filled by computeFrames.
        sprite.texCoords = new float[frameCount * 4];
        
        sprite.computeFrames();
        return sprite;
    }
    
    @Override
    protected void computeFrames() {
        computeRects(texture.getWidth(), texture.getHeight(), getWidth(), getHeight(),
                getFrameCount(), frameRects);
        computeTexCoords(texture.getWidth(), texture.getHeight(),
                getFrameCount(), frameRects, texCoords);
    }
    
    private void computeRects(final int texWidth, final int texHeight,
            final float width, final float height, final int frameCount,
            final Rectangle[] outRects) {
        // frameCount must not exceed col * row, or the later entries of outRects stay null.
        final int col = (int) (texWidth / width);
        final int row = (int) (texHeight / height);
        int n = 0;

        for (int y = 0; y < row; y++) {
            int pixelY = (int) (y * height);

            for (int x = 0; x < col; x++) {
                // Row-major index: tile x of row y is frame x + y * col.
                outRects[x + y * col] = new Rectangle((int) (x * width), pixelY, width, height);
                
                if (++n == frameCount) {
                    break;
                }
            }
            if (n == frameCount) {
                break;
            }
        }
    }
    
    private void computeTexCoords(final int texWidth, final int texHeight,
            final int frameCount, final Rectangle[] rects,
            final float[] outTexcoords) {
        // Example: a 512 x 256 texture of 128 x 128 tiles, with frame 5 at pixel (128, 128), gives
        // s 0.25 to 0.5 and t 0.5 down to 0.0.
        final float ws = 1.0f / texWidth;
        final float hs = 1.0f / texHeight;
        
        for (int i = 0; i < frameCount; ++i) {
            outTexcoords[i * 4 + 0] = rects[i].x * ws;
            outTexcoords[i * 4 + 1] = 1 - rects[i].y * hs;
            outTexcoords[i * 4 + 2] = outTexcoords[i * 4 + 0] + rects[i].width * ws;
            outTexcoords[i * 4 + 3] = outTexcoords[i * 4 + 1] - rects[i].height * hs;
        }
    }

    @Override
    public Texture getTexture(final int frameIndex, final float[] outTexcoords) {
        fillTexCoords(frameIndex, outTexcoords);
        return texture;
    }
    
    @Override
    public void release() {
        // Texture.release does nothing once its handle is 0, so repeated calls free the texture
        // only once.
        if (texture != null) {
            texture.release();
        }
    }

    private void fillTexCoords(final int frameIndex, final float[] outTexcoords) {
        if (frameIndex >= getFrameCount()) {
            throw new IllegalArgumentException("frameIndex >= frameCount");
        }
        
        float s1 = texCoords[frameIndex * 4 + 0];
        float s2 = texCoords[frameIndex * 4 + 2];
        float t1 = texCoords[frameIndex * 4 + 1];
        float t2 = texCoords[frameIndex * 4 + 3];
        
        // flag 2 mirrors the s coordinates
        if (hasFlag(getFlipFlags(), 2)) {
            // Mirrors about the centre of the tile: a frame spanning s 0.0–0.25 reads 0.25–0.0.
            float s = s1;
            s1 = s2;
            s2 = s;
        }
        
        // flag 1 mirrors the t coordinates
        if (hasFlag(getFlipFlags(), 1)) {
            float t = t1;
            t1 = t2;
            t2 = t;
        }
        
        // Unflipped, the pairs come out as (left, bottom), (right, bottom), (left, top), (right,
        // top), since t2 is the lower t; the flips swap the ends before this step.
        outTexcoords[0] = s1;
        outTexcoords[1] = t2;
        outTexcoords[2] = s2;
        outTexcoords[3] = t2;
        outTexcoords[4] = s1;
        outTexcoords[5] = t1;
        outTexcoords[6] = s2;
        outTexcoords[7] = t1;
    }
}
