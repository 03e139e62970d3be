/*
 * Stores named boolean flags in one private SharedPreferences file called "SPPreference", reached
 * through a single shared instance. getInstance builds that instance on the first call and returns
 * it on every later call, whatever context is passed then. Each public getter reads its key
 * through getPreferenceBoolean, so any flag never written reads as false. Each setter writes
 * through the one shared editor and applies the change asynchronously.
 */
package com.nhn.android.soundplatform.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreference
 */
public class SPPreference {

    private Context context;

    private static final String SOUND_PLATFORM_AGREE = "SOUND_PLATFORM_AGREE";
    private static final String RECORDER_COACHMARK = "RECORDER_COACHMARK";
    private static final String PAGE_COACHMARK = "PAGE_COACHMARK";
    private static final String SOUND_EFFECT_COACHMARK = "SOUND_EFFECT_COACHMARK";
    private static final String EDIT_EVENT_COACHMARK = "EDIT_EVENT_COACHMARK";
    private static final String RECORD_HEADSET_COACHMARK = "RECORD_HEADSET_COACHMARK";
    private static final String RECORD_PAGE_AGAIN = "RECORD_PAGE_AGAIN";
    /**
     * Assigned both in getInstance and in the constructor; once set, only the first caller's
     * context is ever used.
     */
    private static SPPreference instance = null;

    private final SharedPreferences sharedPreference;
    /**
     * Created once in the constructor and reused for every write, so all setters share the same
     * pending edit.
     */
    private final SharedPreferences.Editor editor;

    private SPPreference(Context context) {
        this.context = context;
        sharedPreference = context.getSharedPreferences("SPPreference", Context.MODE_PRIVATE);
        editor = sharedPreference.edit();
        instance = this;
    }

    /**
     * The first call fixes the context for the life of the process; later calls ignore their
     * argument.
     */
    public static SPPreference getInstance(Context context) {
        if (instance == null) {
            instance = new SPPreference(context);
        }
        return instance;
    }


    private void setPreference(String key, boolean value) {
        editor.putBoolean(key, value);
        // apply() updates the in-memory values at once and writes to disk in the background
        // without reporting failure, so a get right after a set already sees the new value.
        editor.apply();
    }

    private boolean getPreferenceBoolean(String key) {
        // Default false: a key never stored, for example on a fresh install, reads as false.
        return sharedPreference.getBoolean(key, false);
    }

    public boolean getSoundPlatformAgree() {
        return getPreferenceBoolean(SOUND_PLATFORM_AGREE);
    }

    public void setSoundPlatformAgree(boolean value) {
        setPreference(SOUND_PLATFORM_AGREE, value);
    }

    public void setRecorderCoachMark(boolean value) {
        setPreference(RECORDER_COACHMARK, value);
    }

    public boolean getRecoderCoachMark() {
        return getPreferenceBoolean(RECORDER_COACHMARK);
    }

    public boolean getPageCoachMark() {
        return getPreferenceBoolean(PAGE_COACHMARK);
    }

    public void setPageCoachMark(boolean value) {
        setPreference(PAGE_COACHMARK, value);
    }

    public boolean getSoundEffectCoachMark() {
        return getPreferenceBoolean(SOUND_EFFECT_COACHMARK);
    }

    public void setSoundEffectCoachMark(boolean value) {
        setPreference(SOUND_EFFECT_COACHMARK, value);
    }

    public boolean getEditEventCoachMark() {
        return getPreferenceBoolean(EDIT_EVENT_COACHMARK);
    }

    public void setEditEventCoachMark(boolean value) {
        setPreference(EDIT_EVENT_COACHMARK, value);
    }

    public boolean getRecordHeadsetCoachMark() {
        return getPreferenceBoolean(RECORD_HEADSET_COACHMARK);
    }

    public void setRecordHeadsetCoachMark(boolean value) {
        setPreference(RECORD_HEADSET_COACHMARK, value);
    }

    public boolean getRecordPageAgain() {
        return getPreferenceBoolean(RECORD_PAGE_AGAIN);
    }

    public void setRecordPageAgain(boolean value) {
        setPreference(RECORD_PAGE_AGAIN, value);
    }
}
