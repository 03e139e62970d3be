// Lookup in one LUT of a sheet: uSampler1 (size uValue0) holds LUTs of size uValue1 side by side, each
// a strip of uValue2 slices of uValue2 x uValue2; uValue3 picks the LUT's column and row; the result is
// mixed in by uValue4.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uSampler0;
uniform sampler2D uSampler1;
uniform vec2 uValue0;
uniform vec2 uValue1;
uniform float uValue2;
uniform ivec2 uValue3;
uniform float uValue4;
vec4 sampleSlice(float slice, vec2 rg) {
    vec2 origin = vec2(uValue3) * uValue1;
    vec2 px = origin + vec2(slice * uValue2, 0.0) + 0.5 + rg * (uValue2 - 1.0);
    return texture2D(uSampler1, px / uValue0);
}
void main() {
    vec4 c = texture2D(uSampler0, vTextureCoord);
    float blue = c.b * (uValue2 - 1.0);
    vec4 a = sampleSlice(floor(blue), c.rg);
    vec4 b = sampleSlice(ceil(blue), c.rg);
    gl_FragColor = vec4(mix(c.rgb, mix(a, b, fract(blue)).rgb, uValue4), c.a);
}
