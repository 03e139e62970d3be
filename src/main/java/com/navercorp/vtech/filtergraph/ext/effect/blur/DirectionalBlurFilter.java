/*
 * Runs one direction of a separable Gaussian blur. It samples the texture of the frame buffer's
 * current render target with generated GLSL and writes the result into a shared offscreen target
 * taken from a LazyEvaluation. It then copies that target back onto the original target with a
 * FullFrameRect. The shader source comes from the pixel radius: a kernel radius is derived,
 * normalized Gaussian weights are computed, and each pair of adjacent weights is folded into one
 * sample at an interpolated offset. Radius changes sent through BlurFilterControl are parked in an
 * AtomicReference and applied only in update, which rebuilds the Effect before the next render;
 * initialize must run first because it creates the Effect and the FullFrameRect.
 */
package com.navercorp.vtech.filtergraph.ext.effect.blur;

import static android.opengl.GLES20.GL_COLOR_BUFFER_BIT;
import static android.opengl.GLES20.GL_TRIANGLE_STRIP;
import static android.opengl.GLES20.glClear;
import static android.opengl.GLES20.glClearColor;
import static android.opengl.GLES20.glDrawArrays;

import com.navercorp.vtech.filtergraph.ext.effect.LazyEvaluation;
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
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

/**
 * GaussianBlurFilter creates two of these, one HORIZONTAL and one VERTICAL, and gives both the
 * same target holder, so both passes write into one shared offscreen target.
 */
final class DirectionalBlurFilter extends Filter {

    /**
     * Combined with the direction in the constructor, this gives the names "b$HORIZONTAL" and
     * "b$VERTICAL".
     */
    private static final String NAME_PREFIX = "b";

    /**
     * Shared offscreen target for the blur output; the holder's get() throws FilterException until
     * the parent has created a target, so it is read only from initialize, onResizeEvent and
     * render.
     */
    private final LazyEvaluation<RenderTarget> blurredTargetSource;
    private Effect effect;
    /**
     * Used as both the MVP and the texture matrix, so the quad fills the target and texture
     * coordinates pass through unchanged; also used for the copy back.
     */
    private Matrix identityMatrix;

    private GaussianBlurFilter.Direction direction;
    /**
     * Exactly one of these two offsets is nonzero, depending on direction; both are set by
     * updateTexelOffsets.
     */
    private float texelWidthOffset;
    private float texelHeightOffset;

    /**
     * These handles belong to the current effect, so createEffect fetches them again each time it
     * builds a new one.
     */
    private Effect.Uniform mvpMatrixUniform;
    private Effect.Uniform texMatrixUniform;
    private Effect.Uniform texelWidthUniform;
    private Effect.Uniform texelHeightUniform;
    private Effect.Uniform textureUniform;
    private Effect.VertexAttribute positionAttribute;
    private Effect.VertexAttribute texCoordAttribute;

    /**
     * Full-screen quad, drawn as a triangle strip in render.
     */
    private final QuadBuffers rectangle = new QuadBuffers(QuadBuffers.Kind.FULL_RECTANGLE);
    private FullFrameRect fullFrameRect;
    /**
     * The last radius applied to the shader; update compares each queued request against it.
     */
    private volatile int blurRadius;
    private final BlurFilterControl control;
    /**
     * Holds only the latest request not yet applied; null means there is nothing to do.
     */
    private AtomicReference<RadiusChange> pendingRadiusChange = new AtomicReference<RadiusChange>();

    DirectionalBlurFilter(LazyEvaluation<RenderTarget> blurredRenderTargetEval, GaussianBlurFilter.Direction direction, int blurRadiusInPixels) {
        super(NAME_PREFIX + "$" + direction.name());
        this.identityMatrix = Matrix.identity();
        this.blurredTargetSource = blurredRenderTargetEval;
        this.direction = direction;
        this.blurRadius = blurRadiusInPixels;
        this.control = new BlurFilterControl(this);
    }

