/*
 * Abstract model for placing a foreground image. It holds a scale with min and max bounds, a
 * translation, a rotation and the modes that limit scale and translation. The apply methods
 * compute a scale from the image and display sizes, store it through setScale, and attach this
 * model to a ClipFilterModel. Fields are Gson-exposed, and typeName records the runtime subclass
 * name.
 */
package com.navercorp.vtech.vodsdk.editor.models.clips.clipFilter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.navercorp.vtech.vodsdk.editor.annotations.Comparable;
import com.navercorp.vtech.vodsdk.editor.models.BaseModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * CropFilter (Amber Bg) 에 공통으로 사용되는 속성들을 포함
 */
public abstract class CropFilterBaseModel extends BaseModel {
    /**
     * Both markers have SOURCE retention and no value list, so they document the int constants but
     * restrict nothing at compile time or run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FgScaleLimitType {}
    @Retention(RetentionPolicy.SOURCE)
    public @interface FgTranslateLimitType {}

    /**
     * Fit/Center 사이즈의 비율로 최대/최소 Scale 제한
     */
    public static final int SCALE_ASPECT_RATIO = 0;

    /**
     * 최대/최소 이내로 고정
     */
    public static final int SCALE_MIN_MAX_VALUE = 1;

    /**
     * 최대/최소 이내로 고정하지 않음
     */
    public static final int SCALE_UNLIMITED = 2;

    /**
     * Translate X, Y 범위를 Fit 일 경우 0. Center일 경우 이동할 수 있는 위치까지로 제한. 초과하는 위치값은 업데이트 되지 않게
     */
    public static final int TRANS_SCALE_UP_ONLY = 0;

    /**
     * Translate X, Y 범위를 Fit/Center 에 상관없이 배경이 채워지지 않지 않은 위치까지로 제한. 초과하는 위치값은 중심으로 좌표가 수정됨
     */
    public static final int TRANS_IN_BOUNDARY = 1;

    /**
     * Translate X, Y 범위를 제한 없음.
     */
    public static final int TRANS_UNLIMITED = 2;

    /**
     * The initializer gives the base class name, and the constructor replaces it with the subclass
     * name from getClass(this).
     */
    @Expose
    @SerializedName("TypeName")
    protected String typeName = CropFilterBaseModel.class.getSimpleName();

    @Expose
    @SerializedName("ScaleLimitType")
    @Comparable
    private @FgScaleLimitType int scaleLimitType = SCALE_MIN_MAX_VALUE;
    public @FgScaleLimitType
    int getScaleLimitType() {
        return scaleLimitType;
    }

    /**
     * Unlike setScale, this setter makes no onPropertyChanged call.
     */
    public void setScaleLimitType(@FgScaleLimitType int type) {
        scaleLimitType = type;
    }

    @Expose
    @SerializedName("Scale")
    @Comparable
    private float scale = 1f;
    public float getScale() {
        return scale;
    }
    public void setScale(float scale) {
        this.scale = scale;
        onPropertyChanged();
    }

    @Expose
    @SerializedName("ScaleMax")
    @Comparable
    private float scaleMax = 10.0f;
    public float getScaleMax() {
        return scaleMax;
    }
    public void setScaleMax(float scaleMax) {
        this.scaleMax = scaleMax;
        onPropertyChanged();
    }

    @Expose
    @SerializedName("ScaleMin")
    @Comparable
    private float scaleMin = 0.01f;
    public float getScaleMin() {
        return scaleMin;
    }
    public void setScaleMin(float scaleMin) {
        this.scaleMin = scaleMin;
        onPropertyChanged();
    }

    @Expose
    @SerializedName("TranslateLimitType")
    @Comparable
    private @FgTranslateLimitType int translateLimitType = TRANS_SCALE_UP_ONLY;
    public @FgTranslateLimitType
    int getTranslateLimitType() {
        return translateLimitType;
    }

    public void setTranslateLimitType(@FgTranslateLimitType int tlt) {
        translateLimitType = tlt;
    }

