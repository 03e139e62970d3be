/*
 * Serializable data for one drawn stroke. Gson reads and writes its four fields under the names
 * Style, Color, Size and LineVectors. The getters return the stored values and references as they
 * are.
 */
package com.navercorp.vtech.vodsdk.editor.models.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One drawn stroke: its style, colour, width and points.
 */
public class DoodleLineData implements Serializable {
    /**
     * Gson writes the enum by its constant name, so renaming a constant breaks stored JSON.
     */
    public enum DoodleStyles {
        SOLID_STROKE,
        SHADOW_STROKE
    }

    @Expose @SerializedName("Style")
    private DoodleStyles mStyle;
    @Expose @SerializedName("Color")
    private int mColor;
    @Expose @SerializedName("Size")
    private float mSize;
    @Expose @SerializedName("LineVectors")
    private List<DoodleLineVectorData> mLineVectors;

    public DoodleLineData(DoodleStyles style, int color, float size, List<DoodleLineVectorData> lineVectors) {
        mStyle = style;
        mColor = color;
        mSize = size;
        // The list reference is kept, not copied, so later changes made through the caller's list
        // show up through getLineVectors.
        mLineVectors = lineVectors;
    }

    public DoodleStyles getStyle() { return mStyle; }

    public int getColor() { return mColor; }

    public float getSize() { return mSize; }

    public List<DoodleLineVectorData> getLineVectors() { return mLineVectors; }
}
