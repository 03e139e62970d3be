// Contrast: scales each channel's distance from mid grey by uValue0 (1 = unchanged).
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uSampler0;
uniform float uValue0;
void main() {
    vec4 c = texture2D(uSampler0, vTextureCoord);
    gl_FragColor = vec4(clamp((c.rgb - 0.5) * uValue0 + 0.5, 0.0, 1.0), c.a);
}
