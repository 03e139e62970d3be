/*
 * Holds a flip mode and a rotation step as int codes, both serialized through Gson. The
 * constructor applies each through its setter, which stores the value and then fires a change
 * notification, so construction fires two.
 */
package com.navercorp.vtech.vodsdk.editor.models.clips.clipFilter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.navercorp.vtech.vodsdk.editor.annotations.Comparable;
import com.navercorp.vtech.vodsdk.editor.models.BaseModel;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Flip on/off, Rotate 값을 제공
 */
public class FlipAndRotateFilterModel extends BaseModel implements Serializable {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Rotation {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface Flip {}

    /**
     * Rotation values are step codes, not degrees. ROTATION_90 is 1 and ROTATION_270 is 3.
     */
    public static final int ROTATION_0 = 0;
    public static final int ROTATION_90 = 1;
    public static final int ROTATION_180 = 2;
    public static final int ROTATION_270 = 3;
    public static final int FLIP_NONE = 0;
    public static final int FLIP_HORIZONTAL = 1;
    public static final int FLIP_VERTICAL = 2;
    /**
     * Code 3 is the sum of the horizontal (1) and vertical (2) codes.
     */
    public static final int FLIP_HORIZONTAL_VERTICAL = 3;

    //Rotate
    @Expose
    @SerializedName("Rotation")
    @Comparable
    private int rotation = ROTATION_0;

    //Flip
    @Expose
    @SerializedName("Flip")
    @Comparable
    private int flip = FLIP_NONE;

    /**
     * Accepts any int. The Rotation and Flip markers are source-retained and carry no value list.
     */
    public void setRotation(int rotation) {
        this.rotation = rotation;
        onPropertyChanged();
    }
    public void setFlip(int flip) {
        this.flip = flip;
        onPropertyChanged();
    }

    public int getFlip() {
        return flip;
    }

    public int getRotation() {
        return rotation;
    }

    public FlipAndRotateFilterModel(@Rotation int rotation, @Flip int flip) {
        setRotation(rotation);
        setFlip(flip);
    }
}
