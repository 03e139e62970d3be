/*
 * Draws the input through a vertex shader that applies the input sprite's own texture matrix and
 * vertex matrix, paired with the default pass-through fragment shader. Both shaders are built from
 * in-code source arrays, not asset files.
 */
package com.navercorp.android.vgx.lib.filter;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vgx.lib.VgxSprite;
import com.navercorp.android.vgx.lib.resource.manager.VgxResourceManager;

import java.util.Map;

public class VgxExternalTransformFilter extends VgxFilter {
    private int textureMatrixHandle = -1;
    private int vertexMatrixHandle = -1;

    public VgxExternalTransformFilter() {
        this.filterName = "ExternalTransform";
    }

    @Override
    protected void onProgramLinked() {
        super.onProgramLinked();
        textureMatrixHandle = this.getProgram().getUniformLocation("uTextureMatrix");
        vertexMatrixHandle = this.getProgram().getUniformLocation("uVertexMatrix");

    }
    @Override
    protected void onPreDraw(VgxSprite outputSprite, Map<Integer, VgxSprite> sprites, Rect croppedRect) {
        super.onPreDraw(outputSprite, sprites, croppedRect);

        // An empty map yields null here and the size check skips the uploads. A non-empty map must
        // still contain key 0.
        VgxSprite inputSprite = sprites.get(0);
        if(sprites.size() > 0)
        {
            // The handles are not checked. Under OpenGL ES, a location of -1 makes
            // glUniformMatrix4fv a silent no-op. Both matrices are uploaded as column-major 4x4
            // arrays, with transpose set to false.
            GLES20.glUniformMatrix4fv(textureMatrixHandle, 1, false, inputSprite.getTextureMatrix(), 0);
            GLES20.glUniformMatrix4fv(vertexMatrixHandle, 1, false, inputSprite.getVertexMatrix(), 0);
        }
    }
    @Override
    public void create(VgxResourceManager resourceManager) {
        super.createProgram(resourceManager, TransformFilter.transformVertexShaderSources, VgxDefaultShaders.defaultFragmentShaderSources);
    }
}
