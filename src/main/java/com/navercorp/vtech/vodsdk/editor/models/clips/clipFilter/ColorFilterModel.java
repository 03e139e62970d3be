/*
 * Describes a color filter by a resource path, an asset-or-filesystem flag, a control type and an
 * opacity. The control type is Table, Remap or Lookup. The constructor stores all three resource
 * values and then sets the opacity. Only the opacity has a setter; the resource values stay as
 * constructed.
 */
package com.navercorp.vtech.vodsdk.editor.models.clips.clipFilter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.navercorp.vtech.vodsdk.editor.annotations.Comparable;
import com.navercorp.vtech.vodsdk.editor.models.BaseModel;

import java.io.Serializable;

/**
 * Color filter 제어를 위한 설정 값을 관리
 */
public class ColorFilterModel extends BaseModel implements Serializable {
    public enum ColorFilterTypes {
        /**
         * 리소스를 Table값으로 제어
         */
        Table,
        /**
         * 리소스를 Remap값으로 제어
         */
        Remap,
        /**
         * 리소스를 Lookup값으로 제어
         */
        Lookup,
    }

    public ColorFilterModel(ColorFilterTypes colorFilterType, String resourcePath, boolean resourceFromAsset) {
        this.resourcePath = resourcePath;
        this.resourceFromAsset = resourceFromAsset;
        this.colorFilterType = colorFilterType;
        // The field already defaults to 1.0f, so this call mainly fires a change notification
        // after the resource fields are in place.
        setOpacity(1.0f);
    }

    /**
     * Stored as given, with no range applied in this class.
     */
    @Expose
    @SerializedName("Opacity")
    @Comparable
    private float opacity = 1.0f;
    public float getOpacity() {
        return opacity;
    }
    public void setOpacity(float opacity) {
        this.opacity = opacity;
        onPropertyChanged();
    }

    @Expose
    @SerializedName("ResourcePath")
    @Comparable
    private String resourcePath;
    public String getResourcePath() {
        return resourcePath;
    }

    /**
     * 리소스 파일의 경로가 Assets에 있는 경우는 true, 파일시스템에 있는 경우는 false
     */
    @Expose
    @SerializedName("ResourceFromAsset")
    @Comparable
    private boolean resourceFromAsset;
    public boolean getResourceFromAsset() {
        return resourceFromAsset;
    }

    /**
     * 색 필터 제어 타입
     */
    @Expose
    @SerializedName("ColorFilterType")
    @Comparable
    private ColorFilterModel.ColorFilterTypes colorFilterType;
    public ColorFilterModel.ColorFilterTypes getColorFilterType() {
        return colorFilterType;
    }
}
