/*
 * Base model for a transition between clips, carrying a duration and an optional interpolator
 * model. It records its concrete class's simple name in typeName for serialization.
 * getOverlappedDuration reports the whole duration here, and subclasses may override it.
 */
package com.navercorp.vtech.vodsdk.editor.models.clips.transition;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.navercorp.vtech.vodsdk.editor.annotations.Comparable;
import com.navercorp.vtech.vodsdk.editor.models.BaseModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.interpolator.InterpolatorBaseModel;

import java.io.Serializable;

public abstract class ClipTransitionBaseModel extends BaseModel implements Serializable {

	@Expose@SerializedName("TypeName")
	protected String typeName = "ClipTransitionBaseModel";

	@Expose@SerializedName("InterpolatorModel")@Comparable
	private InterpolatorBaseModel interpolatorModel;

	@Expose@SerializedName("Duration")@Comparable
	private long duration = 0;

	public ClipTransitionBaseModel(long duration) {
		typeName = this.getClass(this).getSimpleName();
		setDuration(duration);
	}

	public long getOverlappedDuration() {
		return getDuration();
	}

	/**
	 * Replacing the interpolator calls onChildModelPropertyChanged, whereas setDuration only
	 * assigns the field.
	 */
	public <T extends InterpolatorBaseModel> void setInterpolatorModel(T interpolatorBaseModel) {
		interpolatorModel = interpolatorBaseModel;
		onChildModelPropertyChanged();
	}

	public long getDuration() {
		return duration;
	}

	/**
	 * The cast is unchecked, so a wrong T only fails with ClassCastException where the caller
	 * assigns the result.
	 */
	@SuppressWarnings("unchecked")
	public <T extends InterpolatorBaseModel> T getInterpolatorModel() {
		return (T) this.interpolatorModel;
	}

	public void setDuration(long duration)
	{
		this.duration = duration;
	}
}