    @Override
    protected void initialize(FrameBuffer currentFb) {
        // The parent must already have put a target into the holder, or get() throws;
        // GaussianBlurFilter does this before initializeChildren.
        RenderTarget renderTarget = blurredTargetSource.get();
        updateTexelOffsets(renderTarget.getWidth(), renderTarget.getHeight());
        fullFrameRect = new FullFrameRect(Texture.Type.TEXTURE_2D);
        // Builds the first Effect from the constructor radius; render needs effect and its handles
        // to be non-null.
        applyBlurRadius(blurRadius);

    }

    /**
     * Turns a pixel radius into a kernel radius and sigma, then rebuilds the shader; sigma is
     * always the pixel radius itself.
     */
    private void applyBlurRadius(int blurRadiusInPixels) {
        int kernelRadius;
        double sigma;
        if (blurRadiusInPixels >= 1) {
            // Gaussian Kernel Size를 계산
            // *체크 :"2^-8" 는 0.00390625 (1/256)
            float minimumWeightToFindEdgeInColorChannel = 0.00390625f;
            // Finds the distance at which a normal density with sigma = radius falls to 1/256. For
            // radius 1: sqrt(2π) ≈ 2.507, times 1/256 ≈ 0.00979, ln ≈ -4.626, sqrt(-2·1·-4.626) ≈
            // 3.04, floor gives 3.
            double theKernelSize = Math.floor(Math.sqrt(-2 * Math.pow(blurRadiusInPixels, 2) * Math.log(minimumWeightToFindEdgeInColorChannel *
                    Math.sqrt(2 * Math.PI * Math.pow(blurRadiusInPixels, 2)))));
            // 홀수일 때는 짝수로
            kernelRadius = (int) theKernelSize + (int) theKernelSize % 2;
            // For radius 1 the result 3 becomes 4; for radius 10 the size is floor(21.56) = 21,
            // which becomes 22.
            sigma = blurRadiusInPixels;
        } else {
            // A radius below 1 gives kernel radius 0, and both shader builders then return an
            // empty source.
            kernelRadius = 0;
            sigma = blurRadiusInPixels;
        }
        createEffect(kernelRadius, sigma);
    }

    private void createEffect(int kernelRadius, double sigma) {
        // The previous effect is released before the new one replaces it, so a radius change does
        // not leave the old program allocated.
        if (effect != null) {
            effect.release();
        }
        effect = Effect.createFromSource(
                ShaderSourceBuilder.buildVertexShader(kernelRadius, sigma),
                ShaderSourceBuilder.buildFragmentShader(kernelRadius, sigma)
        );
        // These names must match the identifiers emitted by ShaderSourceBuilder.
        mvpMatrixUniform = effect.getUniform("uMVPMatrix");
        texMatrixUniform = effect.getUniform("uTexMatrix");
        texelWidthUniform = effect.getUniform("texelWidthOffset");
        texelHeightUniform = effect.getUniform("texelHeightOffset");
        textureUniform = effect.getUniform("sTexture");
        positionAttribute = effect.getVertexAttribute("aPosition");
        texCoordAttribute = effect.getVertexAttribute("aTextureCoord");
    }


    @Override
    protected void onResizeEvent(int width, int height) {
        // Uses the shared target's size rather than the width and height passed in, so the texel
        // step matches the scaled target the blur writes to.
        RenderTarget renderTarget = blurredTargetSource.get();
        updateTexelOffsets(renderTarget.getWidth(), renderTarget.getHeight());
    }

    /**
     * Computes one texel step along the blur axis in texture coordinates; a 540-pixel-wide target
     * gives a horizontal offset of 1/540 ≈ 0.00185 and a vertical offset of 0. The local sigma of
     * 1.0 leaves the value unchanged.
     */
    private void updateTexelOffsets(int width, int height) {
        float sigma = 1.0f;
        if (direction == GaussianBlurFilter.Direction.HORIZONTAL) {
            texelWidthOffset = 1.0F / (float) width / sigma;
            texelHeightOffset = 0.0F;
        } else {
            texelWidthOffset = 0.0F;
            texelHeightOffset = 1.0F / (float) height / sigma;
        }
    }

