// Screen blend of uSampler1 over the source, mixed in by uValue0.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uSampler0;
uniform sampler2D uSampler1;
uniform float uValue0;
void main() {
    vec4 c = texture2D(uSampler0, vTextureCoord);
    vec4 o = texture2D(uSampler1, vTextureCoord);
    vec3 screen = 1.0 - (1.0 - c.rgb) * (1.0 - o.rgb);
    gl_FragColor = vec4(mix(c.rgb, screen, uValue0 * o.a), c.a);
}
