// Vignette: distance of the pixel from the centre (+ offset uValue3, in pixels); with uValue4 = 1 the
// distance is scaled to an ellipse that follows the frame's shape. Nearer than uValue2.x keeps the
// source, beyond uValue2.y takes the colour uValue1, between is mixed; uValue5 weights the channels.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uSampler0;
uniform vec2 uValue0;
uniform vec4 uValue1;
uniform vec2 uValue2;
uniform vec2 uValue3;
uniform float uValue4;
uniform vec4 uValue5;
void main() {
    vec4 c = texture2D(uSampler0, vTextureCoord);
    vec2 p = vTextureCoord * uValue0 - (uValue0 * 0.5 + uValue3);
    float diag = length(uValue0) * 0.5;
    vec2 ellipse = p / (uValue0 * 0.5) * diag / sqrt(2.0);
    float d = length(mix(p, ellipse, uValue4));
    float t = smoothstep(uValue2.x, max(uValue2.y, uValue2.x + 0.001), d);
    gl_FragColor = mix(c, uValue1, uValue5 * t);
}
