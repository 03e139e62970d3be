package com.navercorp.vtech.vodsdk.editor.models.data;

import android.view.MotionEvent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A touch on the preview at a presentation time, with the size of the view it was made on.
 */
public class MotionEventData implements Serializable {
    @Expose @SerializedName("PtsUs")
    private long mPtsUs;
    @Expose @SerializedName("Action")
    private int mAction;
    @Expose @SerializedName("X")
    private float mX;
    @Expose @SerializedName("Y")
    private float mY;
    @Expose @SerializedName("Width")
    private int mWidth;
    @Expose @SerializedName("Height")
    private int mHeight;

    private transient MotionEvent mMotionEvent;

    public MotionEventData(long ptsUs, MotionEvent motionEvent, int width, int height) {
        mPtsUs = ptsUs;
        mMotionEvent = motionEvent;
        mAction = motionEvent.getActionMasked();
        mX = motionEvent.getX();
        mY = motionEvent.getY();
        mWidth = width;
        mHeight = height;
    }

    public long getPtsUs() { return mPtsUs; }

    public int getAction() { return mAction; }

    public float getX() { return mX; }

    public float getY() { return mY; }

    /**
     * The event itself, or one rebuilt from the stored values after deserialization.
     */
    public MotionEvent getMotionEvent() {
        if (mMotionEvent == null) {
            mMotionEvent = MotionEvent.obtain(mPtsUs / 1000, mPtsUs / 1000, mAction, mX, mY, 0);
        }
        return mMotionEvent;
    }

    public int getWidth() { return mWidth; }

    public int getHeight() { return mHeight; }
}
