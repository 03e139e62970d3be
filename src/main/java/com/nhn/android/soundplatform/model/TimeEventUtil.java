/*
 * Converts events in both directions between JSON-style maps and TimeEvent objects; RecordModel
 * calls convertIntoTimeEventList when raw maps are set and convertIntoJsonMapList when they are
 * read. Map keys are the FIELD_ constants of TimeEvent and its subclasses, and typeName picks
 * which subclass is built.
 */
package com.nhn.android.soundplatform.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class TimeEventUtil {
    /**
     * Only "effect" and "page" maps become events; a map with any other typeName is skipped, so
     * the result can be shorter than the input. Time, pageIndex and soundEffectId are cast
     * straight to Integer.
     */
    public static List<TimeEvent> convertIntoTimeEventList(List<Map<String, Object>> eventList) throws JSONException {
        ArrayList<TimeEvent> timeEventList = new ArrayList<TimeEvent>();
        for (Map<String, Object> orgEvent : eventList) {
            // equals is called on the map's typeName value, so every map must hold a typeName
            // entry.
            if (orgEvent.get(TimeEvent.FIELD_TYPE_NAME).equals(TimeEvent.SOUND_EFFECT_EVENT)) {
                SoundEffectEvent soundEffectEvent = new SoundEffectEvent();
                soundEffectEvent.setTime((Integer) orgEvent.get(TimeEvent.FIELD_TIME));
                soundEffectEvent.setSoundEffectId((Integer) orgEvent.get(SoundEffectEvent.FIELD_SOUND_EFFECT_ID));
                timeEventList.add(soundEffectEvent);
            } else if (orgEvent.get(TimeEvent.FIELD_TYPE_NAME).equals(TimeEvent.PAGE_EVENT)) {
                PageEvent pageEvent = new PageEvent();
                pageEvent.setTime((Integer) orgEvent.get(TimeEvent.FIELD_TIME));
                pageEvent.setPageIndex((Integer) orgEvent.get(PageEvent.FIELD_PAGE_INDEX));
                // clipNo is optional on read: a missing or null entry becomes -1, so a map holding
                // typeName "page", time 3000 and pageIndex 2 gives a PageEvent with clip -1.
                if (orgEvent.get(PageEvent.FIELD_CLIP_NO) != null) {
                    pageEvent.setClipNo((Integer) orgEvent.get(PageEvent.FIELD_CLIP_NO));
                } else {
                    pageEvent.setClipNo(-1);
                }

                timeEventList.add(pageEvent);
            }
        }

        return timeEventList;
    }

    /**
     * Writes typeName and time for every event, then the fields of its subclass; an event of
     * another subclass keeps just those two keys. Input order is kept.
     */
    public static List<Map<String, Object>> convertIntoJsonMapList(List<TimeEvent> timeEventList) throws JSONException {
        // Null and empty both give a fresh empty list, so RecordModel.getEventList never returns
        // null from here.
        if (timeEventList == null || timeEventList.isEmpty()) {
            return new ArrayList<Map<String, Object>>();
        }

        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        if (timeEventList != null) {
            for (TimeEvent timeEvent : timeEventList) {
                Map<String, Object> map = new HashMap<String, Object>();

                map.put(TimeEvent.FIELD_TYPE_NAME, timeEvent.getTypeName());
                map.put(TimeEvent.FIELD_TIME, timeEvent.getTime());

                if (timeEvent.isPageEvent()) {
                    PageEvent pageEvent = (PageEvent) timeEvent;
                    map.put(PageEvent.FIELD_PAGE_INDEX, pageEvent.getPageIndex());
                    // clipNo is written even when it is -1, so a page read without a clip is
                    // written back with -1 rather than without the key.
                    map.put(PageEvent.FIELD_CLIP_NO, pageEvent.getClipNo());
                } else if (timeEvent.isSoundEffectEvent()) {
                    SoundEffectEvent effectEvent = (SoundEffectEvent) timeEvent;
                    map.put(SoundEffectEvent.FIELD_SOUND_EFFECT_ID, effectEvent.getSoundEffectId());
                }

                list.add(map);
            }
        }

        return list;
    }
}
