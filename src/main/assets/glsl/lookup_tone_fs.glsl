// Halftone: the picture through the LUT uSampler1 (uValue0 x uValue1 pixels, 512x512 layout), then
// printed as dots of colour uValue3 whose size (cells of uValue2 pixels) follows the darkness.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uSampler0;
uniform sampler2D uSampler1;
uniform float uValue0;
uniform float uValue1;
uniform float uValue2;
uniform vec3 uValue3;
void main() {
    vec4 c = texture2D(uSampler0, vTextureCoord);
    float blue = c.b * 63.0;
    vec2 q = vec2(mod(floor(blue), 8.0), floor(floor(blue) / 8.0));
    vec2 texel = 1.0 / vec2(max(uValue0, 1.0), max(uValue1, 1.0));
    vec2 rg = 0.5 * texel + (0.125 - texel) * c.rg;
    vec4 toned = texture2D(uSampler1, q * 0.125 + rg);
    float size = max(uValue2, 1.0);
    vec2 cell = mod(gl_FragCoord.xy, size) - size * 0.5;
    float darkness = 1.0 - dot(toned.rgb, vec3(0.299, 0.587, 0.114));
    float ink = step(length(cell), size * 0.5 * sqrt(darkness));
    gl_FragColor = vec4(mix(toned.rgb, uValue3, ink), c.a);
}
