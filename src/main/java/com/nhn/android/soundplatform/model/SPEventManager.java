/*
 * Records page and sound-effect events into a TimeEvent list supplied by the caller through
 * setTimeEventList, changing that same list in place. Until a list is set, the add methods record
 * nothing. Each add method returns the time it was given.
 */
package com.nhn.android.soundplatform.model;

import java.util.List;

public class SPEventManager {

    private List<TimeEvent> timeEventList;

    public SPEventManager(){

    }
    /**
     * Appends without any check, so two page events at the same time can both be kept.
     */
    public int addPageEvent(int pageNo,int clipNo,int pageCurrentTimeMsec){
        if(timeEventList == null){
            return pageCurrentTimeMsec;
        }

        int time = pageCurrentTimeMsec;

        PageEvent pageEvent = new PageEvent();
        pageEvent.setTime(pageCurrentTimeMsec);
        pageEvent.setPageIndex(pageNo);
        pageEvent.setClipNo(clipNo);
        timeEventList.add(pageEvent);
        return  time;
    }

    public int addSoundEffectEvent(int soundEffectId,int pageCurrentTimeMsec){
        if(timeEventList == null){
            return pageCurrentTimeMsec;
        }

        int time = pageCurrentTimeMsec;
        SoundEffectEvent soundEffectEvent = new SoundEffectEvent();
        soundEffectEvent.setSoundEffectId(soundEffectId);
        soundEffectEvent.setTime(pageCurrentTimeMsec);
        // Replaces rather than stacks: the first sound effect at exactly the same time is removed,
        // then the new one is appended at the end, so the list is not kept in time order. The
        // break right after remove stops the for-each loop, which would otherwise go on iterating
        // a list it has just changed.
        for(TimeEvent timeEvent:timeEventList){
            if(timeEvent.isSoundEffectEvent()){
                if(time == timeEvent.getTime()){
                    timeEventList.remove(timeEvent);
                    break;
                }
            }
        }

        timeEventList.add(soundEffectEvent);
        return  time;
    }

    public List<TimeEvent> getTimeEventList(){
        return this.timeEventList;
    }

    public void setTimeEventList(List<TimeEvent> timeEventList){
        this.timeEventList = timeEventList;
    }

}
