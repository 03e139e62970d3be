// Colour delay from two earlier frames: channels weighted by uActiveDelay take uSampler1, those
// weighted by uActiveDelay2 take uSampler2.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uSampler0;
uniform sampler2D uSampler1;
uniform sampler2D uSampler2;
uniform vec3 uActiveDelay;
uniform vec3 uActiveDelay2;
void main() {
    vec4 now = texture2D(uSampler0, vTextureCoord);
    vec3 rgb = mix(now.rgb, texture2D(uSampler1, vTextureCoord).rgb, uActiveDelay);
    rgb = mix(rgb, texture2D(uSampler2, vTextureCoord).rgb, uActiveDelay2);
    gl_FragColor = vec4(rgb, now.a);
}
