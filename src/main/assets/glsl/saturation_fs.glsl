// Saturation: mixes between the pixel's luminance (0) and its colour (1); above 1 oversaturates.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uSampler0;
uniform float uValue0;
const vec3 LUMA = vec3(0.2125, 0.7154, 0.0721);
void main() {
    vec4 c = texture2D(uSampler0, vTextureCoord);
    vec3 grey = vec3(dot(c.rgb, LUMA));
    gl_FragColor = vec4(clamp(mix(grey, c.rgb, uValue0), 0.0, 1.0), c.a);
}
