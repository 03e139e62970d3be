package com.navercorp.vtech.vodsdk.editor.models.clips;

import android.view.MotionEvent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.navercorp.vtech.vodsdk.editor.annotations.Comparable;
import com.navercorp.vtech.vodsdk.editor.models.data.MotionEventData;

import java.util.ArrayList;
import java.util.List;

/**
 * 터치 가능한 클립 (Amber - Sticker/EventFilter 전용) 에 대한 속성을 가진 필터 클립
 * (예: Amber Sticker, Amber EventFilter)
 */
public class TouchFilterClipModel extends ResourceBasedFilterClipModel
{
    public TouchFilterClipModel(long startTime, long duration, String jsonFilePath, boolean fromAsset) {
        super(startTime, duration, jsonFilePath, fromAsset);
    }

    /**
     * 사용자가 touch한 이벤트 ActionDown, ActionPointerDown만 처리
     * @param motionEvent : 엠버 MotionEvent wrapping class
     * @return : Add result MotionEventData
     */
    public MotionEventData addMotionEvent(MotionEventData motionEvent)
    {
        // Only down and pointer-down actions are recorded. Moves, ups and cancels return null and
        // leave the list unchanged. Repeated events are kept as given.
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_POINTER_DOWN)
        {
            mMotionEvents.add(motionEvent);
            return motionEvent;
        }
        else
        {
            return null;
        }
    }

    /**
     * 기록된 motionEvent 전체의 복사본 반환
     * @return : 기록된 MotionEventData 목록
     */
    public List<MotionEventData>  getMotionEventDataAll()
    {
        // A new list, so callers cannot add to or reorder the recorded events. The MotionEventData
        // objects inside are the same instances.
        return new ArrayList<>(mMotionEvents);
    }

    /*
     * 사용자 Touch events
     */
    @Expose
    @SerializedName("MotionEvents")
    @Comparable
    private List<MotionEventData> mMotionEvents = new ArrayList<>();
}
