// Film grain: adds noise of strength uAmount in cells of uSize pixels, changing with the per-frame seed uSeed.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uSampler0;
uniform float uSize;
uniform float uAmount;
uniform float uSeed;
float rand(vec2 p) {
    return fract(sin(dot(p, vec2(12.9898, 78.233)) + uSeed * 43.1) * 43758.5453);
}
void main() {
    vec4 c = texture2D(uSampler0, vTextureCoord);
    vec2 cell = floor(gl_FragCoord.xy / max(uSize, 1.0));
    float n = rand(cell) - 0.5;
    gl_FragColor = vec4(clamp(c.rgb + n * uAmount, 0.0, 1.0), c.a);
}
