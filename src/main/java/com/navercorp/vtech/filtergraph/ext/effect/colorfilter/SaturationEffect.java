/*
 * Changes the color saturation of a textured draw by blending each texel between its grey
 * luminance and its own color, keeping alpha. init compiles the shader pair and stores its
 * handles. draw binds the program, sets the sampler, saturation, matrices and the caller's vertex
 * buffers, and issues one triangle-strip draw. release frees the program. The calls must go init,
 * then draws, then release, on a thread with a current GL context.
 */
package com.navercorp.vtech.filtergraph.ext.effect.colorfilter;

import android.opengl.GLES20;

import com.navercorp.vtech.opengl.GLUtils;
import com.navercorp.vtech.vodsdk.gles.QuadBuffers;
import com.navercorp.vtech.vodsdk.renderengine.Effect;
import com.navercorp.vtech.vodsdk.renderengine.Matrix;
import com.navercorp.vtech.vodsdk.renderengine.Texture;

import java.nio.FloatBuffer;

public class SaturationEffect {
    /**
     * Null before init and after release; draw throws while it is null.
     */
    protected Effect effect;

    private Effect.VertexAttribute positionAttribute;
    private Effect.VertexAttribute texCoordAttribute;
    private Effect.Uniform mvpMatrixUniform;
    private Effect.Uniform textureMatrixUniform;
    private Effect.Uniform diffuseTextureUniform;
    private Effect.Uniform saturationUniform;

    /**
     * Full-rectangle quad made at construction; draw uses the caller's buffers instead.
     */
    protected final QuadBuffers rectangle;

    public SaturationEffect() {
        rectangle = new QuadBuffers(QuadBuffers.Shape.FULL_RECTANGLE);
    }

    public void init() {
        // The luminance weights sum to 1.0, so a grey texel stays the same. mix(grey, color, s) is
        // grey + (color - grey) * s: s=0 gives greyscale, s=1 the original, and s above 1 pushes
        // colors further from grey. Pure red (1,0,0) has luminance 0.2125; at s=0.5 it becomes
        // (0.60625, 0.10625, 0.10625).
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
                        "uniform float saturation;\n" +
                        "\n" +
                        "const vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "    vec4 textureColor = texture2D(u_diffuseTexture, v_texCoord);\n" +
                        "    float luminance = dot(textureColor.rgb, luminanceWeighting);\n" +
                        "    vec3 greyScaleColor = vec3(luminance);\n" +
                        "    \n" +
                        "    gl_FragColor = vec4(mix(greyScaleColor, textureColor.rgb, saturation), textureColor.w);\n" +
                        "    \n" +
                        "}"
        );

        // Must follow createFromSource, because the handles come from the new effect.
        lookupLocations();
    }

    public void draw(Matrix mvpMatrix, FloatBuffer vtxBuffer, int vtxOffset, int vtxCount,
                     int vtxSize, int vtxStride,
                     Matrix texMatrix, FloatBuffer texBuffer, Texture texture, int texStride,
                     float saturation) {
        // Wraps the texture in a sampler and delegates to the sampler overload.
        draw(mvpMatrix, vtxBuffer, vtxOffset, vtxCount, vtxSize, vtxStride, texMatrix, texBuffer,
                Texture.Sampler.create(texture), texStride, saturation);
    }

    public void draw(Matrix mvpMatrix, FloatBuffer vtxBuffer, int vtxOffset, int vtxCount,
                     int vtxSize, int vtxStride,
                     Matrix texMatrix, FloatBuffer texBuffer, Texture.Sampler sampler, int texStride,
                     float saturation) {
        if (effect == null) {
            throw new IllegalStateException("not initialized");
        }

        // Binding comes first, so the values and buffers set below apply to this program.
        effect.bind();
        effect.setValue(diffuseTextureUniform, sampler);
        effect.setValue(saturationUniform, saturation);
        effect.setValue(mvpMatrixUniform, mvpMatrix);
        effect.setValue(textureMatrixUniform, texMatrix);
        effect.setBuffer(positionAttribute, Effect.VertexAttribute.Size.valueOf(vtxSize), Effect.VertexAttribute.BufferType.FLOAT, false, vtxStride, vtxBuffer);
        // Two floats per texture coordinate; GL supplies z=0 and w=1 for the shader's vec4 input,
        // so texMatrix translation is kept.
        effect.setBuffer(texCoordAttribute, Effect.VertexAttribute.Size.XY, Effect.VertexAttribute.BufferType.FLOAT, false, texStride, texBuffer);
        // vtxOffset is a first vertex index and vtxCount a vertex count; four vertices form one
        // quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, vtxOffset, vtxCount);
        GLUtils.checkGlError("glDrawArrays");
        effect.unbind();
    }

    public void release() {
        if (effect != null) {
            effect.release();
        }
        // Cleared so that release can repeat and draw throws until init runs again.
        effect = null;
    }

    private void lookupLocations() {
        positionAttribute = effect.getVertexAttribute("a_position");
        texCoordAttribute = effect.getVertexAttribute("a_texCoord");
        mvpMatrixUniform = effect.getUniform("u_mvpMatrix");
        textureMatrixUniform = effect.getUniform("u_textureCoordinateTransform");
        diffuseTextureUniform = effect.getUniform("u_diffuseTexture");
        // Declared as plain "saturation" in the shader, with no u_ prefix; the lookup must use
        // that exact name.
        saturationUniform = effect.getUniform("saturation");
    }

}
