/*
 * Holds the settings of one video clip on a timeline: media identity, trim and speed, a
 * transition, audio volume and fades, color filter and adjust values, tracking, canvas ratio,
 * background, crop mode and blur. The constructor is package-private, so other code builds
 * instances through a builder. BaseBuilder holds the shared fields with their defaults, and
 * Builder adds the timing and audio fields before build passes everything to the constructor.
 * equals compares uuid, path, timing and most effect values, while hashCode uses only uuid and
 * path, which equal clips always share.
 */
package com.navercorp.vtech.filtergraph.components.multiclip;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * MovieClip Spec
 * <p>
 * common spec with {@link MovieClip.BaseBuilder}
 * <pre>
 * - Abstract class to make MovieClip or its child classes with {@link MovieClip.BaseBuilder}
 * </pre>
 * <p>
 * {@link MovieClip} Spec.
 * <pre>
 * - clip has many attribute for apply effect. (speed, tracking, filter, canvas etc...)
 * </pre>
 * <p>
 * {@link MovieClip.Builder} default attributes.
 * <pre>
 * -set start time to 0
 * -set speed to 1.0f
 * -set volume to 100
 * -do not reverse
 * -do not have fade in/out
 * </pre>
 */
public class MovieClip {

    private final String uuid; // MovieClip-UUID
    private final String path; // media file path main resource e.g.) OOOO.mp4
    private final String mediaHash; // hash code of input media source

    /**
     * Both trim values are in microseconds. BaseBuilder leaves durationUs at -1 when no duration
     * is set.
     */
    private final long startTimeUs; // Specifies the start time to render a clip

    private final long durationUs; // Specifies the duration to render a clip

    /**
     * Divides durationUs in getSpeedAdjustedDuration and is compared with == in isTimingEqual.
     */
    private final float speedRate; // Specifies playback speed of clip
    private final boolean reversed; // Specifies whether play clip in reverse order

    /**
     * May be null. Two null transitions compare as equal; otherwise the Transition
     * implementation's equals decides.
     */
    private final Transition transition;  //runtime transition config

    /**
     * Stored as given by the builder, which defaults it to 100.
     */
    private final int volumePercentage; // Volume settings for extracted audio from clip

    // -- Audio Fade In/Out
    private final long audioFadeInDuration;
    private final long audioFadeOutDuration;

    // -- ColorFilterEffect
    @Retention(RetentionPolicy.SOURCE)
    public @interface ColorFilter {

    }

    /**
     * Of the color filter settings, equals compares type, path and percentage, but not
     * colorFilterFromAsset.
     */
    private final int colorFilterType;
    private final String colorFilterPath;
    private final int colorFilterPercentage;
    private final boolean colorFilterFromAsset;

    // -- ColorAdjustEffect
    private final int brightness;
    private final int exposure;
    private final int contrast;
    private final int saturation;
    private final int sharpness;
    private final int colorTemper;

    // -- Tracking
    @Retention(RetentionPolicy.SOURCE)
    public @interface FgScaleLimitType {

    }

    /**
     * Tracking values, like the other effect numbers, are compared exactly with != in equals, so
     * floats that differ only by rounding make clips unequal.
     */
    private final int scaleLimitType;
    private final float scale;

    @Retention(RetentionPolicy.SOURCE)
    public @interface FgTranslateLimitType {

    }

    private final int translateLimitType;
    private final float translateX;
    private final float translateY;
    private final float foregroundRotationAngle;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Rotation {

    }

    private final int rotation;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Flip {

    }

    private final int flip;

    // -- RatioEffect
    @Retention(RetentionPolicy.SOURCE)
    public @interface Ratio {

    }

    private final int ratio;
    private final int backgroundColor;

    // -- CanvasAdjust Effect
    @Retention(RetentionPolicy.SOURCE)
    public @interface CropBackgroundMode {

    }

    private final int cropBackgroundMode;
    // -- BlurBoxBlur Effect
    protected int blurRadiusInPixels;
    /**
     * The two blur fields are protected and not final, so subclasses may change them after
     * construction. Neither equals nor hashCode reads them.
     */
    protected float blurScaleFactor;

