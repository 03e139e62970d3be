/*
 * Holds the four optional filters of one media clip: colour, crop, flip and rotate, and adjust.
 * Each getter returns the stored reference. Each setter stores the new value and then calls the
 * inherited onPropertyChanged.
 */
package com.navercorp.vtech.vodsdk.editor.models.clips.clipFilter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.navercorp.vtech.vodsdk.editor.models.BaseModel;

import java.io.Serializable;

/**
 * The filters of one media clip: colour, crop, flip/rotate and adjust; each may be null.
 */
public class ClipFilterModel extends BaseModel implements Serializable {
    @Expose @SerializedName("ColorFilterModel")
    private ColorFilterModel mColorFilterModel;
    /**
     * The field is typed as the crop base class, so the held object may be any crop subclass.
     */
    @Expose @SerializedName("CropFilterModel")
    private CropFilterBaseModel mCropFilterModel;
    @Expose @SerializedName("FlipAndRotateFilterModel")
    private FlipAndRotateFilterModel mFlipAndRotateFilterModel;
    @Expose @SerializedName("AdjustFilterModel")
    private AdjustFilterModel mAdjustFilterModel;

    public ColorFilterModel getColorFilterModel() { return mColorFilterModel; }

    public void setColorFilterModel(ColorFilterModel model) {
        mColorFilterModel = model;
        // The call comes after the assignment so that anything it triggers sees the new value. It
        // runs even when the value is unchanged, and null clears the filter and still notifies.
        onPropertyChanged();
    }

    public CropFilterBaseModel getCropFilterModel() { return mCropFilterModel; }

    public void setCropFilterModel(CropFilterBaseModel model) {
        mCropFilterModel = model;
        onPropertyChanged();
    }

    public FlipAndRotateFilterModel getFlipAndRotateFilterModel() { return mFlipAndRotateFilterModel; }

    public void setFlipAndRotateFilterModel(FlipAndRotateFilterModel model) {
        mFlipAndRotateFilterModel = model;
        onPropertyChanged();
    }

    public AdjustFilterModel getAdjustFilterModel() { return mAdjustFilterModel; }

    public void setAdjustFilterModel(AdjustFilterModel model) {
        mAdjustFilterModel = model;
        onPropertyChanged();
    }
}
