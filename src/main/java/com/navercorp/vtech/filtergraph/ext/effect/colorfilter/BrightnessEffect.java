/*
 * Changes the brightness of a textured draw by adding one offset to the red, green and blue of
 * every sampled texel, leaving alpha as it is. init compiles a vertex and fragment shader pair and
 * stores its attribute and uniform handles in fields. draw binds that program, uploads the
 * matrices, sampler, offset and the caller's vertex buffers, and issues one triangle-strip draw.
 * release frees the program. The calls must go init, then any number of draws, then release, on a
 * thread with a current GL context.
 */
package com.navercorp.vtech.filtergraph.ext.effect.colorfilter;

import android.opengl.GLES20;

import com.navercorp.vtech.opengl.GLUtils;
import com.navercorp.vtech.vodsdk.gles.QuadBuffers;
import com.navercorp.vtech.vodsdk.renderengine.Effect;
import com.navercorp.vtech.vodsdk.renderengine.Matrix;
import com.navercorp.vtech.vodsdk.renderengine.Texture;

import java.nio.FloatBuffer;

public class BrightnessEffect {
    /**
     * Null before init and after release; draw treats null as "not initialized".
     */
    protected Effect effect;

    private Effect.VertexAttribute positionAttribute;
    private Effect.VertexAttribute texCoordAttribute;
    private Effect.Uniform mvpMatrixUniform;
    private Effect.Uniform textureMatrixUniform;
    private Effect.Uniform diffuseTextureUniform;
    private Effect.Uniform brightnessUniform;

    /**
     * Full-rectangle quad built in the constructor; the draw methods here take their geometry from
     * the caller's buffers instead.
     */
    protected final QuadBuffers rectangle;

    public BrightnessEffect() {
        rectangle = new QuadBuffers(QuadBuffers.Shape.FULL_RECTANGLE);
    }

    public void init() {
        // The fragment shader adds u_brightness to rgb without clamping: a texel channel of 0.4
        // with brightness 0.2 becomes 0.6, with -0.2 becomes 0.2, and 0.9 + 0.2 gives 1.1 before
        // output.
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
                        "uniform float u_brightness;\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "    vec4 textureColor = texture2D(u_diffuseTexture, v_texCoord);\n" +
                        "    \n" +
                        "    gl_FragColor = vec4((textureColor.rgb + vec3(u_brightness)), textureColor.w);\n" +
                        "}\n"
        );

        // Must come after createFromSource, because each lookup reads from the effect just
        // created.
        lookupLocations();
    }

    public void draw(Matrix mvpMatrix, FloatBuffer vtxBuffer, int vtxOffset, int vtxCount,
                     int vtxSize, int vtxStride,
                     Matrix texMatrix, FloatBuffer texBuffer, Texture texture, int texStride,
                     float brightness) {
        // Wraps the texture in a sampler and delegates, so both overloads share one drawing path.
        draw(mvpMatrix, vtxBuffer, vtxOffset, vtxCount, vtxSize, vtxStride, texMatrix, texBuffer,
                Texture.Sampler.create(texture), texStride, brightness);
    }

    public void draw(Matrix mvpMatrix, FloatBuffer vtxBuffer, int vtxOffset, int vtxCount,
                     int vtxSize, int vtxStride,
                     Matrix texMatrix, FloatBuffer texBuffer, Texture.Sampler sampler, int texStride,
                     float brightness) {
        if (effect == null) {
            throw new IllegalStateException("not initialized");
        }

        // Binds first so that the uniform values and buffers set below apply to this program.
        effect.bind();
        effect.setValue(diffuseTextureUniform, sampler);
        effect.setValue(brightnessUniform, brightness);
        effect.setValue(mvpMatrixUniform, mvpMatrix);
        effect.setValue(textureMatrixUniform, texMatrix);
        effect.setBuffer(positionAttribute, Effect.VertexAttribute.Size.valueOf(vtxSize), Effect.VertexAttribute.BufferType.FLOAT, false, vtxStride, vtxBuffer);
        // Texture coordinates are read as two floats per vertex; GL fills the shader's vec4
        // a_texCoord with z=0 and w=1, so translation held in texMatrix still applies.
        effect.setBuffer(texCoordAttribute, Effect.VertexAttribute.Size.XY, Effect.VertexAttribute.BufferType.FLOAT, false, texStride, texBuffer);
        // vtxOffset is the index of the first vertex and vtxCount a vertex count, not bytes; four
        // vertices draw one quad as two triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, vtxOffset, vtxCount);
        GLUtils.checkGlError("glDrawArrays");
        effect.unbind();
    }

    public void release() {
        if (effect != null) {
            effect.release();
        }
        // Cleared even when nothing was released, so a second release does nothing and a later
        // draw throws until init runs again.
        effect = null;
    }

    /**
     * The strings must match the shader identifiers exactly; the handles are fetched once per init
     * and reused by every draw.
     */
    private void lookupLocations() {
        positionAttribute = effect.getVertexAttribute("a_position");
        texCoordAttribute = effect.getVertexAttribute("a_texCoord");
        mvpMatrixUniform = effect.getUniform("u_mvpMatrix");
        textureMatrixUniform = effect.getUniform("u_textureCoordinateTransform");
        diffuseTextureUniform = effect.getUniform("u_diffuseTexture");
        brightnessUniform = effect.getUniform("u_brightness");
    }

}
