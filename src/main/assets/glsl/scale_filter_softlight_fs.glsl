// Scale effect: the frame and its two zoomed copies weighted by uWeightFactor, then the image
// uSampler1 soft-lit over it at opacity uValue0.
precision mediump float;
varying vec2 vTextureCoord;
varying vec2 vTextureCoord1;
varying vec2 vTextureCoord2;
uniform sampler2D uSampler0;
uniform sampler2D uSampler1;
uniform vec3 uWeightFactor;
uniform float uValue0;
void main() {
    vec4 c = texture2D(uSampler0, vTextureCoord);
    vec3 rgb = c.rgb * uWeightFactor.x + texture2D(uSampler0, vTextureCoord1).rgb * uWeightFactor.y
            + texture2D(uSampler0, vTextureCoord2).rgb * uWeightFactor.z;
    vec3 o = texture2D(uSampler1, vTextureCoord).rgb;
    vec3 soft = mix(2.0 * rgb * o + rgb * rgb * (1.0 - 2.0 * o),
                    sqrt(rgb) * (2.0 * o - 1.0) + 2.0 * rgb * (1.0 - o), step(0.5, o));
    gl_FragColor = vec4(clamp(mix(rgb, soft, uValue0), 0.0, 1.0), c.a);
}
