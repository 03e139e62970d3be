// Round mosaic: blocks of uValue1 pixels drawn as dots of the block's centre colour on black.
precision mediump float;
varying vec2 vTextureCoord;

uniform sampler2D uSampler0;
uniform vec2 uValue0;
uniform float uValue1;
void main() {
    vec2 vPixel = vTextureCoord * uValue0;
    float size = max(uValue1, 1.0);
    vec2 center = (floor(vPixel / size) + 0.5) * size;
    vec4 c = texture2D(uSampler0, center / uValue0);
    float inside = step(distance(vPixel, center), size * 0.5);
    gl_FragColor = vec4(c.rgb * inside, c.a);
}
