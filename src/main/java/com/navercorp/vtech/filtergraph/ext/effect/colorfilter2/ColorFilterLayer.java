/*
 * Filter-graph layer that recolors each frame through one of three lookup-texture shaders and
 * blends the result with the original by an adjustable mix rate. Callers use ColorFilterControl
 * from other threads: it queues a copied bitmap and its type under the layer's lock, and stores
 * the mix rate as one volatile pair. On the render thread, initialize compiles all three programs
 * and allocates an offscreen buffer. update turns the queued bitmap into a texture and picks the
 * active program. render draws the main buffer's image through that program into the offscreen
 * buffer, then copies it back.
 */
package com.navercorp.vtech.filtergraph.ext.effect.colorfilter2;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import com.navercorp.vtech.filtergraph.ext.effect.ValuePair;
import com.navercorp.vtech.filtergraph.ext.effect.program.FullFrameRect;
import com.navercorp.vtech.opengl.GLUtils;
import com.navercorp.vtech.vodsdk.filter.engine.Filter;
import com.navercorp.vtech.vodsdk.filter.engine.IFilterControl;
import com.navercorp.vtech.vodsdk.gles.QuadBuffers;
import com.navercorp.vtech.vodsdk.renderengine.Effect;
import com.navercorp.vtech.vodsdk.renderengine.FrameBuffer;
import com.navercorp.vtech.vodsdk.renderengine.Matrix;
import com.navercorp.vtech.vodsdk.renderengine.RenderTarget;
import com.navercorp.vtech.vodsdk.renderengine.Texture;

import java.lang.ref.WeakReference;
import java.nio.FloatBuffer;

/**
 * Applies a color filter (lookup, remap or table) to the frame, using a shader.
 */
public class ColorFilterLayer extends Filter {
    /**
     * Selects which ColorFilterProgram is used, and with it how the lookup texture is read.
     */
    public enum ColorFilterType2 {
        Table,
        Remap,
        Lookup
    }

    /**
     * Pairs the rate on the 0–100 scale with its 0–1 fraction. The pair is replaced as a whole, so
     * render, which reads it once per frame, never sees half an update. The default is fully
     * mixed.
     */
    private volatile ValuePair mixParams = new ValuePair(100F, 1F);

    private final QuadBuffers quad = new QuadBuffers(QuadBuffers.Shape.FULL_RECTANGLE);

    private FrameBuffer offscreenBuffer;
    private ColorFilterProgram lookupProgram;
    private ColorFilterProgram remapProgram;
    private ColorFilterProgram tableProgram;
    private ColorFilterProgram activeProgram;

    private FullFrameRect fullFrameRect;
    private Texture lutTexture;

    /**
     * Created once per layer; it holds only a weak reference back to the layer.
     */
    private final ColorFilterControl control = new ColorFilterControl(ColorFilterLayer.this);

    private ColorFilterType2 currentType = null;
    /**
     * Read by initialize: when both this and currentType are set, the texture is made there
     * instead of in update.
     */
    private Bitmap lutBitmap = null;

    public ColorFilterLayer(String id) {
        super(id + ".ColorFilterLayer");
    }

    /**
     * Clamps to 0–100 and stores the fraction as well, e.g. 75 becomes (75, 0.75) and 130 becomes
     * (100, 1.0).
     */
    private void setMixRate(float rate) {
        rate = Math.max(rate, 0F);
        rate = Math.min(rate, 100F);
        mixParams = new ValuePair(rate, rate * 0.01F);
    }

    @Override
    protected void initialize(FrameBuffer mainBuffer) {
        // All three programs are built up front, so switching type in update only swaps a
        // reference.
        lookupProgram = ColorFilterProgram.forType(ColorFilterType2.Lookup);
        remapProgram = ColorFilterProgram.forType(ColorFilterType2.Remap);
        tableProgram = ColorFilterProgram.forType(ColorFilterType2.Table);

        if (currentType != null && lutBitmap != null) {
            activeProgram = programFor(currentType);
            Texture lut = Texture.create(lutBitmap);
            // The bitmap is recycled before the null check, so it is gone whether or not texture
            // creation succeeded.
            lutBitmap.recycle();
            lutBitmap = null;

            if (lut == null) {
                throw new RuntimeException("Fail to load texture");
            }
            lutTexture = lut;
        }

        // The offscreen buffer starts at the main buffer's size; onResizeEvent keeps it in step.
        int width = mainBuffer.getWidth();
        int height = mainBuffer.getHeight();
        offscreenBuffer = FrameBuffer.create(getId() + ".FrameBuffer", width, height);

        fullFrameRect = new FullFrameRect(Texture.Type.TEXTURE_2D);

        // Leaves the main buffer bound on return.
        mainBuffer.bindWithAttach();
    }

