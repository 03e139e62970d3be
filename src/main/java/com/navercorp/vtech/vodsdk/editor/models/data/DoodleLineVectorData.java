/*
 * One point of a stroke: a fixed x and y that Gson stores as "X" and "Y". Nothing here sets a unit
 * or a coordinate space.
 */
package com.navercorp.vtech.vodsdk.editor.models.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DoodleLineVectorData implements Serializable {
    @Expose @SerializedName("X")
    private float mX;
    @Expose @SerializedName("Y")
    private float mY;

    public DoodleLineVectorData(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getX() { return mX; }

    public float getY() { return mY; }
}
