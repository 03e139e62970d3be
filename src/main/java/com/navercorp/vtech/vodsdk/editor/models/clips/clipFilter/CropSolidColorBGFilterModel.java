/*
 * Crop model that fills the area around the foreground with one color. The color is stored as an
 * int and defaults to the literal 0xFF000000. The constructor passes the scale bounds to the base
 * and then sets the color through its setter.
 */
package com.navercorp.vtech.vodsdk.editor.models.clips.clipFilter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.navercorp.vtech.vodsdk.editor.annotations.Comparable;

/**
 * 색상 BG 처리와 관련된 속성을 제공
 */
public class CropSolidColorBGFilterModel extends CropFilterBaseModel {
    //BackgroundColor
    @Expose
    @SerializedName("BackgroundColor")
    @Comparable
    private int backgroundColor = 0xFF000000;
    public int getBackgroundColor() { return backgroundColor; }

    /**
     * Stores the color as given and then calls onPropertyChanged.
     */
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        onPropertyChanged();
    }

    public CropSolidColorBGFilterModel(int backgroundColor, float scaleMax, float scaleMin) {
        super(scaleMax, scaleMin);
        setBackgroundColor(backgroundColor);
    }
}
