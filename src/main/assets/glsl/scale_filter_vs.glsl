// Two zoomed copies of the texture coordinate (uScaleMatrix1, uScaleMatrix2) for the scale effect.
attribute vec4 aVertexPosition;
attribute vec4 aTextureCoord;
uniform mat4 uScaleMatrix1;
uniform mat4 uScaleMatrix2;
varying vec2 vTextureCoord;
varying vec2 vTextureCoord1;
varying vec2 vTextureCoord2;
void main() {
    gl_Position = aVertexPosition;
    vTextureCoord = aTextureCoord.xy;
    vTextureCoord1 = (uScaleMatrix1 * vec4(aTextureCoord.xy - 0.5, 0.0, 1.0)).xy + 0.5;
    vTextureCoord2 = (uScaleMatrix2 * vec4(aTextureCoord.xy - 0.5, 0.0, 1.0)).xy + 0.5;
}
