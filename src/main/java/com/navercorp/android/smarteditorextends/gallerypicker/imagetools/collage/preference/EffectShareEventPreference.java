/*
 * Stores the effect-share event settings under the group key PREF_KEY through the inherited
 * preference helpers. It keeps login-dialog and login-always flags, a banner status flag, and the
 * last day the banner date was checked. setEventBannerDateCheck ties the date and status entries
 * together: on the first call of a new day it records that day and switches the banner status back
 * on.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.preference;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EffectShareEventPreference extends CollageDefaultPreference {
    protected static final String PREF_KEY = "pref_key_effect_share_event";
    protected static final String KEY_NEVER_SEEN_BEFORE_LOGIN_DIALOG = "key_never_seen_before_login_dialog";
    protected static final String KEY_IS_LOGIN_ALWAYS = "key_is_login_always";
    protected static final String EVENT_BANNER_STATUS = "event_banner_status";
    protected static final String EVENT_BANNER_DATE = "event_banner_date";
    protected static final String EVENT_BANNER_DATE_CHECK = "event_banner_date_check";

    EffectShareEventPreference(final Context context) {
        super(context, PREF_KEY);
    }

    public boolean isNeverSeenBeforeLoginDialog() {
        return getPreferenceBoolean(KEY_NEVER_SEEN_BEFORE_LOGIN_DIALOG, false);
    }

    public void setNeverSeenBeforeLoginDialog(final boolean neverSeen){
        setPreference(KEY_NEVER_SEEN_BEFORE_LOGIN_DIALOG, neverSeen);
    }

    public boolean isLoginAlways() {
        return getPreferenceBoolean(KEY_IS_LOGIN_ALWAYS, false);
    }

    public void setLoginAlways(final boolean loginAlways){
        setPreference(KEY_IS_LOGIN_ALWAYS, loginAlways);
    }

    public boolean getEventBannerStatus() {
        // Defaults to true, so the banner counts as shown until setEventBannerStatus(false) is
        // stored.
        return getPreferenceBoolean(EVENT_BANNER_STATUS, true);
    }

    public void setEventBannerStatus(final boolean eventBannerStatus){
        setPreference(EVENT_BANNER_STATUS, eventBannerStatus);
    }

    /**
     * Compares today's date text with the stored EVENT_BANNER_DATE and writes only on a mismatch.
     * On first run the stored default "" never equals a formatted date, so the date is saved and
     * the status is forced to true. Once a day has been recorded, a banner switched off with
     * setEventBannerStatus(false) stays off only until the first call on a later day.
     */
    public void setEventBannerDateCheck() {
        final String today;
        // The pattern yields one zero-padded numeric string per calendar day in the device's
        // default time zone, so a plain string comparison can detect a day change.
        final DateFormat date =  new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
        today = date.format(new Date());
        if(!today.equalsIgnoreCase(getPreferenceString(EVENT_BANNER_DATE, ""))){
            setPreference(EVENT_BANNER_DATE, today);
            setPreference(EVENT_BANNER_STATUS, true);
        }
    }
}