    @Expose
    @SerializedName("TranslateX")
    @Comparable
    private float translateX = 0.0f;
    public float getTranslateX() {
        return translateX;
    }
    public void setTranslateX(float translateX) {
        this.translateX = translateX;
        onPropertyChanged();
    }

    @Expose
    @SerializedName("TranslateY")
    @Comparable
    private float translateY = 0.0f;
    public float getTranslateY() {
        return translateY;
    }
    public void setTranslateY(float translateY) {
        this.translateY = translateY;
        onPropertyChanged();
    }

    @Expose
    @SerializedName("RotationAngle")
    @Comparable
    private float rotationAngle = 0.0f;
    public float getRotationAngle() {
        return rotationAngle;
    }
    public void setRotationAngle(float rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    /**
     * Hands this model to the clip filter as its crop model. The clip filter then refers to this
     * same object, so later setter calls on it affect that filter.
     */
    public void apply(ClipFilterModel clipFilter){
        clipFilter.setCropFilterModel(this);
    }

    public void applyWithFitXY(ClipFilterModel clipFilter) {
        // Passes null, so no crop model is set and this model's values are not attached.
        clipFilter.setCropFilterModel(null);
    }

    public void applyWithFitCenter(ClipFilterModel clipFilter) {
        // The fit-center scale is always 1, so this resets the scale to 1 before attaching.
        setScale(getFitCenterScale());
        apply(clipFilter);
    }

    public void applyWithCenter(ClipFilterModel clipFilter, int imageWidth, int imageHeight, int displayWidth, int displayHeight) {
        setScale(getCenterScale(imageWidth, imageHeight, displayWidth, displayHeight));
        apply(clipFilter);
    }

    public void applyWithCenterCrop(ClipFilterModel clipFilter, int imageWidth, int imageHeight, int displayWidth, int displayHeight) {
        setScale(getCenterCropScale(imageWidth, imageHeight, displayWidth, displayHeight));
        apply(clipFilter);
    }

    public void applyWithCenterInside(ClipFilterModel clipFilter, int imageWidth, int imageHeight, int displayWidth, int displayHeight) {
        // Takes the smaller of 1 and the center scale, so the scale never goes above 1. Example: a
        // 960x540 image on a 1920x1080 display gives min(1, 0.5) = 0.5, while 3840x2160 gives
        // min(1, 2) = 1.
        setScale(Math.min(getFitCenterScale(), getCenterScale(imageWidth, imageHeight, displayWidth, displayHeight)));
        apply(clipFilter);
    }

    private float getFitCenterScale(){
        return 1f;
    }

    /**
     * Compares the aspect ratios and divides along the side that limits the fit. Example: a
     * 1920x1080 image on a 1080x1920 display has fi 1.78 and fo 0.56, so fi is not below fo and
     * the result is 1920/1080 = 1.78. With float division, a zero height gives Infinity or NaN
     * instead of an exception.
     */
    private float getCenterScale(int imageWidth, int imageHeight, int displayWidth, int displayHeight){
        float iw = (float)imageWidth;
        float ih = (float)imageHeight;
        float ow = (float)displayWidth;
        float oh = (float)displayHeight;

        float fi = iw / ih;
        float fo = ow / oh;

        if(fi < fo)
            return ih / oh;
        else
            return iw / ow;
    }

    private float getCenterCropScale(int imageWidth, int imageHeight, int displayWidth, int displayHeight){
        // Dividing the larger aspect ratio by the smaller keeps the result at 1 or above. Example:
        // a 1920x1080 image on a 1080x1920 display gives 1.78 / 0.56 ≈ 3.16.
        float fi = (float)imageWidth / imageHeight ;
        float fo = (float)displayWidth / displayHeight;

        if(fi < fo)
            return fo / fi;
        else
            return fi / fo;
    }

    public CropFilterBaseModel(float scaleMax, float scaleMin) {
        // Sets the bounds directly, without setters, so construction fires no change notification
        // for them.
        typeName = getClass(this).getSimpleName();
        this.scaleMax = scaleMax;
        this.scaleMin = scaleMin;
    }
}
