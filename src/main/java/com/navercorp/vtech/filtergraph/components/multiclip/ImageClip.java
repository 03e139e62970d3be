/*
 * An image clip is a MovieClip with a duration and visual settings (color filter, tone, transform,
 * background, blur) but no audio. It forwards the builder's visual values to MovieClip and passes
 * constants for the remaining parameters. Its volume and audio fade getters throw.
 */
package com.navercorp.vtech.filtergraph.components.multiclip;

public class ImageClip extends MovieClip {

    ImageClip(final String uuid,
              final String path,
              final String mediaHash,
              final long durationUs,
              final Transition transition,
              final int colorFilterType,
              final String colorFilterPath,
              final int colorFilterPercentage,
              final boolean colorFilterResourceFromAsset,
              final int brightness,
              final int exposure,
              final int contrast,
              final int saturation,
              final int sharpness,
              final int colorTemper,
              final int scaleLimitType,
              final float scale,
              final int translateLimitType,
              final float translateX,
              final float translateY,
              final float foregroundRotationAngle,
              final int rotation,
              final int ratio,
              final int flip,
              final int backgroundColor,
              final int cropBackgroundMode,
              final int blurRadiusInPixels,
              final float blurScaleFactor
    ) {
        // The constants fill the MovieClip parameters that the image builder does not expose.
        super(uuid, path, mediaHash, 0, durationUs, 1f, false, transition, 0, colorFilterType, colorFilterPath, colorFilterPercentage, colorFilterResourceFromAsset, brightness, exposure, contrast, saturation, sharpness, colorTemper, scaleLimitType, scale, translateLimitType, translateX, translateY, foregroundRotationAngle, rotation, ratio, flip, backgroundColor, cropBackgroundMode, blurRadiusInPixels, blurScaleFactor, 0, 0);
    }

    /**
     * Throws rather than returning a default, so callers must check the clip type before asking
     * for audio properties.
     */
    @Override
    public int getVolumePercentage() {
        throw new UnsupportedOperationException("ImageClip does not have volumePercentage");
    }

    @Override
    public long getAudioFadeInDuration() {
        throw new UnsupportedOperationException("ImageClip does not have audioFadeInDuration");
    }

    @Override
    public long getAudioFadeOutDuration() {
        throw new UnsupportedOperationException("ImageClip does not have audioFadeOutDuration");
    }

    /**
     * Requires the exact class, so an ImageClip only equals another ImageClip and never a
     * subclass.
     */
    @Override
    protected boolean canEqual(MovieClip other) {
        return other.getClass() == ImageClip.class;
    }

    /**
     * entry point to build ImageClip
     */
    public final static class Builder extends BaseBuilder {
        /**
         * uuid, path and mediaHash are required. Everything else comes from BaseBuilder's fields.
         */
        public Builder(final String uuid,
                       final String path,
                       final String mediaHash) {
            super(uuid, path, mediaHash);
        }

        /**
         * @return an instance of {@link ImageClip}
         */
        public ImageClip build2() {
            // prepareBuild runs before the constructor reads the inherited builder fields.
            prepareBuild();

            return new ImageClip(uuid,
                    path, mediaHash,
                    durationUs, transition,
                    colorFilterType, colorFilterPath, colorFilterPercentage, colorFilterFromAsset,
                    brightness, exposure, contrast, saturation, sharpness, colorTemper,
                    scaleLimitType, scale, translateLimitType, translateX, translateY, foregroundRotationAngle, rotation, ratio, flip, backgroundColor,
                    cropBackgroundMode, blurRadiusInPixels, blurScaleFactor

            );
        }

        @Override
        public MovieClip build() {
            // Delegates to build2. The typed result is only available through build2.
            return build2();
        }
    }


}
