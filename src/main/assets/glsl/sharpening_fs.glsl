// Sharpening (unsharp mask): adds uValue0 times the difference between the pixel and its 4 neighbours.
precision mediump float;
varying vec2 vTextureCoord;
varying vec2 vLeft;
varying vec2 vRight;
varying vec2 vTop;
varying vec2 vBottom;
uniform sampler2D uSampler0;
uniform float uValue0;
void main() {
    vec4 c = texture2D(uSampler0, vTextureCoord);
    vec3 around = texture2D(uSampler0, vLeft).rgb + texture2D(uSampler0, vRight).rgb
            + texture2D(uSampler0, vTop).rgb + texture2D(uSampler0, vBottom).rgb;
    vec3 edge = c.rgb * 4.0 - around;
    gl_FragColor = vec4(clamp(c.rgb + edge * uValue0, 0.0, 1.0), c.a);
}