    @Override
    protected void update(FrameBuffer currentFb, long elapsedTimeUs, long presentationTimeUs) {
        // getAndSet(null) consumes the request so it is applied once; several requests made before
        // one update collapse into the last one.
        RadiusChange radiusChange = pendingRadiusChange.getAndSet(null);
        if(radiusChange != null){
            // A request for the radius already in use skips the costly shader rebuild.
            if(blurRadius != radiusChange.blurRadius){
                blurRadius = radiusChange.blurRadius;
                applyBlurRadius(radiusChange.blurRadius);
            }
        }
    }

    @Override
    protected void render(FrameBuffer currentFb, long elapsedTimeUs, long presentationTimeUs) {
        GLUtils.checkGlError("draw start");
        // The current target is both the input of this pass and, after the copy back, its final
        // destination.
        RenderTarget renderTarget = currentFb.getRenderTarget();
        RenderTarget offScreen = this.blurredTargetSource.get();
        // Drawing is redirected to the shared target, because the pass cannot read from the same
        // target it writes to.
        currentFb.setRenderTarget(offScreen, false);

        glClearColor(0, 0, 0, 0);
        glClear(GL_COLOR_BUFFER_BIT);

        // Samples the texture of the target that was current on entry, which holds the previous
        // pass's output or the downscaled source.
        Texture.Sampler sampler = Texture.Sampler.create(renderTarget.getTexture());
        effect.bind();
        effect.setValue(mvpMatrixUniform, identityMatrix);
        effect.setValue(texMatrixUniform, identityMatrix);
        effect.setValue(textureUniform, sampler);
        effect.setValue(texelWidthUniform, texelWidthOffset);
        effect.setValue(texelHeightUniform, texelHeightOffset);
        // The position size follows the quad's coordinates per vertex, while texture coordinates
        // are always two floats.
        effect.setBuffer(positionAttribute, Effect.VertexAttribute.Size.valueOf(rectangle.getCoordsPerVertex()), Effect.VertexAttribute.BufferType.FLOAT, false, rectangle.getVertexStride(), rectangle.getVertexArray());
        effect.setBuffer(texCoordAttribute, Effect.VertexAttribute.Size.XY, Effect.VertexAttribute.BufferType.FLOAT, false, rectangle.getTexCoordStride(), rectangle.getTexCoordArray());
        glDrawArrays(GL_TRIANGLE_STRIP, 0, rectangle.getVertexCount());
        GLUtils.checkGlError("glDrawArrays");
        effect.unbind();
        // The original target is restored before the copy so the blurred pixels replace its
        // contents; the next filter then reads the blurred result from it.
        currentFb.setRenderTarget(renderTarget, false);
        fullFrameRect.drawFrame(offScreen.getTexture(), identityMatrix);
    }

    @Override
    protected void release() {
        effect.release();
        fullFrameRect.release();
    }

    /**
     * Overwrites any request that has not been applied yet; only update reads it.
     */
    private void queueRadiusChange(RadiusChange event) {
        pendingRadiusChange.set(event);
    }

    @Override
    protected IFilterControl getFilterControl() {
        return this.control;
    }


    private static final class RadiusChange {
        private int blurRadius;

        private RadiusChange(int blurRadiusInPixels) {
            this.blurRadius = blurRadiusInPixels;
        }
    }

    /**
     * Holds the filter only weakly; once it has been collected, every call does nothing.
     * setBlurRadius does no range check itself and only queues the value for the next update.
     */
    static final class BlurFilterControl implements IFilterControl {

        private final WeakReference<DirectionalBlurFilter> owner;

        private BlurFilterControl(DirectionalBlurFilter weakBlurFilter) {
            this.owner = new WeakReference<DirectionalBlurFilter>(weakBlurFilter);
        }

        @Override
        public void setVisible(boolean visible) {
            DirectionalBlurFilter blurFilter = owner.get();
            if (blurFilter != null) {
                blurFilter.setVisible(visible);
            }
        }

        @Override
        public void setEnabled(boolean enabled) {
            DirectionalBlurFilter blurFilter = owner.get();
            if (blurFilter != null) {
                blurFilter.setEnabled(enabled);
            }
        }

