/*
 * Wraps one input event with a tag for a motion, doodle or deprecated control event. Each
 * constructor overwrites the default Motion tag and fills only its own payload, so the other
 * getters return null. The doodle-plus-motion constructor keeps both payloads under the Doodle
 * tag.
 */
package com.navercorp.vtech.vodsdk.editor.models.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventData implements Serializable {

	@Expose@SerializedName("EventType")
	private EventTypes mEventType = EventTypes.Motion;

	@Expose@SerializedName("MotionEventData")
	private MotionEventData mMotionEventData;

	@Expose@SerializedName("DoodleEventData")
	private DoodleEventData mDoodleEventData;

	/**
	 * Excluded from Gson in both directions, so the control payload never appears in JSON and is
	 * null after a JSON read.
	 */
	@Expose(serialize = false, deserialize = false)
	private ControlEventData mControlEventData;

	public EventData(MotionEventData motionEventData) {
		this.mEventType = EventTypes.Motion;
		this.mMotionEventData = motionEventData;
	}

	public EventData(DoodleEventData doodleEventData, MotionEventData motionEventData) {
		this.mEventType = EventTypes.Doodle;
		this.mMotionEventData = motionEventData;
		this.mDoodleEventData = doodleEventData;
	}

	public EventData(DoodleEventData doodleEventData) {
		this.mEventType = EventTypes.Doodle;
		this.mDoodleEventData = doodleEventData;
	}

	@Deprecated
	public EventData(ControlEventData CondrolEventData) {
		this.mEventType = EventTypes.Control;
		this.mControlEventData = CondrolEventData;
	}

	@Deprecated
    public ControlEventData getControlEventData() {
        return mControlEventData;
    }

	public DoodleEventData getDoodleEventData() {
		return mDoodleEventData;
	}

	public EventTypes getEventType() {
		return mEventType;
	}

	public MotionEventData getMotionEventData() {
		return mMotionEventData;
	}

	public enum EventTypes {
		Motion,
		Doodle,
		@Deprecated
		Control
	}
}
