// Circular crop: inside the circle inscribed in the frame the source shows; outside, the crop colour
// uValue0 is mixed in by the channel weights uValue1 (weight 1 = crop colour, 0 = source).
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uSampler0;
uniform vec4 uValue0;
uniform vec4 uValue1;
void main() {
    vec4 c = texture2D(uSampler0, vTextureCoord);
    float outside = step(0.5, distance(vTextureCoord, vec2(0.5)));
    gl_FragColor = mix(c, uValue0, uValue1 * outside);
}
