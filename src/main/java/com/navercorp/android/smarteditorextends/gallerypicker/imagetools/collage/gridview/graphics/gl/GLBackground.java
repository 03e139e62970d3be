/*
 * Covers a background rectangle with a grid of textured polygons by tiling one texture region
 * across it. setSize must run before setTexture, which reads the stored rectangle to size the grid
 * and rebuilds every tile. draw then renders the tiles row by row, and draws nothing before
 * setTexture because both counts start at zero.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.gl;

import android.graphics.Rect;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.CollageTextureRegion;

public class GLBackground {
    private Rect mBackgroundPos;
    
    private int mPatternCountX;
    private int mPatternCountY;
    private GLPolygon[][] mPattern;

    public void draw(GLDrawable gl) {
        for(int i=0; i<mPatternCountY; i++) {
            for(int j=0; j<mPatternCountX; j++) {
                mPattern[i][j].draw(gl);
            }
        }
    }

    public void setSize(Rect backgroundPos) {
        mBackgroundPos = backgroundPos;
    }

    public void setTexture(CollageTextureRegion textureRegion) {
        int textureWidth = textureRegion.mTexturePixelWidth;
        int textureHeight = textureRegion.mTexturePixelHeight;
        
        // Rounding up gives partial tiles a polygon too. A 500 pixel width with a 128 pixel
        // texture gives ceil(3.9) = 4 columns, and the last one ends at 512, past the edge.
        mPatternCountX = (int) Math.ceil((double)mBackgroundPos.width() / (double)textureWidth);
        mPatternCountY = (int) Math.ceil((double)mBackgroundPos.height() / (double)textureHeight);
        
        if(mPattern != null) {
            mPattern = null;
        }
        mPattern = new GLPolygon[mPatternCountY][mPatternCountX];
        
        for(int i=0; i<mPatternCountY; i++) {
            // Tiles start at 0,0, not at the rectangle's left and top; only its width and height
            // are used.
            float top = i * textureHeight;
            
            for(int j=0; j<mPatternCountX; j++) {
                mPattern[i][j] = new GLPolygon();
                
                float left = j * textureWidth;
                mPattern[i][j].setVertices(new float[] {
                        left, top, 0.0f,
                        left + textureWidth, top, 0.0f,
                        left + textureWidth, top + textureHeight, 0.0f,
                        left, top + textureHeight, 0.0f});
                mPattern[i][j].setTexture(textureRegion);
                mPattern[i][j].setColor(0xff19ff19);
                mPattern[i][j].enableBlendMode(false);
            }
        }
    }
}
