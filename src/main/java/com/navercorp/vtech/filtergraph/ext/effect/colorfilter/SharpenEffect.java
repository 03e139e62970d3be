/*
 * Sharpens a textured draw with a five-tap kernel: each texel is boosted and its left, right, top
 * and bottom neighbors are subtracted. The vertex shader works out the neighbor coordinates one
 * texel apart from the texture size passed to draw, along with the center and edge weights from
 * the sharpness. Unlike the color filters, no model-view-projection or texture matrix is applied,
 * so positions must already be in clip space and texture coordinates already in 0..1 texture
 * space. The calls must go init, then draws, then release, on a thread with a current GL context.
 */
package com.navercorp.vtech.filtergraph.ext.effect.colorfilter;

import android.opengl.GLES20;

import com.navercorp.vtech.opengl.GLUtils;
import com.navercorp.vtech.vodsdk.gles.QuadBuffers;
import com.navercorp.vtech.vodsdk.renderengine.Effect;
import com.navercorp.vtech.vodsdk.renderengine.Texture;

import java.nio.FloatBuffer;

public class SharpenEffect {
    /**
     * Null before init and after release; draw throws while it is null.
     */
    protected Effect effect;

    private Effect.VertexAttribute positionAttribute;
    private Effect.VertexAttribute texCoordAttribute;
    private Effect.Uniform sharpnessUniform;
    private Effect.Uniform widthUniform;
    private Effect.Uniform heightUniform;
    private Effect.Uniform diffuseTextureUniform;

    /**
     * Full-rectangle quad made at construction; draw takes its vertices from the caller's buffers.
     */
    protected final QuadBuffers rectangle;

    public SharpenEffect() {
        rectangle = new QuadBuffers(QuadBuffers.Shape.FULL_RECTANGLE);
    }

    public void init() {
        // The vertex shader sets the step to 1/u_width horizontally and 1/u_height vertically, so
        // a 1920-wide texture gives neighbors 1/1920 apart. Output is c*(1+4s) -
        // s*(left+right+top+bottom): on a flat area all five are equal and the result stays c,
        // while a center of 0.5 with neighbors of 0.4 at s=1 gives 2.5 - 1.6 = 0.9. s=0 returns
        // the original, and the shader does not clamp.
        effect = Effect.createFromSource(
                // Vertex Shader
                "precision highp float;\n" +
                        "\n" +
                        "attribute vec4 a_position;\n" +
                        "attribute vec4 a_texCoord;\n" +
                        "\n" +
                        "uniform float u_sharpness;\n" +
                        "uniform float u_width;\n" +
                        "uniform float u_height;\n" +
                        "\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "varying vec2 leftTextureCoordinate;\n" +
                        "varying vec2 rightTextureCoordinate;\n" +
                        "varying vec2 topTextureCoordinate;\n" +
                        "varying vec2 bottomTextureCoordinate;\n" +
                        "\n" +
                        "varying float centerMultiplier;\n" +
                        "varying float edgeMultiplier;\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = a_position;\n" +
                        "\n" +
                        "    vec2 widthStep = vec2(1.0 / u_width, 0.0);\n" +
                        "    vec2 heightStep = vec2(0.0, 1.0 / u_height);\n" +
                        "\n" +
                        "    textureCoordinate = a_texCoord.xy;\n" +
                        "    leftTextureCoordinate = a_texCoord.xy - widthStep;\n" +
                        "    rightTextureCoordinate = a_texCoord.xy + widthStep;\n" +
                        "    topTextureCoordinate = a_texCoord.xy + heightStep;\n" +
                        "    bottomTextureCoordinate = a_texCoord.xy - heightStep;\n" +
                        "\n" +
                        "    centerMultiplier = 1.0 + 4.0 * u_sharpness;\n" +
                        "    edgeMultiplier = u_sharpness;\n" +
                        "}",
                // Fragment Shader
                "precision highp float;\n" +
                        "\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "varying vec2 leftTextureCoordinate;\n" +
                        "varying vec2 rightTextureCoordinate;\n" +
                        "varying vec2 topTextureCoordinate;\n" +
                        "varying vec2 bottomTextureCoordinate;\n" +
                        "\n" +
                        "varying float centerMultiplier;\n" +
                        "varying float edgeMultiplier;\n" +
                        "\n" +
                        "uniform sampler2D u_diffuseTexture;\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "    vec3 textureColor = texture2D(u_diffuseTexture, textureCoordinate).rgb;\n" +
                        "    vec3 leftTextureColor = texture2D(u_diffuseTexture, leftTextureCoordinate).rgb;\n" +
                        "    vec3 rightTextureColor = texture2D(u_diffuseTexture, rightTextureCoordinate).rgb;\n" +
                        "    vec3 topTextureColor = texture2D(u_diffuseTexture, topTextureCoordinate).rgb;\n" +
                        "    vec3 bottomTextureColor = texture2D(u_diffuseTexture, bottomTextureCoordinate).rgb;\n" +
                        "\n" +
                        "    gl_FragColor = vec4((textureColor * centerMultiplier            - (leftTextureColor * edgeMultiplier                + rightTextureColor * edgeMultiplier                + topTextureColor * edgeMultiplier                + bottomTextureColor * edgeMultiplier)),           texture2D(u_diffuseTexture, bottomTextureCoordinate).w);\n" +
                        "}"
        );

        // Must run after the program is created, since the lookups read from it.
        lookupLocations();
    }