    /**
     * Maps the current type to its prebuilt program; both callers assign currentType before
     * calling.
     */
    private ColorFilterProgram programFor(ColorFilterType2 type) {
        switch (currentType) {
            case Lookup:
                return lookupProgram;
            case Remap:
                return remapProgram;
            case Table:
                return tableProgram;
            default:
                throw new IllegalArgumentException("Invalid color filter type: " + type);
        }
    }

    /**
     * Hand-off slots between the control's thread and the render thread, guarded by this layer's
     * monitor.
     */
    private Bitmap pendingBitmap;
    private ColorFilterType2 pendingType;

    /**
     * A copy is queued, so the caller keeps its own bitmap. A newer call before the next update
     * recycles the unconsumed copy, so only the latest lookup gets applied.
     */
    private void setLut(final ColorFilterType2 type, final Bitmap bitmap) {
        synchronized (this) {
            if (pendingBitmap != null) {
                pendingBitmap.recycle();
            }
            pendingType = type;
            pendingBitmap = bitmap.copy(bitmap.getConfig(), false);
        }
    }

    @Override
    protected void onResizeEvent(int width, int height) {
        // Only a size change installs a new render target; same-size events keep the current one.
        if (!matchesSize(width, height)) {
            RenderTarget rt = RenderTarget.create(width, height);
            offscreenBuffer.setRenderTarget(rt);
        }
    }

    private boolean matchesSize(int width, int height) {
        return offscreenBuffer.getWidth() == width && offscreenBuffer.getHeight() == height;
    }

    @Override
    protected void update(FrameBuffer mainBuffer, long elapsedTimeUs, long presentationTimeUs) {
        final ColorFilterType2 type;
        final Bitmap bitmap;

        // Takes and clears the pending pair under the lock, so each queued bitmap is consumed once
        // and the texture upload below runs outside the lock.
        synchronized (this) {
            type = pendingType;
            bitmap = pendingBitmap;
            pendingType = null;
            pendingBitmap = null;
        }

        // A repeat of the current type keeps the active program as it is.
        if (type != null && type != currentType) {
            currentType = type;
            activeProgram = programFor(type);
        }

        if (bitmap != null) {
            // The old lookup texture is released before its replacement is created.
            if (lutTexture != null) {
                lutTexture.release();
            }

            Texture lookupTexture = Texture.create(bitmap);
            // The queued copy belongs to this layer and is recycled right after upload.
            bitmap.recycle();
            if (lookupTexture == null) {
                throw new RuntimeException("Fail to load texture");
            } else {
                lutTexture = lookupTexture;
            }
        }
    }

    @Override
    protected void render(FrameBuffer mainBuffer, long elapsedTimeUs, long presentationTimeUs) {
        // There is no program until the first lookup arrives, and until then the main buffer is
        // left untouched.
        ColorFilterProgram program = activeProgram;
        if (program == null) {
            return;
        }

        // Read once, so both values used in this frame come from the same pair.
        ValuePair mixParams = this.mixParams;

        // The filtered image goes to the offscreen buffer first, because the shader samples the
        // main buffer's texture and cannot write to it in the same pass.
        offscreenBuffer.bindWithAttach();
        {
            GLES20.glViewport(0, 0, offscreenBuffer.getWidth(), offscreenBuffer.getHeight());
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            program.draw(Matrix.identity(), quad.getVertexArray(), 0, quad.getVertexCount(),
                    quad.getCoordsPerVertex(), quad.getVertexStride(),
                    mainBuffer.getRenderTarget().getTexture(), Matrix.identity(), quad.getTexCoordArray(),
                    quad.getTexCoordStride(), lutTexture,
                    mixParams.uniform);
        }

        // The second pass copies the filtered result back into the main buffer.
        mainBuffer.bindWithAttach();
        {
            GLES20.glViewport(0, 0, mainBuffer.getWidth(), mainBuffer.getHeight());
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            fullFrameRect.drawFrame(offscreenBuffer.getRenderTarget().getTexture(), Matrix.identity());
        }
    }