        void setBlurRadius(int blurRadiusInPixels) {
            DirectionalBlurFilter blurFilter = owner.get();
            if (blurFilter != null) {
                blurFilter.queueRadiusChange(new RadiusChange(blurRadiusInPixels));
            }
        }
    }

    /**
     * Both builders compute the same weights from the same arguments, so the varyings and offsets
     * of the vertex stage line up with the weights of the fragment stage.
     */
    private static class ShaderSourceBuilder {

        private static String buildVertexShader(int kernelRadius, double sigma) {
            if (kernelRadius < 1) {
                return "";
            }

            // Sample pairs are ceil(k/2), capped at 7, because each pair needs two varyings plus
            // one for the center, 1 + 2·7 = 15. For k = 4 this gives 2 pairs; for k = 22 it is
            // capped at 7.
            int halfNumberOfOptimizedOffsets = Math.min(kernelRadius / 2 + (kernelRadius % 2), 7);

            // The array has k + 2 slots while only indices 0..k are filled, so index k + 1 stays
            // 0.0 and the last pair's second weight can be read when k is odd.
            double[] gaussianWeights = new double[kernelRadius + 2];
            double weightTotal = 0.0;
            // Normal-density weights for offsets 0..k, with each off-center tap counted twice
            // because it applies on both sides. For sigma 1 and k = 4 the weights are about 0.399,
            // 0.242, 0.054, 0.0044 and 0.0001, which total about 1.0.
            for (int currentGaussianWeightIndex = 0; currentGaussianWeightIndex < kernelRadius + 1; currentGaussianWeightIndex++) {
                // 정규분포 밀도 함수로 가중치 계산
                double thisGaussianWeight = (1.0f / Math.sqrt(2 * Math.PI * Math.pow(sigma, 2)) * Math.exp(-Math.pow(currentGaussianWeightIndex, 2) / (2 * Math.pow(sigma, 2))));
                gaussianWeights[currentGaussianWeightIndex] = thisGaussianWeight;
                if (currentGaussianWeightIndex == 0) {
                    // Avoid counting center weight twice
                    weightTotal += thisGaussianWeight;
                } else {
                    // Take advantage of symmetry
                    weightTotal += 2.0 * thisGaussianWeight;
                }
            }
            // Normalizing makes the center plus both mirrored sides sum to 1, which keeps the
            // overall brightness of the image.
            for (int currentGaussianWeightIndex = 0; currentGaussianWeightIndex < kernelRadius + 1; currentGaussianWeightIndex++) {
                gaussianWeights[currentGaussianWeightIndex] =
                        gaussianWeights[currentGaussianWeightIndex] / weightTotal;
            }

            double[] optimizedGaussianOffsets = new double[halfNumberOfOptimizedOffsets];
            for (int currentOptimizedOffset = 0; currentOptimizedOffset < halfNumberOfOptimizedOffsets; currentOptimizedOffset++) {
                // Two neighbouring taps become one sample at their weighted mean offset. For sigma
                // 1, the weights 0.242 at offset 1 and 0.054 at offset 2 give a weight of 0.296 at
                // offset (0.242 + 0.108) / 0.296 ≈ 1.182.
                double firstWeight = gaussianWeights[currentOptimizedOffset * 2 + 1];
                double secondWeight = gaussianWeights[currentOptimizedOffset * 2 + 2];
                double optimizedWeight = firstWeight + secondWeight;
                optimizedGaussianOffsets[currentOptimizedOffset] = (firstWeight *
                        (currentOptimizedOffset * 2 + 1) + secondWeight * (currentOptimizedOffset * 2 + 2)) / optimizedWeight;
            }

            StringBuilder shaderStringBuilder = new StringBuilder();

            // Header
            shaderStringBuilder.append("uniform mat4 uMVPMatrix;\n");
            shaderStringBuilder.append("uniform mat4 uTexMatrix;\n");
            shaderStringBuilder.append("attribute vec4 aPosition;\n");
            shaderStringBuilder.append("attribute vec4 aTextureCoord;\n");
            shaderStringBuilder.append("uniform float texelWidthOffset;\n");
            shaderStringBuilder.append("uniform float texelHeightOffset;\n");

            // Count used texture coordinates
            int minimumTextureCoordinateCount = 1 + halfNumberOfOptimizedOffsets * 2;

            for (int currentTextureCoordinateIndex = 0; currentTextureCoordinateIndex < minimumTextureCoordinateCount; currentTextureCoordinateIndex++) {
                shaderStringBuilder.append(String.format(Locale.US, "varying vec2 blurCoordinates%d;\n", currentTextureCoordinateIndex));
            }

            // Main
            shaderStringBuilder.append("void main(){\n");

            shaderStringBuilder.append("\tgl_Position = uMVPMatrix * aPosition;\n");
            shaderStringBuilder.append("\tvec2 singleStepOffset = vec2(texelWidthOffset,texelHeightOffset);\n");
            // Index 0 is the center tap, so odd and even indices from 1 upward are free for the
            // plus and minus sides of each pair.
            shaderStringBuilder.append("\tblurCoordinates0 = aTextureCoord.xy;\n");
            for (int currentOptimizedOffset = 0; currentOptimizedOffset < halfNumberOfOptimizedOffsets; currentOptimizedOffset++) {
                // Pair i writes the coordinate 2i+1 at +offset and the coordinate 2i+2 at -offset
                // along the blur axis; %f prints six decimals, and Locale.US keeps a dot as the
                // decimal separator so the GLSL stays valid.
                shaderStringBuilder.append(String.format(Locale.US, "\tblurCoordinates%d = (uTexMatrix * aTextureCoord).xy + singleStepOffset * %f;\n", currentOptimizedOffset * 2 + 1,
                        optimizedGaussianOffsets[currentOptimizedOffset]));
                shaderStringBuilder.append(String.format(Locale.US, "\tblurCoordinates%d = (uTexMatrix * aTextureCoord).xy - singleStepOffset * %f;\n", currentOptimizedOffset * 2 + 2,
                        optimizedGaussianOffsets[currentOptimizedOffset]));
            }

            // Footer
            shaderStringBuilder.append("}\n");

            return shaderStringBuilder.toString();
        }

