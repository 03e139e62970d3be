/*
 * Image overlay filter clip: a bitmap path plus position, scale, rotation and opacity, each
 * serialized by Gson. Every value except the path can be changed through a setter that calls
 * onPropertyChanged.
 */
package com.navercorp.vtech.vodsdk.editor.models.clips;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.navercorp.vtech.vodsdk.editor.annotations.Comparable;

public class BitmapFilterClipModel extends FilterClipBaseModel {
    @Expose
    @SerializedName("BitmapPath")
    @Comparable
    private String mBitmapPath;

    @Expose
    @SerializedName("X")
    @Comparable
    private float mX;

    @Expose
    @SerializedName("Y")
    @Comparable
    private float mY;

    @Expose
    @SerializedName("ScaleX")
    @Comparable
    private float mScaleX;

    @Expose
    @SerializedName("ScaleY")
    @Comparable
    private float mScaleY;

    @Expose
    @SerializedName("Angle")
    @Comparable
    private float mAngle;

    /**
     * Not a constructor argument, so every new instance starts at 1.0 until setOpacity is called.
     */
    @Expose
    @SerializedName("Opacity")
    @Comparable
    private float mOpacity = 1.0f;

    /**
     * Setters apply no bounds; each value is stored as given before the notification.
     */
    public void setX(float x) {
        mX = x;
        this.onPropertyChanged();
    }

    public void setY(float y) {
        mY = y;
        this.onPropertyChanged();
    }

    public void setScaleX(float scaleX) {
        mScaleX = scaleX;
        this.onPropertyChanged();
    }

    public void setScaleY(float scaleY) {
        mScaleY = scaleY;
        this.onPropertyChanged();
    }

    public void setAngle(float angle) {
        mAngle = angle;
        this.onPropertyChanged();
    }

    public void setOpacity(float opacity) {
        mOpacity = opacity;
        this.onPropertyChanged();
    }


    /**
     * Assigns fields directly rather than through the setters, so construction fires no change
     * notifications. The bitmap path is set only here, since no setter exists for it.
     */
    public BitmapFilterClipModel(long startTime, long duration, String bitmapPath,
                                 float x, float y, float scaleX, float scaleY, float angle) {
        super(startTime, duration);
        mBitmapPath = bitmapPath;
        mX = x;
        mY = y;
        mScaleX = scaleX;
        mScaleY = scaleY;
        mAngle = angle;
    }

    public float getAngle() {
        return mAngle;
    }

    public String getBitmapPath() {
        return mBitmapPath;
    }

    public float getOpacity() {
        return mOpacity;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getScaleY() {
        return mScaleY;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }
}
