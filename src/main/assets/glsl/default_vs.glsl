// Pass-through vertex shader: clip-space position and the texture coordinate of each corner.
attribute vec4 aVertexPosition;
attribute vec4 aTextureCoord;
varying vec2 vTextureCoord;
void main() {
    gl_Position = aVertexPosition;
    vTextureCoord = aTextureCoord.xy;
}
