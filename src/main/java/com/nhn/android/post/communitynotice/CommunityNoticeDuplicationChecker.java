/*
 * Keeps the highest handled notice sequence in CommunityNoticePreference so the same notice is not
 * alarmed twice. isAlreadyAlarmFromOtherService compares against the stored value, and
 * updateAlarmDone overwrites it.
 */
package com.nhn.android.post.communitynotice;

import android.content.Context;

import com.nhn.android.post.comm.preference.CommunityNoticePreference;
import com.nhn.android.post.tools.ConfigProperties;

/**
 * 커뮤니티앱 중복 알림 체크
 */
public class CommunityNoticeDuplicationChecker {
    private static CommunityNoticeDuplicationChecker instance;

    public static CommunityNoticeDuplicationChecker newInstance() {
        if (instance == null) {
            instance = new CommunityNoticeDuplicationChecker();
        }
        return instance;
    }

    /**
     * 리얼 환경에서만 마지막으로 알린 공지 seq 이하인지 확인한다.
     */
    public boolean isAlreadyAlarmFromOtherService(Context context, int extraSeq) {
        // Outside the real phase this always returns false, so every fetched notice passes.
        if (ConfigProperties.isRealPhase()) {
            CommunityNoticePreference commCommunityNoticePreference = new CommunityNoticePreference();
            // Example: with a stored 12, extraSeq 12 or lower returns true and 13 returns false.
            if (commCommunityNoticePreference.getLastCommunityNoticeSeq() >= extraSeq) {
                return true;
            }
        }
        return false;
    }

    public void updateAlarmDone(Context context, int extraSeq) {
        // Stores extraSeq as given, even when it is lower than the value already stored.
        new CommunityNoticePreference().setLastCommunityNoticeSeq(extraSeq);
    }
}
