/*
 * Holds a built-in fragment shader as a {name, GLSL source} pair; the shader copies the texel of
 * uSampler0 at the interpolated coordinate unchanged.
 */
package com.navercorp.android.vgx.lib.filter;

public class VgxDefaultShaders {
    /** {name, GLSL}: samples uSampler0 at vTextureCoord. */
    public static final String[] defaultFragmentShaderSources = {
            "DEFAULT_PLAIN_FRAGMENT_SHADER",
            "precision mediump float;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "uniform sampler2D uSampler0;\n" +
                    "void main() {\n" +
                    "    gl_FragColor = texture2D(uSampler0, vTextureCoord);\n" +
                    "}"};
}
