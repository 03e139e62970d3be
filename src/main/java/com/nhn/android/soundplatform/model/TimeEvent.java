/*
 * Base class for timed events: each has an integer time (milliseconds where SPEventManager sets
 * it) and a typeName string that subclasses set at construction to "page" or "effect". Events sort
 * by time through compareTo. Each subclass supplies its own clone.
 */
package com.nhn.android.soundplatform.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class TimeEvent implements Comparable<TimeEvent>, Cloneable {
    public static final String FIELD_TYPE_NAME = "typeName";
    public static final String FIELD_TIME = "time";

    public static final String VOLUME_EVENT = "volume";
    public static final String SOUND_EFFECT_EVENT = "effect";
    public static final String PAGE_EVENT = "page";

    /**
     * Defaults to 0, so an event whose time is never set sorts first among events with
     * non-negative times.
     */
    protected int time = 0;

    private String typeName;

    public TimeEvent(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("TimeEvent{");
        sb.append("time=").append(time);
        sb.append(", typeName='").append(typeName).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @JsonIgnore
    public boolean isPageEvent() {
        if (this instanceof PageEvent) {
            return true;
        }
        return false;
    }

    @JsonIgnore
    public boolean isSoundEffectEvent() {
        if (this instanceof SoundEffectEvent) {
            return true;
        }
        return false;
    }

    /**
     * Orders by time only, ascending; a page event and an effect event both at 1500 compare as 0
     * whatever their types.
     */
    @Override
    public int compareTo(TimeEvent another) {
        Integer anotherTime = another.getTime();
        return Integer.valueOf(getTime()).compareTo(anotherTime);
    }

    @Override
    public abstract TimeEvent clone();

    public int getTime() {
        return time;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
