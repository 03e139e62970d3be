// Colour delay: each channel takes the earlier frame uSampler1 by the weight in uActiveDelay (r, g, b).
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uSampler0;
uniform sampler2D uSampler1;
uniform vec3 uActiveDelay;
void main() {
    vec4 now = texture2D(uSampler0, vTextureCoord);
    vec4 before = texture2D(uSampler1, vTextureCoord);
    gl_FragColor = vec4(mix(now.rgb, before.rgb, uActiveDelay), now.a);
}
