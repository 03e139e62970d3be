/*
 * Changes the exposure of a textured draw by multiplying each texel's red, green and blue by two
 * raised to an exposure value, leaving alpha untouched. init compiles the shader pair and stores
 * its handles in fields. draw binds the program, uploads the sampler, exposure, matrices and the
 * caller's vertex buffers, and then draws one triangle strip. release frees the program. The calls
 * must go init, then draws, then release, with a current GL context.
 */
package com.navercorp.vtech.filtergraph.ext.effect.colorfilter;

import android.opengl.GLES20;

import com.navercorp.vtech.opengl.GLUtils;
import com.navercorp.vtech.vodsdk.gles.QuadBuffers;
import com.navercorp.vtech.vodsdk.renderengine.Effect;
import com.navercorp.vtech.vodsdk.renderengine.Matrix;
import com.navercorp.vtech.vodsdk.renderengine.Texture;

import java.nio.FloatBuffer;

public class ExposureEffect {
    /**
     * Null before init and after release; draw checks it to reject calls made without init.
     */
    protected Effect effect;

    private Effect.VertexAttribute positionAttribute;
    private Effect.VertexAttribute texCoordAttribute;
    private Effect.Uniform mvpMatrixUniform;
    private Effect.Uniform textureMatrixUniform;
    private Effect.Uniform diffuseTextureUniform;
    private Effect.Uniform exposureUniform;

    /**
     * Full-rectangle quad made at construction; draw uses the caller's buffers instead.
     */
    protected final QuadBuffers rectangle;

    public ExposureEffect() {
        rectangle = new QuadBuffers(QuadBuffers.Shape.FULL_RECTANGLE);
    }

    public void init() {
        // The fragment shader multiplies rgb by pow(2.0, u_exposure): a channel of 0.25 becomes
        // 0.5 at exposure 1 and 0.125 at exposure -1, and exposure 0 leaves it unchanged; the
        // result is not clamped.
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
                        "uniform float u_exposure;\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "    vec4 textureColor = texture2D(u_diffuseTexture, v_texCoord);\n" +
                        "    \n" +
                        "    gl_FragColor = vec4((textureColor.rgb * pow(2.0, u_exposure)), textureColor.w);\n" +
                        "}\n"
        );

        // Runs after the program exists, since the lookups read from it.
        lookupLocations();
    }

    public void draw(Matrix mvpMatrix, FloatBuffer vtxBuffer, int vtxOffset, int vtxCount,
                     int vtxSize, int vtxStride,
                     Matrix texMatrix, FloatBuffer texBuffer, Texture texture, int texStride,
                     float exposure) {
        // Wraps the texture in a sampler so that both overloads run the same drawing code.
        draw(mvpMatrix, vtxBuffer, vtxOffset, vtxCount, vtxSize, vtxStride, texMatrix, texBuffer,
                Texture.Sampler.create(texture), texStride, exposure);
    }

    public void draw(Matrix mvpMatrix, FloatBuffer vtxBuffer, int vtxOffset, int vtxCount,
                     int vtxSize, int vtxStride,
                     Matrix texMatrix, FloatBuffer texBuffer, Texture.Sampler sampler, int texStride,
                     float exposure) {
        if (effect == null) {
            throw new IllegalStateException("not initialized");
        }

        // The program is bound before its uniforms and attributes are set below.
        effect.bind();
        effect.setValue(diffuseTextureUniform, sampler);
        effect.setValue(exposureUniform, exposure);
        effect.setValue(mvpMatrixUniform, mvpMatrix);
        effect.setValue(textureMatrixUniform, texMatrix);
        effect.setBuffer(positionAttribute, Effect.VertexAttribute.Size.valueOf(vtxSize), Effect.VertexAttribute.BufferType.FLOAT, false, vtxStride, vtxBuffer);
        // Texture coordinates are two floats each; GL fills z=0 and w=1 of the shader's vec4, so
        // texMatrix can translate them.
        effect.setBuffer(texCoordAttribute, Effect.VertexAttribute.Size.XY, Effect.VertexAttribute.BufferType.FLOAT, false, texStride, texBuffer);
        // vtxOffset counts vertices, not bytes; four vertices in a strip cover one quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, vtxOffset, vtxCount);
        GLUtils.checkGlError("glDrawArrays");
        effect.unbind();
    }

    public void release() {
        if (effect != null) {
            effect.release();
        }
        // Nulling makes a repeated release do nothing and makes draw throw until init runs again.
        effect = null;
    }

    private void lookupLocations() {
        positionAttribute = effect.getVertexAttribute("a_position");
        texCoordAttribute = effect.getVertexAttribute("a_texCoord");
        mvpMatrixUniform = effect.getUniform("u_mvpMatrix");
        textureMatrixUniform = effect.getUniform("u_textureCoordinateTransform");
        diffuseTextureUniform = effect.getUniform("u_diffuseTexture");
        // The string must equal the shader's uniform name; it is looked up once per init.
        exposureUniform = effect.getUniform("u_exposure");
    }

}
