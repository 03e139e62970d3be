/*
 * Builds and runs a GLES 2.0 shader program that draws a textured triangle strip. The vertex
 * shader places each vertex by the MVP matrix and moves its texture coordinate by a texture
 * matrix, and the fragment shader outputs the sampled color unchanged. The constructor picks the
 * fragment shader by texture type and looks up the uniform and attribute locations once. draw
 * binds the program, texture unit 0, both matrices and the client-side vertex arrays, issues the
 * draw, then unbinds everything.
 */
package com.navercorp.vtech.filtergraph.ext.effect.program;

import android.opengl.GLES20;

import com.navercorp.vtech.opengl.GLUtils;
import com.navercorp.vtech.vodsdk.renderengine.Effect;
import com.navercorp.vtech.vodsdk.renderengine.Matrix;
import com.navercorp.vtech.vodsdk.renderengine.Texture;

import java.nio.FloatBuffer;

public class TextureProgram {
    private final int program;
    /**
     * The GL texture target taken from the texture type; it is used both to bind the sampler's
     * texture and to unbind it after drawing.
     */
    private final int textureTarget;
    private final int mvpMatrixLocation;
    private final int texMatrixLocation;
    private final int positionLocation;
    private final int texCoordLocation;

    public TextureProgram(final Texture.Type textureType) {
        // Both branches share one vertex shader. Only the fragment shader differs: external
        // textures need the OES extension and samplerExternalOES instead of sampler2D.
        switch (textureType) {
            case TEXTURE_2D:
                program = GLUtils.createProgram(
                        // language=glsl
                        "uniform mat4 uMVPMatrix;\n" +
                                "uniform mat4 uTexMatrix;\n" +
                                "attribute vec4 aPosition;\n" +
                                "attribute vec4 aTextureCoord;\n" +
                                "varying vec2 vTextureCoord;\n" +
                                "void main() {\n" +
                                "    gl_Position = uMVPMatrix * aPosition;\n" +
                                "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
                                "}",
                        // language=glsl
                        "precision mediump float;\n" +
                                "varying vec2 vTextureCoord;\n" +
                                "uniform sampler2D sTexture;\n" +
                                "\n" +
                                "void main() {\n" +
                                "    mediump vec4 colorInfo = texture2D(sTexture, vTextureCoord);\n" +
                                "    gl_FragColor = colorInfo;\n" +
                                "}"
                );
                break;

            case TEXTURE_EXT:
                program = GLUtils.createProgram(
                        // language=glsl
                        "uniform mat4 uMVPMatrix;\n" +
                                "uniform mat4 uTexMatrix;\n" +
                                "attribute vec4 aPosition;\n" +
                                "attribute vec4 aTextureCoord;\n" +
                                "varying vec2 vTextureCoord;\n" +
                                "void main() {\n" +
                                "    gl_Position = uMVPMatrix * aPosition;\n" +
                                "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
                                "}",
                        // language=glsl
                        "#extension GL_OES_EGL_image_external : require\n" +
                                "\n" +
                                "precision mediump float;\n" +
                                "varying vec2 vTextureCoord;\n" +
                                "uniform samplerExternalOES sTexture;\n" +
                                "\n" +
                                "void main() {\n" +
                                "    mediump vec4 colorInfo = texture2D(sTexture, vTextureCoord);\n" +
                                "    gl_FragColor = colorInfo;\n" +
                                "}"
                );

                break;

            // Any other texture type fails here, before any location lookup.
            default:
                throw new IllegalArgumentException("Invalid texture type: " + textureType);
        }

        textureTarget = textureType.getValue();
        mvpMatrixLocation = GLES20.glGetUniformLocation(program, "uMVPMatrix");

        // glGetUniformLocation and glGetAttribLocation return -1 when the name is not an active
        // variable of the linked program, and GLUtils.checkLocation is run on each name right
        // after its lookup.
        GLUtils.checkLocation(program, "uMVPMatrix");

        texMatrixLocation = GLES20.glGetUniformLocation(program, "uTexMatrix");

        GLUtils.checkLocation(program, "uTexMatrix");

        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");

        GLUtils.checkLocation(program, "aPosition");

        texCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoord");

        GLUtils.checkLocation(program, "aTextureCoord");
    }

