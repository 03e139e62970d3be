// Blinds: the frame is cut into uValue0 vertical slices; odd slices show the second image uSampler1.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uSampler0;
uniform sampler2D uSampler1;
uniform float uValue0;
void main() {
    float slice = floor(vTextureCoord.x * max(uValue0, 1.0));
    vec4 a = texture2D(uSampler0, vTextureCoord);
    vec4 b = texture2D(uSampler1, vTextureCoord);
    gl_FragColor = mod(slice, 2.0) < 1.0 ? a : b;
}
