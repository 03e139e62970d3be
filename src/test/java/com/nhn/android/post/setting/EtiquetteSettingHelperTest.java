package com.nhn.android.post.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nhn.android.post.push.model.setting.NPushEtiquetteTimeConfig;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Quiet hours of push: the millisecond times the server keeps, and how the settings show them. */
@RunWith(RobolectricTestRunner.class)
public class EtiquetteSettingHelperTest {

    @Test
    public void millisAfterMidnightSplitIntoHourAndMinute() {
        int tenPastTenPm = (22 * 60 + 10) * 60 * 1000;
        assertEquals(22, EtiquetteSettingHelper.get24HourOfDaysFromEtiquetteTimeMillis(tenPastTenPm));
        assertEquals(10, EtiquetteSettingHelper.getMinuntesFromEtiquetteTimeMillis(tenPastTenPm));
        assertEquals(0, EtiquetteSettingHelper.get24HourOfDaysFromEtiquetteTimeMillis(59 * 60 * 1000));
        assertEquals(59, EtiquetteSettingHelper.getMinuntesFromEtiquetteTimeMillis(59 * 60 * 1000));
    }

    @Test
    public void timesShowOnATwelveHourClockWithZeroPadding() {
        assertEquals("AM 00:05", EtiquetteSettingHelper.getHourMinuteText(0, 5));
        assertEquals("AM 11:59", EtiquetteSettingHelper.getHourMinuteText(11, 59));
        assertEquals("PM 00:00", EtiquetteSettingHelper.getHourMinuteText(12, 0));
        assertEquals("PM 10:30", EtiquetteSettingHelper.getHourMinuteText(22, 30));
    }

    private static NPushEtiquetteTimeConfig quietHours(int startMinuteOfDay, int endMinuteOfDay) {
        NPushEtiquetteTimeConfig config = new NPushEtiquetteTimeConfig();
        config.setUseEtiquetteTime(true);
        config.setStartTime(startMinuteOfDay * 60 * 1000);
        config.setEndTime(endMinuteOfDay * 60 * 1000);
        return config;
    }

    @Test
    public void quietHoursHoldFromTheirStartUntilTheirEnd() {
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        assertTrue(EtiquetteSettingHelper.isEtiquetteTime(quietHours(minute - 1, minute + 1)));
        // hours already over today, or not yet begun
        assertFalse(EtiquetteSettingHelper.isEtiquetteTime(minute >= 2 ? quietHours(0, minute - 1) : quietHours(minute + 1, minute + 2)));
    }
}
