// Colour dodge: brightens the source by the image uSampler1.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uSampler0;
uniform sampler2D uSampler1;
void main() {
    vec4 c = texture2D(uSampler0, vTextureCoord);
    vec4 o = texture2D(uSampler1, vTextureCoord);
    vec3 dodge = c.rgb / max(1.0 - o.rgb, 0.001);
    gl_FragColor = vec4(clamp(mix(c.rgb, dodge, o.a), 0.0, 1.0), c.a);
}
