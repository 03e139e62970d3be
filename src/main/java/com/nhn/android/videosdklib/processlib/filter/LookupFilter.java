package com.nhn.android.videosdklib.processlib.filter;

import android.content.Context;

/**
 * Maps colours through a 512 x 512 lookup image of 8 x 8 tiles (blue picks the tile, red and
 * green the texel inside it), blending between the two nearest blue tiles.
 */
public class LookupFilter extends TableFilter {

    public LookupFilter(Context context, String assetName) {
        super(context, assetName);
    }

    @Override
    protected String getFragmentShader() {
        return "precision mediump float;\n"
                + "uniform sampler2D u_Texture0;\n"
                + "uniform sampler2D u_Texture1;\n"
                + "uniform float u_Alpha;\n"
                + "varying vec2 v_TexCoord;\n"
                + "vec4 lookup(float tile, vec3 c) {\n"
                + "   vec2 t = vec2(mod(tile, 8.0), floor(tile / 8.0));\n"
                + "   vec2 uv = (t * 64.0 + 0.5 + c.rg * 63.0) / 512.0;\n"
                + "   return texture2D(u_Texture1, uv);\n"
                + "}\n"
                + "void main(){\n"
                + "   vec4 color = texture2D(u_Texture0, v_TexCoord);\n"
                + "   float blue = color.b * 63.0;\n"
                + "   vec4 low = lookup(floor(blue), color.rgb);\n"
                + "   vec4 high = lookup(min(ceil(blue), 63.0), color.rgb);\n"
                + "   vec4 mapped = mix(low, high, fract(blue));\n"
                + "   gl_FragColor = vec4(mix(color.rgb, mapped.rgb, u_Alpha), color.a);\n"
                + "}\n";
    }
}