    @Override
    protected void release() {
        // Assumes initialize has run, since these fields are used without null checks.
        offscreenBuffer.release();
        fullFrameRect.release();
        lookupProgram.release2();
        remapProgram.release2();
        tableProgram.release2();
        if (lutTexture != null) {
            lutTexture.release();
        }
    }

    @Override
    protected IFilterControl getFilterControl() {
        return control;
    }

    public static class ColorFilterControl implements IFilterControl {
        /**
         * Weak, so handing out the control does not keep the layer alive; each method fetches the
         * layer first.
         */
        private WeakReference<ColorFilterLayer> owner;

        private ColorFilterControl(ColorFilterLayer colorFilter) {
            owner = new WeakReference<>(colorFilter);
        }

        /**
         * Queues a new color filter type and its lookup bitmap for the next update.
         */
        public void setLut(final ColorFilterType2 type, final Bitmap bitmap) {
            // Throws when the layer is gone, unlike setVisible and setEnabled, which ignore that
            // case.
            ColorFilterLayer filter = owner.get();
            if (filter == null) {
                throw new IllegalStateException("");
            }
            filter.setLut(type, bitmap);
        }

        @Override
        public void setVisible(boolean visible) {
            ColorFilterLayer layer = owner.get();
            if (layer != null) {
                layer.setVisible(visible);
            }
        }

        @Override
        public void setEnabled(boolean enabled) {
            ColorFilterLayer layer = owner.get();
            if (layer != null) {
                layer.setEnabled(enabled);
            }
        }

        public void setMixRate(float rate) {
            // Rejects values outside the range, e.g. 150 or -1, before the layer's own clamp runs;
            // exactly 0 and 100 pass.
            if (rate < 0 || rate > 100) {
                String errorMessage = "mix rate MUST be in range [0, 100]";
                Log.v("ColorFilterLayer", errorMessage);
                throw new IllegalArgumentException(errorMessage);
            }
            ColorFilterLayer layer = owner.get();
            if (layer != null) {
                layer.setMixRate(rate);
            } else {
                throw new IllegalStateException("layer not available");
            }
        }
    }

    /**
     * Wraps one compiled filter shader and its seven handles. The three variants share the vertex
     * shader and the uniform names and differ only in how the fragment shader reads sTextureColor.
     */
    private static class ColorFilterProgram {
        private final Effect effect;
        private final Effect.Uniform mvpMatrixUniform;
        private final Effect.Uniform texMatrixUniform;
        private final Effect.Uniform srcSamplerUniform;
        private final Effect.Uniform colorSamplerUniform;
        private final Effect.Uniform mixPercentUniform;

        private final Effect.VertexAttribute positionAttribute;
        private final Effect.VertexAttribute texCoordAttribute;

