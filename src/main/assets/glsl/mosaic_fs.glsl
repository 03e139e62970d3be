// Square mosaic: every block of uValue1 pixels takes the colour at the block's centre.
precision mediump float;
varying vec2 vTextureCoord;

uniform sampler2D uSampler0;
uniform vec2 uValue0;
uniform float uValue1;
void main() {
    vec2 vPixel = vTextureCoord * uValue0;
    float size = max(uValue1, 1.0);
    vec2 center = (floor(vPixel / size) + 0.5) * size;
    gl_FragColor = texture2D(uSampler0, center / uValue0);
}
