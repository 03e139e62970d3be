/*
 * Holds six integer image adjustments: brightness, contrast, saturation, sharpness, color
 * temperature and tint. Each defaults to 0 and is serialized through Gson under its own name. The
 * MIN and MAX constants publish the intended ranges. Most span -100 to 100, while sharpness spans
 * 0 to 100. Each setter stores its argument as given and then calls onPropertyChanged. Nothing in
 * this class compares a value against these constants.
 */
package com.navercorp.vtech.vodsdk.editor.models.clips.clipFilter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.navercorp.vtech.vodsdk.editor.annotations.Comparable;
import com.navercorp.vtech.vodsdk.editor.models.BaseModel;

import java.io.Serializable;

/**
 * Adjust filter 제어를 위한 설정 값을 관리
 */
public class AdjustFilterModel extends BaseModel implements Serializable {

    /**
     * Bounds are not applied by the setters; callers that need a valid range must keep values
     * inside these limits themselves.
     */
    public static final int MIN_BRIGHTNESS = -100;
    public static final int MAX_BRIGHTNESS = 100;

    public static final int MIN_CONTRAST = -100;
    public static final int MAX_CONTRAST = 100;

    public static final int MIN_SATURATION = -100;
    public static final int MAX_SATURATION = 100;

    /**
     * Sharpness has no negative side, so its default of 0 is also its minimum.
     */
    public static final int MIN_SHARPNESS = 0;
    public static final int MAX_SHARPNESS = 100;

    public static final int MIN_COLOR_TEMPERATURE = -100;
    public static final int MAX_COLOR_TEMPERATURE = 100;

    public static final int MIN_COLOR_TINT = -100;
    public static final int MAX_COLOR_TINT = 100;


    //Brightness
    @Expose
    @SerializedName("Brightness")
    @Comparable
    private int brightness = 0;
    public int getBrightness() { return brightness; }

    //Contrast
    @Expose
    @SerializedName("Contrast")
    @Comparable
    private int contrast = 0;
    public int getContrast() { return contrast; }

    //Saturation
    @Expose
    @SerializedName("Saturation")
    @Comparable
    private int saturation = 0;
    public int getSaturation() { return saturation; }

    //Sharpness
    @Expose
    @SerializedName("Sharpness")
    @Comparable
    private int sharpness = 0;
    public int getSharpness() { return sharpness; }

    //ColorTemperature
    @Expose
    @SerializedName("ColorTemperature")
    @Comparable
    private int colorTemperature = 0;
    public int getColorTemperature() { return colorTemperature; }

    //ColorTint
    @Expose
    @SerializedName("ColorTint")
    @Comparable
    private int colorTint = 0;
    public int getColorTint() { return colorTint; }

    /**
     * Stores the value unclamped. For example, 150 is kept as 150 even though MAX_BRIGHTNESS is
     * 100.
     */
    public void setBrightness(int brightness) {
        this.brightness = brightness;
        onPropertyChanged();
    }
    public void setColorTemperature(int colorTemperature) {
        this.colorTemperature = colorTemperature;
        onPropertyChanged();
    }
    public void setColorTint(int colorTint) {
        this.colorTint = colorTint;
        onPropertyChanged();
    }
    public void setContrast(int contrast) {
        this.contrast = contrast;
        onPropertyChanged();
    }
    public void setSaturation(int saturation) {
        this.saturation = saturation;
        onPropertyChanged();
    }
    public void setSharpness(int sharpness) {
        this.sharpness = sharpness;
        onPropertyChanged();
    }
}