        public static ColorFilterProgram forType(ColorFilterType2 filterType) {
            ColorFilterProgram program;
            switch (filterType) {
                case Lookup: {
                    // @formatter:off
                    String vs =
                        "uniform mat4 uMVPMatrix;\n" +
                            "uniform mat4 uTexMatrix;\n" +
                            "attribute vec4 aPosition;\n" +
                            "attribute vec4 aTextureCoord;\n" +
                            "varying vec2 vTextureCoord;\n" +
                            "void main() {\n" +
                            "    gl_Position = uMVPMatrix * aPosition;\n" +
                            "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
                            "}";
                    // Blue picks two tiles to blend. For blue 0.5, blueColor is 31.5: floor 31
                    // gives tile (7, 3) and ceil 32 gives tile (0, 4). Red and green locate the
                    // texel inside each tile, and fract(blueColor) = 0.5 weights the two samples
                    // equally.
                    String fs =
                        "// Lookup Color Filter\n" +
                            "precision mediump float;\n" +
                            "uniform sampler2D sTextureOrig;\n" +    // texture uniform
                            "uniform sampler2D sTextureColor;\n" +   // color filter texture uniform
                            "varying highp vec2 vTextureCoord;\n" + // interpolated texture coordinate per fragment.
                            "uniform float mixPercent;\n" +
                            "void main() {\n" +
                            "    lowp vec4 srcColor = texture2D(sTextureOrig, vTextureCoord);\n" +
                            "    mediump float blueColor = srcColor.b * 63.0;\n" +
                            "    mediump vec2 quad1;\n" +
                            "    quad1.y = floor(floor(blueColor) / 8.0);\n" +
                            "    quad1.x = floor(blueColor) - (quad1.y * 8.0);\n" +
                            "    mediump vec2 quad2;\n" +
                            "    quad2.y = floor(ceil(blueColor) / 8.0);\n" +
                            "    quad2.x = ceil(blueColor) - (quad2.y * 8.0);\n" +
                            "    highp vec2 texPos1 = (quad1 * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * srcColor.rg);\n" +
                            "    highp vec2 texPos2 = (quad2 * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * srcColor.rg);\n" +
                            "    lowp vec4 newColor1 = texture2D(sTextureColor, texPos1);\n" +
                            "    lowp vec4 newColor2 = texture2D(sTextureColor, texPos2);\n" +
                            "    lowp vec4 newColor = mix(newColor1, newColor2, fract(blueColor));\n" +
                            "    gl_FragColor = vec4(mix(srcColor, newColor, mixPercent).xyz, srcColor.a);\n" +
                            "}";

                    // @formatter:on
                    program = new ColorFilterProgram(vs, fs);
                }
                break;
                case Remap: {
                    // @formatter:off
                    String vs =
                        "uniform mat4 uMVPMatrix;\n" +
                            "uniform mat4 uTexMatrix;\n" +
                            "attribute vec4 aPosition;\n" +
                            "attribute vec4 aTextureCoord;\n" +
                            "varying vec2 vTextureCoord;\n" +
                            "void main() {\n" +
                            "    gl_Position = uMVPMatrix * aPosition;\n" +
                            "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
                            "}";

                    // Reads each channel from the middle row of the lookup texture at x equal to
                    // that channel's value, e.g. red 0.2 takes the red of the texel at (0.2, 0.5).
                    String fs =
                        "// Remap Color Filter\n" +
                            "precision mediump float;\n" +
                            "uniform sampler2D sTextureOrig;\n" + // texture uniform
                            "uniform sampler2D sTextureColor;\n" + // color filter texture uniform
                            "varying highp vec2 vTextureCoord;\n" + // interpolated texture coordinate per fragment.
                            "uniform float mixPercent;\n" +
                            "void main() {\n" +
                            "    lowp vec4 srcColor = texture2D(sTextureOrig, vTextureCoord);\n" +
                            "    vec3 newColor;\n" +
                            "    newColor.r = texture2D(sTextureColor, vec2(srcColor.r, 0.5)).r;\n" +
                            "    newColor.g = texture2D(sTextureColor, vec2(srcColor.g, 0.5)).g;\n" +
                            "    newColor.b = texture2D(sTextureColor, vec2(srcColor.b, 0.5)).b;\n" +
                            "    //water mark\n" +
                            "    vec4 resultVec = vec4(newColor, 1.0);\n" +
                            "    gl_FragColor = vec4( mix(srcColor, resultVec, mixPercent).xyz, srcColor.a);\n" +
                            "}";

                    // @formatter:on
                    program = new ColorFilterProgram(vs, fs);
                }
                break;
                case Table: {
                    // @formatter:off
                    String vs =
                        "uniform mat4 uMVPMatrix;\n" +
                            "uniform mat4 uTexMatrix;\n" +
                            "attribute vec4 aPosition;\n" +
                            "attribute vec4 aTextureCoord;\n" +
                            "varying vec2 vTextureCoord;\n" +
                            "void main() {\n" +
                            "    gl_Position = uMVPMatrix * aPosition;\n" +
                            "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
                            "}";

                    // Red and green come from the texel addressed by the source red and green
                    // pair; blue comes from the row at y 0.0, at x equal to the source blue.
                    String fs =
                        "// Table Color Filter\n" +
                            "precision mediump float;\n" +
                            "uniform sampler2D sTextureOrig;\n" +    // texture uniform
                            "uniform sampler2D sTextureColor;\n" +   // color filter texture uniform
                            "varying highp vec2 vTextureCoord;\n" + // interpolated texture coordinate per fragment.
                            "uniform float mixPercent;\n" +
                            "void main() {\n" +
                            "    lowp vec4 srcColor = texture2D(sTextureOrig, vTextureCoord);\n" +
                            "    lowp vec2 newColorRG = texture2D(sTextureColor, srcColor.rg).rg;\n" +
                            "    lowp float newColorB = texture2D(sTextureColor, vec2(srcColor.b, 0.0)).b;\n" +
                            "    vec4 resultVec = vec4(newColorRG, newColorB, 1.0);\n" +
                            "    gl_FragColor = vec4(mix(srcColor, resultVec, mixPercent).xyz, srcColor.a);\n" +
                            "}";
                    // @formatter:on
                    program = new ColorFilterProgram(vs, fs);
                }
                break;
                default:
                    // No current enum value reaches this; a null type fails earlier at the switch
                    // with a NullPointerException.
                    throw new IllegalArgumentException("");
            }
            return program;
        }

