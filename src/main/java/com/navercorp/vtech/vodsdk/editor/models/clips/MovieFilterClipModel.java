/*
 * Movie filter clip that names its effect either by a built-in enum type or by a resource path,
 * the latter passed to the resource-based superclass.
 */
package com.navercorp.vtech.vodsdk.editor.models.clips;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.navercorp.vtech.vodsdk.editor.annotations.Comparable;

public class MovieFilterClipModel extends ResourceBasedFilterClipModel {

    /**
     * Gson writes these as constant names, so renaming or removing a constant breaks reading
     * stored JSON that uses it.
     */
    public enum MovieFilterTypes {
        COLOR_EFFECT_YB,
        COLOR_EFFECT_RB,
        COLOR_EFFECT_CR,
        SCALE_EFFECT,
        MIRROR_EFFECT_VERTICAL,
        MIRROR_EFFECT_HORIZON,
        TONE_EFFECT_RED,
        TONE_EFFECT_GREEN,
        TONE_EFFECT_BLUE,
        TONE_EFFECT_BLACK,
        BLINDS,
        PRISM,
        MULTI_LUT,
        ZOOM_RGB,
        BOUNCE_RGB,
        SHAKE_RGB,
        VHS
    }

    @Expose
    @SerializedName("MovieFilterType")
    @Comparable
    protected MovieFilterTypes mMovieFilterType;

    public void setMovieFilterType(MovieFilterTypes filterType) {
        mMovieFilterType = filterType;

        this.onPropertyChanged();
    }

    /**
     * Sets the type through the setter, so onPropertyChanged fires during construction.
     */
    public MovieFilterClipModel(long startTime, long duration, MovieFilterTypes movieFilterType) {
        super(startTime, duration);
        setMovieFilterType(movieFilterType);
    }

    /**
     * Leaves mMovieFilterType null unless setMovieFilterType is called later.
     */
    public MovieFilterClipModel(long startTime, long duration, String resourcePath, boolean movieResourceFromAsset) {
        super(startTime, duration, resourcePath, movieResourceFromAsset);
    }

    public MovieFilterTypes getMovieFilterType() {
        return mMovieFilterType;
    }

}
