/*
 * Builds and runs a GLSL program that shifts the tint of a sampled texture and blends it toward a
 * warm overlay, drawing the result as a triangle strip. createEffect must run first: it compiles
 * both shaders and caches the attribute and uniform handles through lookupLocations. draw wraps a
 * Texture in a sampler and forwards to drawWithSampler, which fails if no program exists. release
 * drops the program, so later draws fail until createEffect runs again.
 */
package com.navercorp.vtech.filtergraph.ext.effect.colorfilter;

import android.opengl.GLES20;

import com.navercorp.vtech.opengl.GLUtils;
import com.navercorp.vtech.vodsdk.gles.QuadBuffers;
import com.navercorp.vtech.vodsdk.renderengine.Effect;
import com.navercorp.vtech.vodsdk.renderengine.Matrix;
import com.navercorp.vtech.vodsdk.renderengine.Texture;

import java.nio.FloatBuffer;

public class WhiteBalanceEffect {
    protected final QuadBuffers fullRect = new QuadBuffers(QuadBuffers.Shape.FULL_RECTANGLE);
    /**
     * Null until createEffect runs and null again after release; drawWithSampler checks it before
     * every draw.
     */
    protected Effect effect;

    /**
     * Handles cached by lookupLocations from the compiled program; they belong to that program, so
     * each createEffect looks them up again.
     */
    private Effect.VertexAttribute positionAttribute;
    private Effect.VertexAttribute texCoordAttribute;
    private Effect.Uniform mvpMatrixUniform;
    private Effect.Uniform textureMatrixUniform;
    private Effect.Uniform diffuseTextureUniform;
    private Effect.Uniform temperatureUniform;
    private Effect.Uniform tintUniform;

    public WhiteBalanceEffect() {
    }

    /**
     * Compiles the program and caches its handles; it must run before any draw call.
     */
    public void createEffect() {
        // @formatter:off
        String vs =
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
                        "}";

        // Tint moves the third YIQ component by tint*0.05226, clamped to ±0.5226, so tint 1.0 adds
        // 0.05226 and tint 10 from zero reaches the clamp. Temperature then blends toward an
        // overlay with warmFilter: 0 leaves the colors unchanged, 1 gives the full overlay. The
        // source alpha is kept.
        String fs =
                "precision highp float;\n" +
                        "\n" +
                        "uniform sampler2D u_diffuseTexture;\n" +
                        "varying vec2 v_texCoord;\n" +
                        "\n" +
                        "uniform float temperature;\n" +
                        "uniform float tint;\n" +
                        "\n" +
                        "const vec3 warmFilter = vec3(0.93, 0.54, 0.0);\n" +
                        "\n" +
                        "const mat3 RGBtoYIQ = mat3(0.299, 0.587, 0.114, 0.596, -0.274, -0.322, 0.212, -0.523, 0.311);\n" +
                        "const mat3 YIQtoRGB = mat3(1.0, 0.956, 0.621, 1.0, -0.272, -0.647, 1.0, -1.105, 1.702);\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "    vec4 source = texture2D(u_diffuseTexture, v_texCoord);\n" +
                        "\n" +
                        "    vec3 yiq = RGBtoYIQ * source.rgb; //adjusting tint\n" +
                        "    yiq.b = clamp(yiq.b + tint*0.5226*0.1, -0.5226, 0.5226);\n" +
                        "    vec3 rgb = YIQtoRGB * yiq;\n" +
                        "    \n" +
                        "    vec3 processed = vec3(\n" +
                        "        (rgb.r < 0.5 ? (2.0 * rgb.r * warmFilter.r) : (1.0 - 2.0 * (1.0 - rgb.r) * (1.0 - warmFilter.r))), //adjusting temperature\n" +
                        "        (rgb.g < 0.5 ? (2.0 * rgb.g * warmFilter.g) : (1.0 - 2.0 * (1.0 - rgb.g) * (1.0 - warmFilter.g))),\n" +
                        "        (rgb.b < 0.5 ? (2.0 * rgb.b * warmFilter.b) : (1.0 - 2.0 * (1.0 - rgb.b) * (1.0 - warmFilter.b))));\n" +
                        "\n" +
                        "    gl_FragColor = vec4(mix(rgb, processed, temperature), source.a);\n" +
                        "}";
        // @formatter:on

        effect = Effect.createFromSource(vs, fs);
        // Handles are looked up right after compiling because they belong to this program.
        lookupLocations();
    }

    /**
     * Same as drawWithSampler, but it builds the sampler from the texture on each call.
     */
    public void draw(Matrix mvpMatrix,
                     FloatBuffer vBuffer, int vOffset, int vCount,
                     int coordsPerVertex, int vertexStride, Matrix texMatrix, FloatBuffer tBuffer,
                     Texture tex, int texStride, float temperature, float tint) {
        drawWithSampler(mvpMatrix, vBuffer, vOffset, vCount, coordsPerVertex,
                vertexStride, texMatrix, tBuffer,
                Texture.Sampler.create(tex), texStride, temperature, tint);
    }

    public void drawWithSampler(Matrix mvpMatrix,
                                FloatBuffer vBuffer, int vOffset, int vCount,
                                int coordsPerVertex, int vertexStride, Matrix texMatrix, FloatBuffer tBuffer,
                                Texture.Sampler sampler, int texStride, float temperature, float tint) {
        // Guards against drawing before createEffect or after release.
        if (effect == null) {
            throw new IllegalStateException("not initialized");
        }

        // Select the program.
        effect.bind();

        // Uniforms and attribute buffers are set after bind so they apply to this program. Texture
        // coordinates are always read as two floats per vertex, while the position size follows
        // coordsPerVertex.
        effect.setValue(diffuseTextureUniform, sampler);
        effect.setValue(temperatureUniform, temperature);
        effect.setValue(tintUniform, tint);
        effect.setValue(mvpMatrixUniform, mvpMatrix);
        effect.setValue(textureMatrixUniform, texMatrix);
        effect.setBuffer(positionAttribute, Effect.VertexAttribute.Size.valueOf(coordsPerVertex),
                Effect.VertexAttribute.BufferType.FLOAT, false, vertexStride, vBuffer);
        effect.setBuffer(texCoordAttribute, Effect.VertexAttribute.Size.XY, Effect.VertexAttribute.BufferType.FLOAT,
                false, texStride, tBuffer);

        // Draw the rect.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, vOffset, vCount);
        GLUtils.checkGlError("glDrawArrays");

        effect.unbind();

    }

    /**
     * Can be called repeatedly; the null check skips the second release.
     */
    public void release() {
        if (effect != null) {
            effect.release();
        }
        effect = null;
    }

    /**
     * These names must match the GLSL variable names above, so renaming a shader variable needs
     * the same change here.
     */
    private void lookupLocations() {
        positionAttribute = effect.getVertexAttribute("a_position");
        texCoordAttribute = effect.getVertexAttribute("a_texCoord");
        mvpMatrixUniform = effect.getUniform("u_mvpMatrix");
        textureMatrixUniform = effect.getUniform("u_textureCoordinateTransform");
        diffuseTextureUniform = effect.getUniform("u_diffuseTexture");
        temperatureUniform = effect.getUniform("temperature");
        tintUniform = effect.getUniform("tint");
    }
}
