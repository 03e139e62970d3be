/*
 * Checks calculateTimeEventChange on a timeline of page and sound-effect events. When a page is
 * recorded again with a new length, every later event moves by the difference. Effects inside the
 * old page are dropped, and the new take's effects are placed from the page's start. The whole
 * recording's position grows by the same difference.
 */
package com.nhn.android.soundplatform.utils;

import static org.junit.Assert.assertEquals;

import com.nhn.android.soundplatform.media.MediaRecorderManager;
import com.nhn.android.soundplatform.model.PageEvent;
import com.nhn.android.soundplatform.model.SPEventManager;
import com.nhn.android.soundplatform.model.TimeEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Re-recording a page rewrites the sound timeline: later events move by the length change, replaced effects go. */
@RunWith(RobolectricTestRunner.class)
public class SPPageRecordHelperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes events as page<index>@<time> or effect@<time>, separated by spaces, so one string
     * comparison checks the whole timeline in order.
     */
    private static String describe(List<TimeEvent> events) {
        StringBuilder sb = new StringBuilder();
        for (TimeEvent event : events) {
            sb.append(event.isPageEvent() ? "page" + ((PageEvent) event).getPageIndex() : "effect").append('@').append(event.getTime()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void reRecordedMiddlePageShiftsLaterEventsAndDropsReplacedEffects() throws Exception {
        List<TimeEvent> current = new ArrayList<>();
        SPEventManager base = new SPEventManager();
        base.setTimeEventList(current);
        base.addPageEvent(0, 0, 0);
        base.addPageEvent(1, 1, 2000);
        base.addSoundEffectEvent(1, 3000);
        base.addPageEvent(2, 2, 5000);
        base.addSoundEffectEvent(2, 6000);
        // One effect per millisecond: a second effect at 6000 replaces the first.
        base.addSoundEffectEvent(3, 6000);
        // Five events, not six: three pages plus the effects at 3000 and 6000.
        assertEquals(5, current.size());

        List<TimeEvent> reRecorded = new ArrayList<>();
        SPEventManager pause = new SPEventManager();
        pause.setTimeEventList(reRecorded);
        pause.addSoundEffectEvent(4, 500);

        String dir = folder.getRoot().getPath();
        // The whole recording and the new page take get 6500 and 4000 as their second arguments,
        // the totals used in the arithmetic below.
        MediaRecorderManager whole = new MediaRecorderManager(new File(dir, "whole.m4a").getPath(), 6500);
        MediaRecorderManager page = new MediaRecorderManager(new File(dir, "page.m4a").getPath(), 4000);

        // Page 1 (2000..5000, 3 s) is recorded again as 4 s: everything after it moves by 1 s.
        SPPageRecordHelper.calculateTimeEventChange(1, current, reRecorded, whole, page);

        // Traced: page1 keeps 2000, and the old effect at 3000 inside it is dropped. The new
        // take's effect at 500 lands at 2000 + 500 = 2500, and page2 and its effect move from 5000
        // and 6000 to 6000 and 7000.
        assertEquals("page0@0 page1@2000 effect@2500 page2@6000 effect@7000", describe(current));
        // The whole position grows by the same second: 6500 − 3000 + 4000 = 7500.
        assertEquals(7500, whole.getPosition());
    }
}
