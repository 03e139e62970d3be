// Interlaced TV look: uLineCount dark lines across the height at uLineIntensity, plus noise of
// uNoiseIntensity (seed uSeed); uGrayScale = 1 turns the picture grey first.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uSampler0;
uniform float uSeed;
uniform float uLineCount;
uniform float uLineIntensity;
uniform float uNoiseIntensity;
uniform int uGrayScale;
void main() {
    vec4 c = texture2D(uSampler0, vTextureCoord);
    vec3 rgb = c.rgb;
    if (uGrayScale == 1) {
        rgb = vec3(dot(rgb, vec3(0.299, 0.587, 0.114)));
    }
    float line = step(0.5, fract(vTextureCoord.y * uLineCount));
    rgb *= 1.0 - line * uLineIntensity;
    float n = fract(sin(dot(vTextureCoord, vec2(12.9898, 78.233)) + uSeed * 91.7) * 43758.5453) - 0.5;
    gl_FragColor = vec4(clamp(rgb + n * uNoiseIntensity, 0.0, 1.0), c.a);
}
