// Colour lookup: maps the pixel through the 512x512 LUT image uSampler1 (64 blue slices of 64x64 in
// an 8x8 grid) and mixes the result in by uValue0.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uSampler0;
uniform sampler2D uSampler1;
uniform float uValue0;
void main() {
    vec4 c = texture2D(uSampler0, vTextureCoord);
    float blue = c.b * 63.0;
    vec2 q1 = vec2(mod(floor(blue), 8.0), floor(floor(blue) / 8.0));
    vec2 q2 = vec2(mod(ceil(blue), 8.0), floor(ceil(blue) / 8.0));
    vec2 rg = 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * c.rg;
    vec4 a = texture2D(uSampler1, q1 * 0.125 + rg);
    vec4 b = texture2D(uSampler1, q2 * 0.125 + rg);
    vec4 mapped = mix(a, b, fract(blue));
    gl_FragColor = vec4(mix(c.rgb, mapped.rgb, uValue0), c.a);
}
