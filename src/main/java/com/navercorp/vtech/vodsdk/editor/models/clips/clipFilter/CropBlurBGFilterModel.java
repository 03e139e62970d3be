/*
 * Crop model whose background, outside the foreground, is either blurred (BG_BLUR) or left as the
 * source (BG_ORIGIN). It adds a blur scale and a blur radius with defaults of 0.5 and 5. The
 * constructor passes the scale bounds to the base and then sets the mode through its setter, which
 * fires a change notification.
 */
package com.navercorp.vtech.vodsdk.editor.models.clips.clipFilter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.navercorp.vtech.vodsdk.editor.annotations.Comparable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 블러 BG (배경) 처리와 관련된 속성을 제공
 */
public class CropBlurBGFilterModel extends CropFilterBaseModel {
    /**
     * Source-retained marker with no value list, so any int is accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BackgroundMode {}
    
    public static final int BG_BLUR = 0;
    public static final int BG_ORIGIN = 1;

    public static final float BLUR_SCALE_DEF = 0.5f;
    public static final int BLUR_RADIUS_DEF = 5;

    //BackgroundMode
    @Expose
    @SerializedName("BackgroundMode")
    @Comparable
    private @BackgroundMode int backgroundMode = BG_BLUR;
    public int getBackgroundMode() { return backgroundMode; }

    @Expose
    @SerializedName("BlurScale")
    private float blurScale = BLUR_SCALE_DEF;
    public float getBlurScale() { return blurScale; }

    @Expose
    @SerializedName("BlurRadius")
    private int blurRadius = BLUR_RADIUS_DEF;
    public int getBlurRadius() { return blurRadius; }

    public void setBackgroundMode(@BackgroundMode int backgroundMode) {
        this.backgroundMode = backgroundMode;
        onPropertyChanged();
    }
    public void setBlurScale(float blurScale) {
        this.blurScale = blurScale;
        onPropertyChanged();
    }

    public void setBlurRadius(int blurRadius) {
        this.blurRadius = blurRadius;
        onPropertyChanged();
    }

    public CropBlurBGFilterModel(@BackgroundMode int backgroundMode, float scaleMax, float scaleMin) {
        super(scaleMax, scaleMin);
        setBackgroundMode(backgroundMode);
    }
}
