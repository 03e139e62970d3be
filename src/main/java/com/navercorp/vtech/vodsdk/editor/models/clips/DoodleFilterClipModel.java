package com.navercorp.vtech.vodsdk.editor.models.clips;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.navercorp.vtech.vodsdk.editor.annotations.Comparable;
import com.navercorp.vtech.vodsdk.editor.models.data.DoodleLineData;

import java.util.List;

/**
 * A drawing over the video: its lines with the size of the canvas they were drawn on, and its
 * opacity (1.0 unless set). Null lines mean an empty drawing.
 */
public class DoodleFilterClipModel extends FilterClipBaseModel {
    @Expose
    @SerializedName("DoodleLines")
    @Comparable
    private List<DoodleLineData> mDoodleLines;

    @Expose
    @SerializedName("CanvasWidth")
    @Comparable
    private int mCanvasWidth;

    @Expose
    @SerializedName("CanvasHeight")
    @Comparable
    private int mCanvasHeight;

    @Expose
    @SerializedName("Opacity")
    @Comparable
    private float mOpacity = 1.0f;

    public DoodleFilterClipModel(long startTime, long duration) {
        super(startTime, duration);
    }

    public List<DoodleLineData> getDoodleLines() {
        return mDoodleLines;
    }

    public int getCanvasWidth() {
        return mCanvasWidth;
    }

    public int getCanvasHeight() {
        return mCanvasHeight;
    }

    public float getOpacity() {
        return mOpacity;
    }
}