        /**
         * Every uniform and attribute must be found in the compiled program; a missing one aborts
         * construction instead of drawing with an unset handle.
         */
        private ColorFilterProgram(String vs, String fs) {
            effect = Effect.createFromSource(vs, fs);
            mvpMatrixUniform = effect.getUniform("uMVPMatrix");
            texMatrixUniform = effect.getUniform("uTexMatrix");
            srcSamplerUniform = effect.getUniform("sTextureOrig");
            colorSamplerUniform = effect.getUniform("sTextureColor");
            mixPercentUniform = effect.getUniform("mixPercent");
            positionAttribute = effect.getVertexAttribute("aPosition");
            texCoordAttribute = effect.getVertexAttribute("aTextureCoord");
            if (mvpMatrixUniform == null || texMatrixUniform == null || srcSamplerUniform == null ||
                colorSamplerUniform == null || mixPercentUniform == null || positionAttribute == null ||
                texCoordAttribute == null) {
                throw new RuntimeException("Fail to set shader parameters");
            }
        }

        /**
         * Each variant ends with mix(src, new, mixPercent) and keeps the source alpha: 0 returns
         * the source colors, 1 the filtered ones, and 0.75 three quarters filtered. Samplers for
         * both textures are created on each call.
         */
        public void draw(Matrix mvpMatrix, FloatBuffer vBuf, int vOff, int vCnt, int coordsPerVertex, int vertexStride,
                         Texture srcTexture, Matrix texMatrix, FloatBuffer tBuf, int texStride, Texture colorTexture, float mixPercent) {
            // Select the program.
            effect.bind();

            // Set the texture-lookup matrix uniform -- indicate where on the texture
            // we will sample for each output pixel (i.e. we will fetch one source
            // pixel for each output pixel).
            effect.setValue(mvpMatrixUniform, mvpMatrix);
            effect.setValue(texMatrixUniform, texMatrix);
            effect.setValue(srcSamplerUniform, Texture.Sampler.create(srcTexture));
            effect.setValue(colorSamplerUniform, Texture.Sampler.create(colorTexture));
            effect.setValue(mixPercentUniform, mixPercent);

            effect.setBuffer(positionAttribute, Effect.VertexAttribute.Size.valueOf(coordsPerVertex),
                    Effect.VertexAttribute.BufferType.FLOAT, false, vertexStride, vBuf);
            effect.setBuffer(texCoordAttribute, Effect.VertexAttribute.Size.XY,
                    Effect.VertexAttribute.BufferType.FLOAT, false, texStride, tBuf);

            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, vOff, vCnt);
            GLUtils.checkGlError("glDrawArrays");

            effect.unbind();
        }

        /**
         * Releases only the shader program; the textures passed to draw stay with their owners.
         */
        public void release2() {
            effect.release();
        }
    }
}
