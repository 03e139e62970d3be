/*
 * Holds the result for one recorded audio as bound by Jackson: its audio id, contents text, volume
 * and author numbers, and a status. Unknown JSON properties are ignored, and the status starts as
 * OK.
 */
package com.nhn.android.soundplatform.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RecordResult {
    String audioId;
    String contents;

    /**
     * Because of this default, a result whose JSON carries no status reads as OK.
     */
    private RecordAudioStatus status = RecordAudioStatus.OK;

    public String getAudioId() {
        return audioId;
    }

    public String getContents() {
        return contents;
    }

    public RecordAudioStatus getStatus() {
        return status;
    }

    public long getVoiceAuthorNo() {
        return voiceAuthorNo;
    }

    public long getVolumeAuthorNo() {
        return volumeAuthorNo;
    }

    public long getVolumeNo() {
        return volumeNo;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setStatus(RecordAudioStatus status) {
        this.status = status;
    }

    public void setVoiceAuthorNo(long voiceAuthorNo) {
        this.voiceAuthorNo = voiceAuthorNo;
    }

    public void setVolumeAuthorNo(long volumeAuthorNo) {
        this.volumeAuthorNo = volumeAuthorNo;
    }

    public void setVolumeNo(long volumeNo) {
        this.volumeNo = volumeNo;
    }

    /**
     * Primitive longs, so a number absent from the JSON reads as 0 rather than null, unlike the
     * boxed numbers in RecordModel.
     */
    private long volumeNo;
    private long volumeAuthorNo;
    private long voiceAuthorNo;

    /**
     * Jackson matches the status by constant name by default, so renaming or removing a constant
     * changes which JSON values can be read.
     */
    public enum RecordAudioStatus {
        OK,
        DELETED, // 삭제
        ENCODING, // 전환 중 - 인코딩
        ENCODING_ERROR, // 전환 중 - 인코딩 오류
        VIOLATE_COPYRIGHT, // 저작권 침해
        VIOLATE_SEXUAL, // 선정적 / 음란물
        AUTHENTICATION_EXPIRED_TIME, // 유효기간 만료
        ERROR_ACL,
        ERROR_NOT_FOUND_AUDIOINFO,
        ERROR_INVALID_PARAMETER, // invalid parameter
        ERROR_UNKNOWN
    }
}
