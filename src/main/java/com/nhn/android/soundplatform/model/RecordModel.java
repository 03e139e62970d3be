/*
 * Holds one recording's metadata for Jackson binding: volume and author numbers, background music,
 * a voice flag, audio id, play time, file name and a record/attach type. Timed events are kept
 * twice, as raw maps in eventList for the JSON form and as TimeEvent objects in convertedEventList
 * for code. setEventList fills both through TimeEventUtil, and getEventList rebuilds the maps from
 * the typed list whenever one exists. The type travels through JSON as its string under "type",
 * via getType and setType.
 */
package com.nhn.android.soundplatform.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nhn.android.soundplatform.bgm.SPBgmVO;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RecordModel {
    private Long volumeNo;
    private Long volumeAuthorNo;
    private Long voiceAuthorNo;
    private SPBgmVO bgmVO;
    /**
     * Raw event maps as bound from or written to JSON; they stay in step with convertedEventList
     * only through setEventList and getEventList.
     */
    private List<Map<String, Object>> eventList;
    private Boolean isVoiceInclude = false;
    private String recordedAudioId;
    /**
     * Starts at 0, but setPlayTimeSec accepts null; getPlayTimeSec turns a null back into 0.
     */
    private Integer playTimeSec = 0;
    private String fileName;
    /**
     * Stays null after the no-argument constructor until setType runs; getType then reports an
     * empty string.
     */
    private RecordModelType type;

    /**
     * Kept out of JSON; it is the typed view of eventList and the source getEventList rebuilds the
     * maps from.
     */
    @JsonIgnore
    private List<TimeEvent> convertedEventList;

    public RecordModel() {
    }

    public RecordModel(RecordModelType type) {
        this.type = type;
    }

    public SPBgmVO getBgmVO() {
        return bgmVO;
    }

    public List<TimeEvent> getConvertedEventList() {
        return convertedEventList;
    }

    public RecordModelType getEnumType() {
        return type;
    }

    public String getFileName() {
        return fileName;
    }

    public Boolean getIsVoiceInclude() {
        return isVoiceInclude;
    }

    public String getRecordedAudioId() {
        return recordedAudioId;
    }

    public Long getVoiceAuthorNo() {
        return voiceAuthorNo;
    }

    public Long getVolumeAuthorNo() {
        return volumeAuthorNo;
    }

    public Long getVolumeNo() {
        return volumeNo;
    }

    /**
     * Rebuilds eventList from convertedEventList on every call, so edits to the typed list reach
     * serialization. A null typed list keeps any raw maps already set; otherwise a null or empty
     * typed list yields an empty list, never null.
     */
    public List<Map<String, Object>> getEventList() throws JSONException {
        if (convertedEventList == null && eventList != null) {
            return eventList;
        }
        eventList = TimeEventUtil.convertIntoJsonMapList(convertedEventList);
        return eventList;
    }

    /**
     * Stores the raw maps and also converts them into TimeEvent objects. If conversion throws
     * JSONException the typed list is set to null, so a later getEventList returns these same maps
     * unchanged instead of rebuilding them.
     */
    public void setEventList(List<Map<String, Object>> eventList) {
        this.eventList = eventList;

        List<TimeEvent> timeEvents = null;
        try {
            timeEvents = TimeEventUtil.convertIntoTimeEventList(eventList);
        } catch (JSONException e) {

        }
        this.setConvertedEventList(timeEvents);
    }

    /**
     * Jackson reads and writes the type through these string accessors; a model built with the
     * no-argument constructor and never given a type serializes it as an empty string.
     */
    @JsonProperty( "type" )
    public String getType() {
        if(type != null) {
            return type.getType();
        } else {
            return "";
        }
    }

    /**
     * Any name matching no constant becomes TYPE_RECORD, so after this call type is never null.
     */
    @JsonProperty( "type" )
    public void setType(String typeName) {
        this.type = RecordModelType.find(typeName);
    }

    public int getPlayTimeSec() {
        return playTimeSec != null ? playTimeSec : 0;
    }

    public void setBgmVO(SPBgmVO bgmVO) {
        this.bgmVO = bgmVO;
    }

    public void setConvertedEventList(List<TimeEvent> convertedEventList) {
        this.convertedEventList = convertedEventList;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setIsVoiceInclude(Boolean isInclude) {
        this.isVoiceInclude = isInclude;
    }

    public void setPlayTimeSec(Integer playTimeSec) {
        this.playTimeSec = playTimeSec;
    }

    public void setRecordedAudioId(String recordedAudioId) {
        this.recordedAudioId = recordedAudioId;
    }

    public void setVoiceAuthorNo(Long voiceAuthorNo) {
        this.voiceAuthorNo = voiceAuthorNo;
    }

    public void setVolumeAuthorNo(Long volumeAuthorNo) {
        this.volumeAuthorNo = volumeAuthorNo;
    }

    public void setVolumeNo(Long volumeNo) {
        this.volumeNo = volumeNo;
    }

    /**
     * Prints the eventList field directly, so it shows the maps as of the last setEventList or
     * getEventList call, not later edits to the typed list.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("RecordModel{");
        sb.append("volumeNo=").append(volumeNo);
        sb.append(", volumeAuthorNo=").append(volumeAuthorNo);
        sb.append(", voiceAuthorNo=").append(voiceAuthorNo);
        sb.append(", bgmVO=").append(bgmVO);
        sb.append(", eventList=").append(eventList);
        sb.append(", isVoiceInclude=").append(isVoiceInclude);
        sb.append(", recordedAudioId='").append(recordedAudioId).append('\'');
        sb.append(", playTimeSec=").append(playTimeSec);
        sb.append(", fileName='").append(fileName).append('\'');
        sb.append(", type='").append(type).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public enum RecordModelType {
        TYPE_RECORD("record"), TYPE_ATTACH("attach");

        String type;

        RecordModelType(String type) {
            this.type = type;
        }

        /**
         * Compares case-sensitively against each constant's string: "attach" gives TYPE_ATTACH,
         * while "Attach", an unknown name or null falls through to TYPE_RECORD.
         */
        public static RecordModelType find(String type) {
            for (RecordModelType recordModelType : RecordModelType.values()) {
                if (TextUtils.equals(type, recordModelType.getType())) {
                    return recordModelType;
                }
            }
            return RecordModelType.TYPE_RECORD;
        }

        public String getType() {
            return type;
        }
    }
}
