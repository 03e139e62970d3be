/*
 * Changes the contrast of a textured draw by scaling each texel's red, green and blue away from or
 * toward mid-grey 0.5, leaving alpha unchanged. init compiles the shader pair and stores its
 * attribute and uniform handles. draw binds the program, sets the sampler, contrast factor,
 * matrices and the caller's vertex buffers, and then issues one triangle-strip draw. release frees
 * the program. The calls must go init, then draws, then release, on a thread with a current GL
 * context.
 */
package com.navercorp.vtech.filtergraph.ext.effect.colorfilter;

import android.opengl.GLES20;

import com.navercorp.vtech.opengl.GLUtils;
import com.navercorp.vtech.vodsdk.gles.QuadBuffers;
import com.navercorp.vtech.vodsdk.renderengine.Effect;
import com.navercorp.vtech.vodsdk.renderengine.Matrix;
import com.navercorp.vtech.vodsdk.renderengine.Texture;

import java.nio.FloatBuffer;

public class ContrastEffect {
    /**
     * Null before init and after release; draw uses this null check to detect a missing init.
     */
    protected Effect effect;

    private Effect.VertexAttribute positionAttribute;
    private Effect.VertexAttribute texCoordAttribute;
    private Effect.Uniform mvpMatrixUniform;
    private Effect.Uniform textureMatrixUniform;
    private Effect.Uniform diffuseTextureUniform;
    private Effect.Uniform contrastUniform;

    /**
     * Full-rectangle quad made at construction; draw takes its vertices from the caller's buffers.
     */
    protected final QuadBuffers rectangle;

    public ContrastEffect() {
        rectangle = new QuadBuffers(QuadBuffers.Shape.FULL_RECTANGLE);
    }

    public void init() {
        // The fragment shader computes (c - 0.5) * contrast + 0.5: with contrast 1.5 a channel of
        // 0.7 becomes 0.8 and 0.3 becomes 0.2; contrast 1 leaves colors unchanged and 0 turns
        // every pixel flat 0.5 grey.
        effect = Effect.createFromSource(
                // Vertex Shader
                "attribute vec4 a_position;\n" +
                        "attribute vec4 a_texCoord;\n" +
                        "\n" +
                        "uniform mat4 u_textureCoordinateTransform;\n" +
                        "uniform mat4 u_mvpMatrix;\n" +
                        "\n" +
                        "varying vec2 v_texCoord;\n" +
                        "\n" +
                        "void main() {\n" +
                        "    gl_Position = u_mvpMatrix * a_position;\n" +
                        "    v_texCoord = (u_textureCoordinateTransform * a_texCoord).xy;\n" +
                        "}",
                // Fragment Shader
                "precision highp float;\n" +
                        "\n" +
                        "varying vec2 v_texCoord;\n" +
                        "\n" +
                        "uniform sampler2D u_diffuseTexture;\n" +
                        "uniform float contrast;\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "    vec4 textureColor = texture2D(u_diffuseTexture, v_texCoord);\n" +
                        "    \n" +
                        "    gl_FragColor = vec4(((textureColor.rgb - vec3(0.5)) * contrast + vec3(0.5)), textureColor.w);\n" +
                        "}"
        );

        // Runs after createFromSource, because the lookups read from the new effect.
        lookupLocations();
    }

    public void draw(Matrix mvpMatrix, FloatBuffer vtxBuffer, int vtxOffset, int vtxCount,
                     int vtxSize, int vtxStride,
                     Matrix texMatrix, FloatBuffer texBuffer, Texture texture, int texStride,
                     float contrast) {
        // Creates a sampler for the texture and delegates to the sampler overload.
        draw(mvpMatrix, vtxBuffer, vtxOffset, vtxCount, vtxSize, vtxStride, texMatrix, texBuffer,
                Texture.Sampler.create(texture), texStride, contrast);
    }

    public void draw(Matrix mvpMatrix, FloatBuffer vtxBuffer, int vtxOffset, int vtxCount,
                     int vtxSize, int vtxStride,
                     Matrix texMatrix, FloatBuffer texBuffer, Texture.Sampler sampler, int texStride,
                     float contrast) {
        if (effect == null) {
            throw new IllegalStateException("not initialized");
        }

        // The program is bound before the values and buffers below are set, so they reach this
        // program.
        effect.bind();
        effect.setValue(diffuseTextureUniform, sampler);
        effect.setValue(contrastUniform, contrast);
        effect.setValue(mvpMatrixUniform, mvpMatrix);
        effect.setValue(textureMatrixUniform, texMatrix);
        effect.setBuffer(positionAttribute, Effect.VertexAttribute.Size.valueOf(vtxSize), Effect.VertexAttribute.BufferType.FLOAT, false, vtxStride, vtxBuffer);
        // Two floats per texture coordinate; GL supplies z=0 and w=1 for the shader's vec4 input,
        // so texMatrix translation works.
        effect.setBuffer(texCoordAttribute, Effect.VertexAttribute.Size.XY, Effect.VertexAttribute.BufferType.FLOAT, false, texStride, texBuffer);
        // vtxOffset is the first vertex index and vtxCount the number of vertices; a quad strip
        // needs four.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, vtxOffset, vtxCount);
        GLUtils.checkGlError("glDrawArrays");
        effect.unbind();
    }

    public void release() {
        if (effect != null) {
            effect.release();
        }
        // Setting null makes release repeatable and makes draw throw until init is called again.
        effect = null;
    }

    private void lookupLocations() {
        positionAttribute = effect.getVertexAttribute("a_position");
        texCoordAttribute = effect.getVertexAttribute("a_texCoord");
        mvpMatrixUniform = effect.getUniform("u_mvpMatrix");
        textureMatrixUniform = effect.getUniform("u_textureCoordinateTransform");
        diffuseTextureUniform = effect.getUniform("u_diffuseTexture");
        // This uniform is declared as "contrast" with no u_ prefix in the shader, and the lookup
        // string must match it.
        contrastUniform = effect.getUniform("contrast");
    }

}
