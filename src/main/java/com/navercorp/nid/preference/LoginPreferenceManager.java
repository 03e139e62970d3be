package com.navercorp.nid.preference;

import android.content.Context;
import android.content.SharedPreferences;

/** Preferences of the sign-in screens (the part of the store that is not NidLoginPreferenceManager's). */
public class LoginPreferenceManager {
    private final SharedPreferences preferences;

    public LoginPreferenceManager(Context context) {
        preferences = context.getSharedPreferences("NidLoginUIPreference", Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
