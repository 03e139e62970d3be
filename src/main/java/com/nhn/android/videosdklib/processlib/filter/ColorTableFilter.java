/*
 * Each pixel's red, green and blue are looked up separately along the middle row of the table
 * image, and each keeps that channel of its lookup. The result is mixed with the source colour by
 * u_Alpha, and the source alpha is kept.
 */
package com.nhn.android.videosdklib.processlib.filter;

import android.content.Context;

/** Maps each colour channel through its own curve: a table image read along its width. */
public class ColorTableFilter extends TableFilter {

    public ColorTableFilter(Context context, String assetName) {
        super(context, assetName);
    }

    @Override
    protected String getFragmentShader() {
        // Worked example: a red of 0.25 samples the table a quarter of the way across at height
        // 0.5 and keeps that texel's red. With u_Alpha 0, which TableFilter sends when it has no
        // table, mix returns the input colour unchanged.
        return "precision mediump float;\n"
                + "uniform sampler2D u_Texture0;\n"
                + "uniform sampler2D u_Texture1;\n"
                + "uniform float u_Alpha;\n"
                + "varying vec2 v_TexCoord;\n"
                + "void main(){\n"
                + "   vec4 color = texture2D(u_Texture0, v_TexCoord);\n"
                + "   vec3 mapped = vec3(texture2D(u_Texture1, vec2(color.r, 0.5)).r,\n"
                + "                      texture2D(u_Texture1, vec2(color.g, 0.5)).g,\n"
                + "                      texture2D(u_Texture1, vec2(color.b, 0.5)).b);\n"
                + "   gl_FragColor = vec4(mix(color.rgb, mapped, u_Alpha), color.a);\n"
                + "}\n";
    }
}