    /**
     * Deletes the GL program, but the instance keeps the deleted handle, so draw must not be
     * called afterwards.
     */
    public void release() {
        GLES20.glDeleteProgram(program);
    }

    /**
     * Wraps a bare texture in a sampler through Texture.Sampler.create and delegates to the
     * sampler overload.
     */
    public void draw(
            final Matrix mvpMatrix,
            final FloatBuffer vertexBuffer, final int firstVertex, final int vertexCount, final int coordsPerVertex, final int vertexStride,
            final Matrix texMatrix,
            final FloatBuffer texBuffer,
            final Texture texture,
            final int texStride) {
        draw(mvpMatrix, vertexBuffer, firstVertex, vertexCount, coordsPerVertex, vertexStride, texMatrix, texBuffer, Texture.Sampler.create(texture), texStride);
    }

    public void draw(
            final Matrix mvpMatrix,
            final FloatBuffer vertexBuffer, final int firstVertex, final int vertexCount, final int coordsPerVertex, final int vertexStride,
            final Matrix texMatrix,
            final FloatBuffer texBuffer,
            final Texture.Sampler sampler,
            final int texStride) {
        // Runs the error check before this method's own GL calls, so an error already pending is
        // reported under the "draw start" label rather than under a later step.
        GLUtils.checkGlError("draw start");

        GLES20.glUseProgram(program);

        GLUtils.checkGlError("glUseProgram");

        // The sTexture uniform is never set, so it keeps its default value of 0 and samples unit
        // 0; that is why the texture is bound to GL_TEXTURE0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, sampler.getTexture().getHandle());

        GLUtils.checkGlError("glBindTexture");

        // Each matrix's 16-float array is uploaded from offset 0 with transpose false, which GLES
        // 2.0 requires.
        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix.m, 0);

        GLUtils.checkGlError("glUniformMatrix4fv");

        GLES20.glUniformMatrix4fv(texMatrixLocation, 1, false, texMatrix.m, 0);

        GLUtils.checkGlError("glUniformMatrix4fv");

        GLES20.glEnableVertexAttribArray(positionLocation);

        GLUtils.checkGlError("glEnableVertexAttribArray");

        // Positions are read from the client-side FloatBuffer, coordsPerVertex floats per vertex,
        // with vertexStride bytes between the starts of consecutive vertices.
        GLES20.glVertexAttribPointer(
                positionLocation,
                coordsPerVertex,
                GLES20.GL_FLOAT,
                false,
                vertexStride,
                vertexBuffer
        );

        GLUtils.checkGlError("glVertexAttribPointer");

        GLES20.glEnableVertexAttribArray(texCoordLocation);

        GLUtils.checkGlError("glEnableVertexAttribArray");

        // Texture coordinates use the XY attribute size. Components that are not supplied default
        // to 0 for z and 1 for w in the vec4 attribute, so the translation column of the texture
        // matrix still applies.
        GLES20.glVertexAttribPointer(
                texCoordLocation,
                Effect.VertexAttribute.Size.XY.getValue(),
                GLES20.GL_FLOAT,
                false,
                texStride,
                texBuffer
        );

        GLUtils.checkGlError("glVertexAttribPointer");

        // Draws vertexCount vertices starting at firstVertex as a strip. For a quad, firstVertex 0
        // and vertexCount 4 give the triangles (0,1,2) and (1,2,3).
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, firstVertex, vertexCount);

        GLUtils.checkGlError("glDrawArrays");

        // Disables the arrays and unbinds the texture and program, so later GL code on the same
        // context does not inherit this draw's state.
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glBindTexture(textureTarget, 0);
        GLES20.glUseProgram(0);
    }
}
