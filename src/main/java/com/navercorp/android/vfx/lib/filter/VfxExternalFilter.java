/*
 * Draws a GL_OES_EGL_image_external texture, such as a SurfaceTexture frame, with the default
 * vertex shader, copying each texel unchanged.
 */
package com.navercorp.android.vfx.lib.filter;

import com.navercorp.android.vfx.lib.VfxContext;

public class VfxExternalFilter extends VfxFilter {

    /**
     * samplerExternalOES needs the extension directive before any other shader code; a plain
     * sampler2D cannot read external textures.
     */
    public static final String[] DEFAULT_EXTERNAL_FRAGMENT_SHADER_SOURCE = new String[] {
            "DEFAULT_EXTERNAL_FRAGMENT_SHADER",
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform samplerExternalOES uSampler0;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(uSampler0, vTextureCoord);\n" +
            "}"
    };

    public VfxExternalFilter() {
        mFilterName = "External";
    }

    @Override
    public void create(VfxContext vfxContext) {
        create(vfxContext,DEFAULT_VERTEX_SHADER_SOURCE,DEFAULT_EXTERNAL_FRAGMENT_SHADER_SOURCE);
    }
}
