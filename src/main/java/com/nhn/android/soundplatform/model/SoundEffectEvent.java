/*
 * A TimeEvent fixed to type "effect" that names which sound effect plays at its time.
 * TimeEventUtil moves soundEffectId to and from maps under FIELD_SOUND_EFFECT_ID.
 */
package com.nhn.android.soundplatform.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SoundEffectEvent extends TimeEvent {
    public static final String FIELD_SOUND_EFFECT_ID = "soundEffectId";

    private int soundEffectId;

    public SoundEffectEvent() {
        super(SOUND_EFFECT_EVENT);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("SoundEffectEvent{");
        sb.append("time=").append(time);
        sb.append(", soundEffectId=").append(soundEffectId);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Builds a fresh instance copying time and id; typeName is reset to "effect" by the
     * constructor.
     */
    @Override
    public TimeEvent clone() {
        SoundEffectEvent soundEffectEvent = new SoundEffectEvent();
        soundEffectEvent.setTime(this.getTime());
        soundEffectEvent.setSoundEffectId(this.getSoundEffectId());
        return soundEffectEvent;
    }

    public int getSoundEffectId() {
        return soundEffectId;
    }

    public void setSoundEffectId(int soundEffectId) {
        this.soundEffectId = soundEffectId;
    }
}
