package com.nhn.android.soundplatform.model;

/**
 * One sound effect of the effect menu: its number (the asset audio/effN.mp3), label and category.
 */
public class SoundEffectModel {
    private final int soundEffectNo;
    private final String soundEffectName;
    private final int category;

    public SoundEffectModel(int soundEffectNo, String soundEffectName, int category) {
        this.soundEffectNo = soundEffectNo;
        this.soundEffectName = soundEffectName;
        this.category = category;
    }

    public int getSoundEffectNo() {
        return soundEffectNo;
    }

    public String getSoundEffectName() {
        return soundEffectName;
    }

    public int getCategory() {
        return category;
    }
}
