/*
 * Deprecated colour filter clip that records a filter kind, a resource path, whether that resource
 * is loaded from assets, and an opacity; only the opacity can change after construction.
 */
package com.navercorp.vtech.vodsdk.editor.models.clips;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Deprecated
public class ColorFilterClipModel extends FilterClipBaseModel {

    /**
     * Gson writes these as constant names, so renaming a constant breaks reading JSON saved
     * before.
     */
    public enum ColorFilterTypes {
        Table,
        Remap,
        Lookup
    }

    @Expose
    @SerializedName("ColorFilterType")
    private ColorFilterTypes mColorFilterType;

    @Expose
    @SerializedName("ResourcePath")
    private String mResourcePath;

    @Expose
    @SerializedName("ResourceFromAsset")
    private boolean mResourceFromAsset;

    @Expose
    @SerializedName("Opacity")
    private float mOpacity = 1.0f;


    public void setOpacity(float opacity) {
        mOpacity = opacity;
        this.onPropertyChanged();
    }


    /**
     * Sets fields directly, so no change notification fires, and the opacity keeps its 1.0
     * default.
     */
    public ColorFilterClipModel(long startTime, long duration,
                                ColorFilterTypes colorFilterType,
                                String resourcePath,
                                boolean isLoadFromAsset) {
        super(startTime, duration);

        mResourcePath = resourcePath;
        mResourceFromAsset = isLoadFromAsset;
        mColorFilterType = colorFilterType;
    }

    public ColorFilterTypes getColorFilterType() {
        return mColorFilterType;
    }

    public float getOpacity() {
        return mOpacity;
    }

    public boolean getResourceFromAsset() {
        return mResourceFromAsset;
    }

    public String getResourcePath() {
        return mResourcePath;
    }
}
