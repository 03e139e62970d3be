/*
 * Converts etiquette (do-not-disturb) times, stored as milliseconds since midnight, into hour and
 * minute. It formats them for display with an AM/PM label and tests whether the current moment
 * falls inside a configured window.
 */
package com.nhn.android.post.setting;

import com.nhn.android.post.BaseApplication;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.format.StringUtils;
import com.nhn.android.post.push.model.setting.NPushEtiquetteTimeConfig;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class EtiquetteSettingHelper {
    private static final int ONE_HOUR_BY_MILLIS = 60 * 60 * 1000;
    private static final int ONE_MINUTE_BY_MILLIS = 60 * 1000;

    /**
     * Integer division drops the remainder: 81,000,000 ms gives 22.
     */
    public static int get24HourOfDaysFromEtiquetteTimeMillis(int timeMillis) {
        return timeMillis / ONE_HOUR_BY_MILLIS;
    }

    /**
     * Subtracts the whole hours and divides what remains: 81,000,000 − 22 × 3,600,000 = 1,800,000,
     * which is 30 minutes.
     */
    public static int getMinuntesFromEtiquetteTimeMillis(int timeMillis) {
        return (timeMillis - get24HourOfDaysFromEtiquetteTimeMillis(timeMillis) * ONE_HOUR_BY_MILLIS) / ONE_MINUTE_BY_MILLIS;
    }

    /**
     * Hours 0–11 take the AM label; hours 12–23 take the PM label with 12 subtracted, so hour 13,
     * minute 5 gives the PM label and "01:05".
     */
    public static String getHourMinuteText(int hour, int minute) {
        if (hour < 12) {
            return BaseApplication.getCurrentApplication().getString(R.string.settings_etiquette_time_am) + " " + StringUtils.lPadByZero(hour, 2) + ":" + StringUtils.lPadByZero(minute, 2);
        } else {
            return BaseApplication.getCurrentApplication().getString(R.string.settings_etiquette_time_pm) + " " + StringUtils.lPadByZero(hour - 12, 2) + ":" + StringUtils.lPadByZero(minute, 2);
        }
    }

    public static boolean isEtiquetteTime(NPushEtiquetteTimeConfig pushEtiquetteConfig) {
        Date currentDate = new Date();
        Calendar currentTimeCalendar = GregorianCalendar.getInstance();
        currentTimeCalendar.setTime(currentDate);

        // Both bounds are built on today's date, the same date as currentTimeCalendar, so only the
        // time of day is compared.
        Calendar startCalendar = getSpecificTimeCalendarInstance(pushEtiquetteConfig.getStartTime());
        Calendar endCalendar = getSpecificTimeCalendarInstance(pushEtiquetteConfig.getEndTime());

        // Both comparisons are strict, so exactly the start or end instant counts as outside. A
        // window crossing midnight (22:00–07:00) holds after its start or before its end.
        if (endCalendar.before(startCalendar)) {
            return currentTimeCalendar.after(startCalendar) || currentTimeCalendar.before(endCalendar);
        }
        return currentTimeCalendar.after(startCalendar) && currentTimeCalendar.before(endCalendar);
    }

    /**
     * Starts from the current instant and overwrites only hour and minute; seconds and
     * milliseconds stay those of the current instant.
     */
    private static Calendar getSpecificTimeCalendarInstance(int etiquetteTimeMillis) {
        Calendar calendar = GregorianCalendar.getInstance();
        int startHourOfDay = get24HourOfDaysFromEtiquetteTimeMillis(etiquetteTimeMillis);
        int startMinute = getMinuntesFromEtiquetteTimeMillis(etiquetteTimeMillis);

        calendar.set(Calendar.HOUR_OF_DAY, startHourOfDay);
        calendar.set(Calendar.MINUTE, startMinute);
        return calendar;
    }

}
