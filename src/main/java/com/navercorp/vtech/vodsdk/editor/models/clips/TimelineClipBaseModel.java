package com.navercorp.vtech.vodsdk.editor.models.clips;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.navercorp.vtech.vodsdk.editor.models.BaseModel;

import java.io.IOException;
import java.io.Serializable;

/**
 * TimelineClip에 속하면서, 클립 (TimelineVideoClip, TimelineAudioClip) 타입에 특화되지 않는
 * 클립들의 상위 모델 클래스 (VideoClip, ImageClip, AudioClip)
 */
public abstract class TimelineClipBaseModel extends BaseModel implements Serializable, Comparable<TimelineClipBaseModel>{
    /**
     * Duration에 무한대 타입. 무한대는 43200000ms(12시간)에서 현재 설정된 StartTime을 뺀 값으로 실제 Duration 계산
     */
    public static long DURATION_INFINITE = -1;

    /**
     * 무한대 Duration 계산에 사용되는 최대값
     */
    private static final long MAX_DURATION_MS = 1000 * 60 * 60 * 12; // 12 Hour

    @Expose
    @SerializedName("TypeName")
    protected String mTypeName = TimelineClipBaseModel.class.getSimpleName();

    @Expose
    @SerializedName("Duration")
    @com.navercorp.vtech.vodsdk.editor.annotations.Comparable
    private long mDuration = 0;

    @Expose
    @SerializedName("StartTime")
    @com.navercorp.vtech.vodsdk.editor.annotations.Comparable
    private long mStartTime = 0;


    /**
     * mTypeName is replaced with the runtime subclass name, so the serialized "TypeName" names the
     * concrete class and not this base class.
     */
    public TimelineClipBaseModel(long startTime, long duration) {
        mTypeName = getClass(this).getSimpleName();
        mStartTime = startTime;
        mDuration = duration;
    }

    /**
     * 실제 Duration 값을 리턴.
     * 기본 Duration 값이 DURATION_INFINITE 인 경우, 실제 Duration을 계산해서 리턴
     *
     * @return 실제 Duration값 (ms)
     */
    public long getDuration() {
        // DURATION_INFINITE runs to the 12-hour cap. A clip starting at 10,000 ms gets 43,200,000
        // - 10,000 = 43,190,000 ms. The stored mDuration stays -1.
        return mDuration == DURATION_INFINITE
                ? MAX_DURATION_MS - getStartTime() : mDuration;
    }
    /**
     * @return 시작 위치
     */
    public long getStartTime() {
        return mStartTime;
    }
    /**
     * @return 종료 위치
     */
    public long getEndTime() {
        // Goes through getDuration(), so an infinite clip always ends at MAX_DURATION_MS
        // (43,200,000 ms) whatever its start time.
        return mStartTime + getDuration();
    }

    /**
     * @param startTime 시작 위치
     */
    public void setStartTime(long startTime) {
        mStartTime = startTime;
        onModelPropertyChanged();
    }

    /**
     * @param duration 영상 길이
     */
    public void setDuration(long duration) {
        // Storing DURATION_INFINITE (-1) makes the effective length follow later start-time
        // changes.
        mDuration = duration;
        onModelPropertyChanged();
    }

    /**
     * 현재 클립을 복제하여 리턴. 리턴된 클립의 UUID는 기존 클립과 중복되지 않으나, Immutable UUID는 클론되기 전과 값이 동일함.
     * @param <T> 자동으로 캐스팅하기 위함
     * @return 클론된 클립
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public <T extends TimelineClipBaseModel> T cloneClipModel()
            throws IOException, ClassNotFoundException {
        return cloneClipModel(false);
    }

    /**
     * 현재 클립을 복제하여 리턴. 리턴된 클립의 UUID는 기존 클립과 중복되지 않으며, Immutable UUID는 설정 param에 따라 Immutable UUID가 clone전과 값이 동일/상이할 수 있음.
     * @param recursiveRegenImmutableUUID Immutable UUID를 자기 자신을 포함하여 하위에 있는 모든 객체에 대해서 재생성
     * @param <T> 자동으로 캐스팅하기 위함
     * @return 클론된 클립
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public <T extends TimelineClipBaseModel> T cloneClipModel(boolean recursiveRegenImmutableUUID)
            throws IOException, ClassNotFoundException {

        // The clone is rebuilt from bytes rather than copied field by field. postClone then gives
        // it its own UUID so it does not share this clip's.
        TimelineClipBaseModel clone = (TimelineClipBaseModel) convertFromBytes(convertToBytes(this));
        clone.postClone(recursiveRegenImmutableUUID, true);
        return (T) clone;
    }

    /**
     * Always regenerates the UUID. With recursiveRegenImmutableUUID, immutable UUIDs are
     * regenerated down the tree and onObjectCloned is skipped. Otherwise onObjectCloned runs only
     * when updateObjectCloned is true.
     */
    public void postClone(boolean recursiveRegenImmutableUUID, boolean updateObjectCloned) {
        checkPublicCallPermission();
        regenerateUUID();
        if(recursiveRegenImmutableUUID) {
            generateImmutableUUID(true);
        }
        else if(updateObjectCloned){
            onObjectCloned();
        }
    }
    @Override
    public int compareTo(TimelineClipBaseModel aClipModel) {
        return (int) (getStartTime() - aClipModel.getStartTime());
    }

}