    /**
     * Values are stored without checks; the builders supply the defaults.
     */
    MovieClip(String uuid, String path, String mediaHash
            , long startTimeUs, long durationUs
            , float speedRate, boolean reversed, Transition transition
            , int volumePercentage
            , int colorFilterType, String colorFilterPath, int colorFilterPercentage, boolean colorFilterFromAsset
            , int brightness, int exposure, int contrast, int saturation, int sharpness, int colorTemper
            , int scaleLimitType, float scale
            , int translateLimitType, float translateX, float translateY, float foregroundRotationAngle
            , int rotation, int ratio, int flip
            , int backgroundColor, int cropBackgroundMode
            , int blurRadiusInPixels, float blurScaleFactor
            , long audioFadeInDuration, long audioFadeOutDuration
    ) {
        this.uuid = uuid;
        this.path = path;
        this.mediaHash = mediaHash;
        this.startTimeUs = startTimeUs;
        this.durationUs = durationUs;
        this.speedRate = speedRate;
        this.reversed = reversed;

        this.transition = transition;

        this.volumePercentage = volumePercentage;

        this.colorFilterType = colorFilterType;
        this.colorFilterPath = colorFilterPath;
        this.colorFilterPercentage = colorFilterPercentage;
        this.colorFilterFromAsset = colorFilterFromAsset;

        this.brightness = brightness;
        this.exposure = exposure;
        this.contrast = contrast;
        this.saturation = saturation;
        this.sharpness = sharpness;
        this.colorTemper = colorTemper;

        this.scaleLimitType = scaleLimitType;
        this.scale = scale;
        this.translateLimitType = translateLimitType;
        this.translateX = translateX;
        this.translateY = translateY;
        this.foregroundRotationAngle = foregroundRotationAngle;
        this.rotation = rotation;

        this.ratio = ratio;
        this.flip = flip;

        this.backgroundColor = backgroundColor;

        this.cropBackgroundMode = cropBackgroundMode;

        this.blurRadiusInPixels = blurRadiusInPixels;
        this.blurScaleFactor = blurScaleFactor;

        this.audioFadeInDuration = audioFadeInDuration;
        this.audioFadeOutDuration = audioFadeOutDuration;
    }

