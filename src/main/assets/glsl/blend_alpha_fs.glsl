// Alpha blend: the image uSampler1 laid over the source at uBlendRatio.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uSampler0;
uniform sampler2D uSampler1;
uniform float uBlendRatio;
void main() {
    vec4 c = texture2D(uSampler0, vTextureCoord);
    vec4 o = texture2D(uSampler1, vTextureCoord);
    gl_FragColor = vec4(mix(c.rgb, o.rgb, uBlendRatio * o.a), c.a);
}
