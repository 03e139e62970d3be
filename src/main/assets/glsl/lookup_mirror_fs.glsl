// Mirror and lookup: uValue1 (x, y) = 1 mirrors that half of the frame onto the other; the colour
// then goes through the 512x512 LUT uSampler1, mixed in by uValue0.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uSampler0;
uniform sampler2D uSampler1;
uniform float uValue0;
uniform vec2 uValue1;
void main() {
    vec2 p = vTextureCoord;
    if (uValue1.x > 0.5 && p.x > 0.5) p.x = 1.0 - p.x;
    if (uValue1.y > 0.5 && p.y > 0.5) p.y = 1.0 - p.y;
    vec4 c = texture2D(uSampler0, p);
    float blue = c.b * 63.0;
    vec2 q1 = vec2(mod(floor(blue), 8.0), floor(floor(blue) / 8.0));
    vec2 q2 = vec2(mod(ceil(blue), 8.0), floor(ceil(blue) / 8.0));
    vec2 rg = 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * c.rg;
    vec4 mapped = mix(texture2D(uSampler1, q1 * 0.125 + rg), texture2D(uSampler1, q2 * 0.125 + rg), fract(blue));
    gl_FragColor = vec4(mix(c.rgb, mapped.rgb, uValue0), c.a);
}
