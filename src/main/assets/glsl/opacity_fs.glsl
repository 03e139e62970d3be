// Opacity: multiplies the pixel's alpha by uValue0.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uSampler0;
uniform float uValue0;
void main() {
    vec4 c = texture2D(uSampler0, vTextureCoord);
    gl_FragColor = vec4(c.rgb, c.a * uValue0);
}