    // The width and height refer to the width and the height of the texture
    public void draw(FloatBuffer vtxBuffer, int vtxOffset, int vtxCount,
                     int vtxSize, int vtxStride,
                     FloatBuffer texBuffer, Texture texture, int texStride,
                     float width, float height, float sharpness) {
        // Wraps the texture in a sampler and delegates; width and height must be in texels for the
        // neighbor step to land on adjacent texels.
        draw(vtxBuffer, vtxOffset, vtxCount, vtxSize, vtxStride, texBuffer,
                Texture.Sampler.create(texture), texStride, width, height, sharpness);
    }

    // The width and height refer to the width and the height of the texture
    public void draw(FloatBuffer vtxBuffer, int vtxOffset, int vtxCount,
                     int vtxSize, int vtxStride,
                     FloatBuffer texBuffer, Texture.Sampler sampler, int texStride,
                     float width, float height, float sharpness) {
        if (effect == null) {
            throw new IllegalStateException("not initialized");
        }

        // The program is bound before the uniforms and buffers below are set.
        effect.bind();
        effect.setValue(diffuseTextureUniform, sampler);
        effect.setValue(sharpnessUniform, sharpness);
        effect.setValue(widthUniform, width);
        // Width and height are sent separately because the vertex shader divides each one into its
        // own axis step; a value of zero would make the step infinite.
        effect.setValue(heightUniform, height);
        // Positions pass straight to gl_Position, so vtxSize of 2 gives z=0 and w=1 from GL
        // defaults, which is clip space directly.
        effect.setBuffer(positionAttribute, Effect.VertexAttribute.Size.valueOf(vtxSize), Effect.VertexAttribute.BufferType.FLOAT, false, vtxStride, vtxBuffer);
        // Only x and y of a_texCoord are used, as the unshifted center coordinate and the base for
        // the four neighbors.
        effect.setBuffer(texCoordAttribute, Effect.VertexAttribute.Size.XY, Effect.VertexAttribute.BufferType.FLOAT, false, texStride, texBuffer);

        // vtxOffset is the first vertex index and vtxCount the vertex count; four vertices in a
        // strip cover one quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, vtxOffset, vtxCount);
        GLUtils.checkGlError("glDrawArrays");
        effect.unbind();
    }

    public void release() {
        if (effect != null) {
            effect.release();
        }
        // Nulling makes release repeatable and makes draw throw until init runs again.
        effect = null;
    }

    /**
     * The names must match the shader declarations exactly; the handles are fetched once per init
     * and used by every draw.
     */
    private void lookupLocations() {
        positionAttribute = effect.getVertexAttribute("a_position");
        texCoordAttribute = effect.getVertexAttribute("a_texCoord");
        sharpnessUniform = effect.getUniform("u_sharpness");
        widthUniform =  effect.getUniform("u_width");
        heightUniform = effect.getUniform("u_height");
        diffuseTextureUniform = effect.getUniform("u_diffuseTexture");
    }

}
