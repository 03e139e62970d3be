/*
 * Draws an external texture through the transform vertex shader, applying the texture and vertex
 * matrices carried by input sprite 0. Locations are found in onCreate, and both matrices are
 * uploaded on every draw, so the sprite's current matrices are always used.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

public class VfxExternalTransformFilter extends VfxFilter {

    private int mTextureMatrixLoc = -1;
    private int mVertexMatrixLoc = -1;

    public VfxExternalTransformFilter() {
        mFilterName = "ExternalTransform";
    }

    @Override
    public void create(VfxContext vfxContext) {
        create(vfxContext, VfxTransformFilter.DEFAULT_TRANSFORM_VERTEX_SHADER_SOURCE, VfxExternalFilter.DEFAULT_EXTERNAL_FRAGMENT_SHADER_SOURCE);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mTextureMatrixLoc = getProgram().getUniformLocation("uTextureMatrix");
        mVertexMatrixLoc = getProgram().getUniformLocation("uVertexMatrix");
    }

    @Override
    protected void onPreDrawArrays(VfxSprite canvas,
                                   final Map<Integer, VfxSprite> input, Rect roi) {
        super.onPreDrawArrays(canvas, input, roi);
        final VfxSprite sprite0 = input.get(0);
        // Nothing is uploaded when the input map is empty. OpenGL ES 2.0 requires transpose to be
        // false, so each matrix is read as 16 column-major floats from offset 0.
        if (input.size() > 0) {
            GLES20.glUniformMatrix4fv(mTextureMatrixLoc, 1, false, sprite0.getTextureMatrix(), 0);
            GLES20.glUniformMatrix4fv(mVertexMatrixLoc, 1, false, sprite0.getVertexMatrix(), 0);
        }
    }
}
