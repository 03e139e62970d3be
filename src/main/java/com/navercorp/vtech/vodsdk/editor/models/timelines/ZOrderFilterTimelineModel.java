package com.navercorp.vtech.vodsdk.editor.models.timelines;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A filter timeline drawn in the order of its z-order among the other filter timelines.
 */
public abstract class ZOrderFilterTimelineModel extends FilterTimelineBaseModel implements Serializable {
    @Expose @SerializedName("Zorder")
    private int mZorder = 0;

    public int getZorder() {
        return mZorder;
    }

    public void setZorder(int zorder) {
        mZorder = zorder;
        onModelPropertyChanged();
    }
}
