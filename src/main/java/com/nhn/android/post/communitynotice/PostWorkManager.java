/*
 * Schedules NoticeWorker. reserveNoticeNotification drops queued NoticeWorker-tagged work and
 * enqueues the 2pm and 8pm requests, whose delays come from getNextTime. Each request runs once,
 * so calling this again is what keeps the daily cycle going.
 */
package com.nhn.android.post.communitynotice;

import androidx.work.WorkManager;

import com.nhn.android.post.comm.ContextHolder;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

public class PostWorkManager {
    public static void reserveNoticeNotification() {
        WorkManager workManager = WorkManager.getInstance(ContextHolder.get());
        // Cancelling first keeps repeated calls from stacking duplicate requests.
        workManager.cancelAllWorkByTag("NoticeWorker");

        workManager.enqueue(NoticeWorker.newRequest());
    }

    // 오늘 0시 기준 from 시각, 이미 지났으면 다음날 같은 시각
    static long getNextTime(int from) {
        // Example: at 09:30, getNextTime(14) gives 14:00 today; at 21:00, getNextTime(20) gives
        // 20:00 tomorrow.
        Date truncate = DateUtils.truncate(new Date(), Calendar.DATE);
        Date nextDate = DateUtils.addHours(truncate, from);
        if (nextDate.before(new Date())) {
            nextDate = DateUtils.addDays(nextDate, 1);
        }
        return nextDate.getTime();
    }
}
