/*
 * Swipe transition that adds a direction code, serialized as "Direction", to the base duration and
 * interpolator; the four constants run from 1 to 4.
 */
package com.navercorp.vtech.vodsdk.editor.models.clips.transition;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.navercorp.vtech.vodsdk.editor.annotations.Comparable;

public class ClipTransitionSwipeModel extends ClipTransitionBaseModel{
    public static final int LEFT_TO_RIGHT = 1;
    public static final int RIGHT_TO_LEFT = 2;
    public static final int TOP_TO_BOTTOM = 3;
    public static final int BOTTOM_TO_TOP = 4;

  	@Expose@SerializedName("Direction")@Comparable
  	private int direction = LEFT_TO_RIGHT;

    public ClipTransitionSwipeModel(long duration, int eSwipeDirection) {
    	super(duration);
    	setDirection(eSwipeDirection);
    }

    /**
     * Any int is stored as given, with no range check. onPropertyChanged fires on every call,
     * including once from the constructor after super has set the duration.
     */
    public void setDirection(int eSwipeDirection)
    {
        this.direction = eSwipeDirection;
        onPropertyChanged();
    }

    public int getDirection()
    {
        return this.direction;
    }
}
