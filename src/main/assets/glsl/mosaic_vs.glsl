// Vertex shader of the mosaic filters: position and texture coordinate; the fragment shader finds the pixel from the image size.
attribute vec4 aVertexPosition;
attribute vec4 aTextureCoord;
varying vec2 vTextureCoord;
void main() {
    gl_Position = aVertexPosition;
    vTextureCoord = aTextureCoord.xy;
}
