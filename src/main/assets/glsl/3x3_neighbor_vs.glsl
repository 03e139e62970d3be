// Passes the texture coordinates of the pixel and of its 8 neighbours (uImgSize = image size in pixels).
attribute vec4 aVertexPosition;
attribute vec4 aTextureCoord;
uniform vec2 uImgSize;
varying vec2 vTextureCoord;
varying vec2 vLeft;
varying vec2 vRight;
varying vec2 vTop;
varying vec2 vBottom;
varying vec2 vTopLeft;
varying vec2 vTopRight;
varying vec2 vBottomLeft;
varying vec2 vBottomRight;
void main() {
    gl_Position = aVertexPosition;
    vec2 dx = vec2(1.0 / uImgSize.x, 0.0);
    vec2 dy = vec2(0.0, 1.0 / uImgSize.y);
    vTextureCoord = aTextureCoord.xy;
    vLeft = vTextureCoord - dx;
    vRight = vTextureCoord + dx;
    vTop = vTextureCoord - dy;
    vBottom = vTextureCoord + dy;
    vTopLeft = vTop - dx;
    vTopRight = vTop + dx;
    vBottomLeft = vBottom - dx;
    vBottomRight = vBottom + dx;
}