        private static String buildFragmentShader(int kernelRadius, double sigma) {
            // This cap must match the 7 in buildVertexShader, or the fragment stage would declare
            // varyings that the vertex stage never writes.
            int halfMaximumNumberOfOptimizedOffsets = 7;
            if (kernelRadius < 1) {
                return "";
            }

            double[] gaussianWeights = new double[kernelRadius + 2];
            double weightTotal = 0.0;
            for (int currentGaussianWeightIndex = 0; currentGaussianWeightIndex < kernelRadius + 1; currentGaussianWeightIndex++) {
                // 정규분포 밀도 함수로 가중치 계산
                double thisGaussianWeight = 1.0 / Math.sqrt(2 * Math.PI * Math.pow(sigma, 2)) *
                        Math.exp(-Math.pow(currentGaussianWeightIndex, 2) / (2 * Math.pow(sigma, 2)));
                gaussianWeights[currentGaussianWeightIndex] = thisGaussianWeight;
                if (currentGaussianWeightIndex == 0) {
                    // Avoid counting center weight twice
                    weightTotal += thisGaussianWeight;
                } else {
                    // Take advantage of symmetry
                    weightTotal += 2.0 * thisGaussianWeight;
                }
            }
            for (int currentGaussianWeightIndex = 0; currentGaussianWeightIndex < kernelRadius + 1; currentGaussianWeightIndex++) {
                gaussianWeights[currentGaussianWeightIndex] = gaussianWeights[currentGaussianWeightIndex] / weightTotal;
            }
            // varying 으로 넘길 수 있는 오프셋 수는 최대 7개
            int trueNumberOfOptimizedOffsets = kernelRadius / 2 + (kernelRadius % 2);
            // The uncapped count decides whether any pairs are left over for the dependent reads
            // below.
            int numberOfOptimizedOffsets = Math.min(trueNumberOfOptimizedOffsets, halfMaximumNumberOfOptimizedOffsets);

            StringBuilder shaderStringBuilder = new StringBuilder();

            // Header
            shaderStringBuilder.append("uniform sampler2D sTexture;\n");
            shaderStringBuilder.append("uniform highp float texelWidthOffset;\n");
            shaderStringBuilder.append("uniform highp float texelHeightOffset;\n");

            // Inputs
            int minimumTextureCoordinateCount = 1 + numberOfOptimizedOffsets * 2;
            // 최대 15 (2개의 값이 동시에 사용됨)
            for (int currentTextureCoordinateIndex = 0; currentTextureCoordinateIndex < minimumTextureCoordinateCount; currentTextureCoordinateIndex++) {
                shaderStringBuilder.append(String.format(Locale.US, "varying highp vec2 blurCoordinates%d;\n", currentTextureCoordinateIndex));
            }

            // Main
            shaderStringBuilder.append("void main(){\n");
            shaderStringBuilder.append("\tlowp vec4 sum = vec4(0.0);\n");

            // The center tap uses the normalized center weight once; each pair below uses its
            // combined weight on both sides.
            shaderStringBuilder.append(String.format(Locale.US, "\tsum += texture2D(sTexture, blurCoordinates0) * %f;\n", gaussianWeights[0]));
            for (int currentBlurCoordinateIndex = 0; currentBlurCoordinateIndex < numberOfOptimizedOffsets; currentBlurCoordinateIndex++) {
                double firstWeight = gaussianWeights[currentBlurCoordinateIndex * 2 + 1];
                double secondWeight = gaussianWeights[currentBlurCoordinateIndex * 2 + 2];
                double optimizedWeight = firstWeight + secondWeight;
                // Both sides of a pair share the same combined weight, so the kernel stays
                // symmetric.
                shaderStringBuilder.append(String.format(Locale.US, "\tsum += texture2D(sTexture, blurCoordinates%d) * %f;\n", currentBlurCoordinateIndex * 2 + 1, optimizedWeight));
                shaderStringBuilder.append(String.format(Locale.US, "\tsum += texture2D(sTexture, blurCoordinates%d) * %f;\n", currentBlurCoordinateIndex * 2 + 2, optimizedWeight));
            }

            // If the number of required samples exceeds the amount we can pass in via varyings, we have to do dependent texture reads in the fragment shader
            if (trueNumberOfOptimizedOffsets > numberOfOptimizedOffsets) {

                shaderStringBuilder.append("\thighp vec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);\n");

                // Runs only when k exceeds 14. For k = 22 there are 11 pairs, 7 go through
                // varyings, and pairs 7 to 10 are sampled here from blurCoordinates0 with offsets
                // computed in the shader.
                for (int currentOverlowTextureRead = numberOfOptimizedOffsets; currentOverlowTextureRead < trueNumberOfOptimizedOffsets; currentOverlowTextureRead++) {
                    double firstWeight = gaussianWeights[currentOverlowTextureRead * 2 + 1];
                    double secondWeight = gaussianWeights[currentOverlowTextureRead * 2 + 2];

                    double optimizedWeight = firstWeight + secondWeight;
                    // Same weighted mean offset as in buildVertexShader, so pairs read here lie
                    // where they would if they had a varying.
                    double optimizedOffset = (firstWeight * (currentOverlowTextureRead * 2 + 1) + secondWeight * (currentOverlowTextureRead * 2 + 2)) / optimizedWeight;

                    shaderStringBuilder.append(String.format(Locale.US, "\tsum += texture2D(sTexture, blurCoordinates0 + singleStepOffset * %f) * %f;\n", optimizedOffset, optimizedWeight));
                    shaderStringBuilder.append(String.format(Locale.US, "\tsum += texture2D(sTexture, blurCoordinates0 - singleStepOffset * %f) * %f;\n", optimizedOffset, optimizedWeight));

                }
            }

            // Footer
            shaderStringBuilder.append("\tgl_FragColor = sum;\n");

            // The fragment color is the weighted sum alone; with normalized weights the alpha is
            // averaged along with the color channels.
            shaderStringBuilder.append("}\n");

            return shaderStringBuilder.toString();

        }
    }
}
