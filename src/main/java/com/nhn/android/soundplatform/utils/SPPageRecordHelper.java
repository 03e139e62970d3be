/*
 * Merges the events recorded during a re-recording into the main event list. The split type and
 * split times come from SoundFileHelper.GetSplitTimeListAndType. From them the code works out how
 * long the replaced span was and passes the new pause time to the current recording manager. It
 * then shifts or drops existing events, offsets the new events into place, appends them and sorts.
 * Both lists are changed in place, and currentTimeEvents ends up holding every event in time
 * order.
 */
package com.nhn.android.soundplatform.utils;

import com.nhn.android.soundplatform.media.MediaRecorderManager;
import com.nhn.android.soundplatform.model.TimeEvent;
import com.nhn.android.soundplatform.utils.SoundFileHelper.GetSplitTimeListAndType;
import com.nhn.android.soundplatform.utils.SoundFileHelper.SoundSplitType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SPPageRecordHelper {

    public static void calculateTimeEventChange(
            int frameGainOffset,
            List<TimeEvent> currentTimeEvents, List<TimeEvent> pauseTimeEvents,
            MediaRecorderManager currentRecodingBufferManager, MediaRecorderManager pauseRecodingBufferManager) {

        boolean isFormer = frameGainOffset == 0;
        // An offset of 0 always counts as the former case; only a non-zero offset is checked
        // through SoundFileHelper for the latter case.
        final boolean isLatter = !isFormer && SoundFileHelper.isLastPartRecorded(frameGainOffset, currentTimeEvents);

        SoundSplitType soundSplitType;
        ArrayList<Integer> timeList;
        {
            GetSplitTimeListAndType invoke
                    = new GetSplitTimeListAndType(frameGainOffset, currentTimeEvents, isFormer, isLatter).invoke();
            soundSplitType = invoke.getSpitType();
            timeList = invoke.getSplitTimeList();
        }


        /* 과거 파일이 재녹음 파일로 바뀌었을 때,
         * 과거 파일의 시작 위치를 재녹음 파일의 종료위치로 대체한다.
         */
        int changedDiffTime = 0;
        // changedDiffTime is the length of the replaced span. LATTER uses timeList[0] as it is.
        // FORMER measures from timeList[0] to the current position. EDGE measures between the two
        // split times, for example 5000 - 3000 = 2000. Any other type leaves it at 0.
        switch (soundSplitType) {
            case SPLIT_TYPE_LATTER:
                changedDiffTime = timeList.get(0);
                break;
            case SPLIT_TYPE_FORMER:
                changedDiffTime = currentRecodingBufferManager.getPosition() - timeList.get(0);
                break;
            case SPLIT_TYPE_EDGE:
                changedDiffTime = timeList.get(1) - timeList.get(0);
                break;
        }

        // The re-recorded length minus the replaced length. For example, a pause position of 3500
        // and a diff of 2000 give 1500, so later events move 1500 later; a shorter new take gives
        // a negative value.
        int pauseTime = pauseRecodingBufferManager.getPosition() - changedDiffTime;
        currentRecodingBufferManager.changePauseTime(pauseTime);

        /* time 갭차이 만큼 요소들의 위치를 재설정한다.
         */
        calculateOffsetAndRemove(currentTimeEvents, soundSplitType, timeList, changedDiffTime, pauseTime);

        // 페이지,효과 데이터 파일 시작 오프셋 값 설정
        {
            // 추가된 요소에 대해서 오프셋 값 설정
            // 재녹음된 구간의 처음값을 더해준다.
            for (final TimeEvent tempTimeIntModel : pauseTimeEvents) {
                // For FORMER and EDGE the new event times are made absolute by adding the first
                // split time, for example 200 + 3000 = 3200; LATTER leaves them unchanged.
                switch (soundSplitType) {
                    case SPLIT_TYPE_LATTER:
                        break;
                    case SPLIT_TYPE_FORMER:
                        tempTimeIntModel.setTime(tempTimeIntModel.getTime() + timeList.get(0));
                        break;
                    case SPLIT_TYPE_EDGE:
                        tempTimeIntModel.setTime(tempTimeIntModel.getTime() + timeList.get(0));
                        break;
                }
            }

            /* pause 녹음된 데이터가 정리되었으므로 병합한다.
             */
            currentTimeEvents.addAll(pauseTimeEvents);

            // diff만큼 밀려났으므로 정렬해준다.
            Collections.sort(currentTimeEvents);
        }
    }

    /**
     * Uses an explicit iterator so events can be removed during the walk without a
     * ConcurrentModificationException. LATTER shifts events after changedDiffTime by pauseTime and
     * handles the rest through changePageTimeOrRemove. FORMER removes every event after the first
     * split. EDGE handles events in (s0, s1] through changePageTimeOrRemove, shifts events after
     * s1, and leaves events at or before s0 as they are.
     */
    private static void calculateOffsetAndRemove(
            List<TimeEvent> timeEventList,
            SoundSplitType soundSplitType, ArrayList<Integer> splitTimeList,
            int changedDiffTime, int pauseTime) {

        Iterator<TimeEvent> iterator = timeEventList.iterator();
        while (iterator.hasNext()) {
            TimeEvent timeInt = iterator.next();

            switch (soundSplitType) {
                case SPLIT_TYPE_LATTER:
                    if (timeInt.getTime() > changedDiffTime) {
                        timeInt.setTime(timeInt.getTime() + pauseTime);
                    } else {
                        changePageTimeOrRemove(pauseTime, iterator, timeInt);
                    }
                    break;

                case SPLIT_TYPE_FORMER:
                    if (timeInt.getTime() > splitTimeList.get(0)) {
                        iterator.remove();
                    }
                    break;

                case SPLIT_TYPE_EDGE:
                    if (timeInt.getTime() > splitTimeList.get(0)
                            && timeInt.getTime() <= splitTimeList.get(1)) {
                        changePageTimeOrRemove(pauseTime, iterator, timeInt);
                    } else if (timeInt.getTime() > splitTimeList.get(1)) {
                        timeInt.setTime(timeInt.getTime() + pauseTime);

                    }
                    break;
            }

        }
    }

    /**
     * Inside a replaced span, page events survive by shifting by pauseTime; any other event is
     * removed through the caller's iterator.
     */
    private static void changePageTimeOrRemove(int pauseTime, Iterator<TimeEvent> iterator, TimeEvent timeInt) {
        if (timeInt.isPageEvent()) {
            timeInt.setTime(timeInt.getTime() + pauseTime);
        } else {
            iterator.remove();
        }
    }

}
