// Brightness: adds uValue0 (0 = unchanged, negative darkens) to every colour channel.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uSampler0;
uniform float uValue0;
void main() {
    vec4 c = texture2D(uSampler0, vTextureCoord);
    gl_FragColor = vec4(clamp(c.rgb + vec3(uValue0), 0.0, 1.0), c.a);
}
