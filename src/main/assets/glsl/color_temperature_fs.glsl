// Colour temperature: positive uValue0 warms (more red, less blue), negative cools; 0 = unchanged.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uSampler0;
uniform float uValue0;
const vec3 WARM = vec3(0.93, 0.54, 0.0);
const vec3 COOL = vec3(0.0, 0.45, 0.93);
const vec3 LUMA = vec3(0.2125, 0.7154, 0.0721);
void main() {
    vec4 c = texture2D(uSampler0, vTextureCoord);
    float l = dot(c.rgb, LUMA);
    vec3 tint = uValue0 >= 0.0 ? WARM : COOL;
    // Overlay the tint, then keep the original luminance.
    vec3 overlay = mix(2.0 * c.rgb * tint, 1.0 - 2.0 * (1.0 - c.rgb) * (1.0 - tint), step(0.5, c.rgb));
    vec3 mixed = mix(c.rgb, overlay, clamp(abs(uValue0), 0.0, 1.0));
    mixed *= l / max(dot(mixed, LUMA), 0.0001);
    gl_FragColor = vec4(clamp(mixed, 0.0, 1.0), c.a);
}
