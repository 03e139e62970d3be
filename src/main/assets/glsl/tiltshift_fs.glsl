// Tilt-shift: distance of the pixel from a line through the centre (+ offset uValue3, in pixels),
// turned by the angle given as tangent uValue4 and cosine uValue5. Nearer than uValue2.x keeps the
// source, beyond uValue2.y takes the colour uValue1, between is mixed; uValue6 weights the channels.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uSampler0;
uniform vec2 uValue0;
uniform vec4 uValue1;
uniform vec2 uValue2;
uniform vec2 uValue3;
uniform float uValue4;
uniform float uValue5;
uniform vec4 uValue6;
void main() {
    vec4 c = texture2D(uSampler0, vTextureCoord);
    vec2 p = vTextureCoord * uValue0 - (uValue0 * 0.5 + uValue3);
    float d = abs(p.y - uValue4 * p.x) * abs(uValue5);
    float t = smoothstep(uValue2.x, max(uValue2.y, uValue2.x + 0.001), d);
    gl_FragColor = mix(c, uValue1, uValue6 * t);
}