    /**
     * Compares only the timing-related attributes
     * (start, duration, speed, reverse, transition, volume, audio fade in/out).
     *
     * @param other clip to compare with
     * @return true if the timing-related attributes are equal
     */
    public boolean isTimingEqual(MovieClip other) {
        if (other == null) {
            return false;
        }
        // Float speeds compare with ==, so NaN never matches and 0.0 matches -0.0.
        boolean isEqual = startTimeUs == other.startTimeUs &&
                durationUs == other.durationUs &&
                speedRate == other.speedRate &&
                reversed == other.reversed &&
                (transition == null ? other.transition == null : transition.equals(other.transition)) &&
                volumePercentage == other.volumePercentage &&
                audioFadeInDuration == other.audioFadeInDuration &&
                audioFadeOutDuration == other.audioFadeOutDuration;

        return isEqual;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MovieClip)) return false;
        final MovieClip other = (MovieClip) o;
        // With this class's canEqual, other must be exactly MovieClip, so a plain MovieClip never
        // equals a subclass instance.
        if (!this.canEqual(other)) return false;

        // This clip's uuid and path must be non-null here, since contentEquals is called on them.
        if (!this.uuid.contentEquals(other.uuid)) {
            return false;
        }

        if (!this.path.contentEquals(other.path)) {
            return false;
        }

        // -- Timing
        if (!this.isTimingEqual(other)) {
            return false;
        }

        // -- Color filter effect
        if (this.colorFilterType != other.colorFilterType) {
            return false;
        }
        // Null-safe path comparison. mediaHash, colorFilterFromAsset and the blur fields are left
        // out of equality.
        if (this.colorFilterPath == null) {
            if (other.colorFilterPath != null) return false;
        } else if (!this.colorFilterPath.equals(other.colorFilterPath)) return false;

        if (this.colorFilterPercentage != other.colorFilterPercentage) {
            return false;
        }

        // -- Color adjust effect
        if (this.brightness != other.brightness) return false;
        if (this.exposure != other.exposure) return false;
        if (this.contrast != other.contrast) return false;
        if (this.saturation != other.saturation) return false;
        if (this.sharpness != other.sharpness) return false;
        if (this.colorTemper != other.colorTemper) return false;

        // -- Tracking
        if (this.scaleLimitType != other.scaleLimitType) return false;
        if (this.scale != other.scale) return false;
        if (this.translateLimitType != other.translateLimitType) return false;
        if (this.translateX != other.translateX) return false;
        if (this.translateY != other.translateY) return false;
        if (this.foregroundRotationAngle != other.foregroundRotationAngle) return false;
        if (this.rotation != other.rotation) return false;

        if (this.ratio != other.ratio) return false;
        if (this.flip != other.flip) return false;

        if (this.backgroundColor != other.backgroundColor) return false;

        // -- CanvasAdjust effect
        if (this.cropBackgroundMode != other.cropBackgroundMode) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Both fields are read null-safely. The hash stays consistent with equals because equal
        // clips must match on uuid and path.
        int result = uuid == null ? 0 : uuid.hashCode();
        result = 31 * result + (path == null ? 0 : path.hashCode());
        return result;
    }

    protected boolean canEqual(final MovieClip other) {
        // Exact class test; a subclass that overrides this decides which classes its instances may
        // equal.
        return other.getClass() == MovieClip.class;
    }

    public float getTranslateY() {
        return this.translateY;
    }

    public float getForegroundRotationAngle() {
        return this.foregroundRotationAngle;
    }

    public int getRotation() {
        return this.rotation;
    }

    public int getFlip() {
        return flip;
    }

    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    public int getCropBackgroundMode() {
        return this.cropBackgroundMode;
    }

    public int getBlurRadiusInPixels() {
        return this.blurRadiusInPixels;
    }

    public float getBlurScaleFactor() {
        return this.blurScaleFactor;
    }

    public int getVolumePercentage() {
        return volumePercentage;
    }

    public long getAudioFadeInDuration() {
        return audioFadeInDuration;
    }

    public long getAudioFadeOutDuration() {
        return audioFadeOutDuration;
    }

    public String getUuid() {
        return this.uuid;
    }

    public String getMediaHash() {
        return mediaHash;
    }

    public String getPath() {
        return this.path;
    }

    public long getStartTimeUs() {
        return this.startTimeUs;
    }

    public long getDurationUs() {
        return this.durationUs;
    }

    public float getSpeedRate() {
        return speedRate;
    }

    public long getSpeedAdjustedDuration() {
        // Rounds half up for non-negative results: 10000000 us at speed 1.5 gives 6666666.67 +
        // 0.5, truncated to 6666667. The unset duration -1 at speed 1.0 gives -0.5, which
        // truncates to 0. A positive duration at speed 0 gives infinity, which the cast turns into
        // Long.MAX_VALUE.
        return (long) ( ((double) durationUs) / ((double) speedRate) + 0.5);
    }

    public boolean isReversed() {
        return reversed;
    }

    public Transition getTransition() {
        return this.transition;
    }

    public int getColorFilterType() {
        return this.colorFilterType;
    }

    public String getColorFilterPath() {
        return this.colorFilterPath;
    }

    public int getColorFilterPercentage() {
        return this.colorFilterPercentage;
    }

    public boolean isColorFilterFromAsset() {
        return this.colorFilterFromAsset;
    }

    public int getBrightness() {
        return this.brightness;
    }

    public int getExposure() {
        return this.exposure;
    }

    public int getContrast() {
        return this.contrast;
    }

    public int getSaturation() {
        return this.saturation;
    }

    public int getSharpness() {
        return this.sharpness;
    }

    public int getColorTemper() {
        return this.colorTemper;
    }

    public int getScaleLimitType() {
        return this.scaleLimitType;
    }

    public float getScale() {
        return this.scale;
    }

    public int getTranslateLimitType() {
        return this.translateLimitType;
    }

    public float getTranslateX() {
        return this.translateX;
    }

    /**
     * Adds the timing and audio fields to those of BaseBuilder. Its setters return self(), so they
     * chain with the inherited ones.
     */
    public static final class Builder
            extends BaseBuilder<Builder, MovieClip> {

        /**
         * Private, unlike the other fields here, so only setStartTimeUs changes it.
         */
        private long startTimeUs = 0L;
        protected float speedRate = 1.0f;
        protected boolean reversed = false;
        protected int volumePercentage = 100;
        protected long audioFadeInDuration = 0L;
        protected long audioFadeOutDuration = 0L;

        public Builder(String uuid, String path, String mediaHash) {
            super(uuid, path, mediaHash);

        }

        public Builder setStartTimeUs(long startTimeUs) {
            this.startTimeUs = startTimeUs;
            return self();
        }

        public Builder setSpeedRate(float speedRate) {
            this.speedRate = speedRate;
            return self();
        }

        public Builder setReversed(boolean reversed) {
            this.reversed = reversed;
            return self();
        }

        public Builder setVolumePercentage(int volume) {

            this.volumePercentage = volume;
            return self();
        }

        public Builder setAudioFadeInDuration(long audioFadeInDuration) {
            this.audioFadeInDuration = audioFadeInDuration;
            return self();
        }

        public Builder setAudioFadeOutDuration(long audioFadeOutDuration) {
            this.audioFadeOutDuration = audioFadeOutDuration;
            return self();
        }

        @Override
        public MovieClip build() {
            // Hook that runs before the constructor. The base version does nothing, so every value
            // passes through as set.
            prepareBuild();

            // Argument order must match the constructor's parameter list exactly. Many
            // neighbouring parameters share a type, so a swap would still compile.
            return new MovieClip(uuid, path, mediaHash
                    , startTimeUs, durationUs
                    , speedRate, reversed, transition
                    , volumePercentage
                    , colorFilterType, colorFilterPath, colorFilterPercentage, colorFilterFromAsset
                    , brightness, exposure, contrast, saturation, sharpness, colorTemper
                    , scaleLimitType, scale
                    , translateLimitType, translateX, translateY, foregroundRotationAngle
                    , rotation, ratio, flip
                    , backgroundColor
                    , cropBackgroundMode
                    , blurRadiusInPixels, blurScaleFactor
                    , audioFadeInDuration, audioFadeOutDuration
            );
        }
    }

    /**
     * Holds the effect fields shared by MovieClip builders. B is the concrete builder type, so
     * inherited setters return it for chaining, and T is the clip type build returns.
     */
    public static abstract class BaseBuilder<B extends BaseBuilder, T extends MovieClip> {

        protected final String uuid;
        protected final String path;
        protected final String mediaHash;
        protected long durationUs;
        protected Transition transition;

        protected int colorFilterType;
        protected String colorFilterPath;
        protected int colorFilterPercentage;
        protected boolean colorFilterFromAsset;

        protected int brightness;
        protected int exposure;
        protected int contrast;
        protected int saturation;
        protected int sharpness;
        protected int colorTemper;

        protected int scaleLimitType;
        protected float scale;
        protected int translateLimitType;
        protected float translateX;
        protected float translateY;
        protected float foregroundRotationAngle;
        protected int rotation;
        protected int ratio;
        protected int flip;

        protected int backgroundColor;

        protected int cropBackgroundMode;

        protected int blurRadiusInPixels;
        protected float blurScaleFactor;

        protected BaseBuilder(String uuid, String path, String mediaHash) {
            this.uuid = uuid;
            this.path = path;
            this.mediaHash = mediaHash;
            // -1 marks a duration that was never set; Builder passes it through unchanged.
            this.durationUs = -1L;
            this.transition = null;

            this.colorFilterType = 0;
            this.colorFilterPath = "";
            // Non-zero defaults are colorFilterPercentage 100, scaleLimitType 1, scale 1.0, blur
            // radius 5 and blur scale 0.5. The remaining numeric fields start at 0,
            // colorFilterFromAsset at false and transition at null.
            this.colorFilterPercentage = 100;

            this.brightness = 0;
            this.exposure = 0;
            this.contrast = 0;
            this.saturation = 0;
            this.sharpness = 0;
            this.colorTemper = 0;

            this.scaleLimitType = 1;
            this.scale = 1.0f;
            this.translateLimitType = 0;
            this.translateX = 0.0f;
            this.translateY = 0.0f;
            this.foregroundRotationAngle = 0.0f;
            this.rotation = 0;
            this.flip = 0;

            this.backgroundColor = 0;

            this.cropBackgroundMode = 0;

            this.blurRadiusInPixels = 5;
            this.blurScaleFactor = 0.5f;
        }

        public B setDurationUs(long durationUs) {
            this.durationUs = durationUs;
            return self();
        }

        public B setTransition(Transition transition) {
            this.transition = transition;
            return self();
        }

        public B setColorFilterType(int colorFilterType) {
            this.colorFilterType = colorFilterType;
            return self();
        }

        public B setColorFilterPath(String colorFilterPath) {
            this.colorFilterPath = colorFilterPath;
            return self();
        }

        public B setColorFilterPercentage(int colorFilterPercentage) {
            this.colorFilterPercentage = colorFilterPercentage;
            return self();
        }

        public B setColorFilterFromAsset(boolean colorFilterFromAsset) {
            this.colorFilterFromAsset = colorFilterFromAsset;
            return self();
        }

        public B setBrightness(int brightness) {
            this.brightness = brightness;
            return self();
        }

        public B setContrast(int contrast) {
            this.contrast = contrast;
            return self();
        }

        public B setSaturation(int saturation) {
            this.saturation = saturation;
            return self();
        }

        public B setSharpness(int sharpness) {
            this.sharpness = sharpness;
            return self();
        }

        public B setColorTemper(int colorTemper) {
            this.colorTemper = colorTemper;
            return self();
        }

        public B setScaleLimitType(int scaleLimitType) {
            this.scaleLimitType = scaleLimitType;
            return self();
        }

        public B setScale(float scale) {
            this.scale = scale;
            return self();
        }

        public B setTranslateLimitType(int translateLimitType) {
            this.translateLimitType = translateLimitType;
            return self();
        }

        public B setTranslateX(float translateX) {
            this.translateX = translateX;
            return self();
        }

        public B setTranslateY(float translateY) {
            this.translateY = translateY;
            return self();
        }

        public B setForegroundRotationAngle(float foregroundRotationAngle) {
            this.foregroundRotationAngle = foregroundRotationAngle;
            return self();
        }

        public B setRotation(int rotation) {
            this.rotation = rotation;
            return self();
        }

        public B setFlip(int flip) {
            this.flip = flip;
            return self();
        }

        public B setBackgroundColor(final int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return self();
        }

        public B setCropBackgroundMode(final int cropBackgroundMode) {
            this.cropBackgroundMode = cropBackgroundMode;
            return self();
        }

        public B setBlurRadiusInPixels(int blurRadiusInPixels) {
            this.blurRadiusInPixels = blurRadiusInPixels;
            return self();
        }

        public B setBlurScaleFactor(float blurScaleFactor) {
            this.blurScaleFactor = blurScaleFactor;
            return self();
        }

        /**
         * Empty hook that subclasses may override to adjust fields before build reads them;
         * Builder.build calls it first.
         */
        protected void prepareBuild() {
        }

        public abstract T build();

        public final B self() {
            // Unchecked cast that holds only when a subclass passes itself as B, as Builder does
            // with BaseBuilder<Builder, MovieClip>.
            return (B) this;
        }
    }
}
