/*
 * A time event of type "volume" recording whether the volume went up, read from JSON with unknown
 * fields ignored. clone builds a fresh VolumeEvent and copies the time and the flag into it.
 */
package com.nhn.android.soundplatform.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VolumeEvent extends TimeEvent {
    /**
     * Matches the name of the volumeUp property.
     */
    public static final String FIELD_VOLUME_UP = "volumeUp";
    private boolean volumeUp;

    public VolumeEvent() {
        // Passes "volume" to the TimeEvent constructor.
        super("volume");
    }

    public boolean isVolumeUp() {
        return volumeUp;
    }

    public void setVolumeUp(boolean volumeUp) {
        this.volumeUp = volumeUp;
    }

    @Override
    public String toString() {
        return "VolumeEvent{" +
                "time=" + time +
                ", volumeUp=" + volumeUp +
                '}';
    }

    @Override
    public TimeEvent clone() {
        // A new instance is built through the constructor, so the copy gets the same "volume"
        // value.
        VolumeEvent event = new VolumeEvent();
        event.setTime(this.getTime());
        event.setVolumeUp(this.isVolumeUp());
        return event;
    }
}
