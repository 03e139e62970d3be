/*
 * Maps an audio upload response: a nullable success flag, error details, and the uploaded item.
 */
package com.navercorp.android.smarteditor.componentUploader.attachment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.navercorp.android.smarteditor.utils.SEUrlDecoder;

/**
 * Result class for Uploader.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SEAudioUploadResult {
    /**
     * Boxed so that a missing field stays null; the uploader treats null as success.
     */
    private Boolean isSuccess;
    private String errorCode;
    private String errorMsg;
    private AudioItem result;

    /**
     * Alias of getErrorMsg, used by the uploader when reporting a failure.
     */
    public String getErrorMessage() {
        return getErrorMsg();
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public Boolean getIsSuccess() {
        return isSuccess;
    }

    public AudioItem getResult() {
        return result;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setIsSuccess(Boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setResult(AudioItem result) {
        this.result = result;
    }

    /**
     * Describes the stored audio; fileSize is kept as the string the server sent.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AudioItem {
        private String audioId;
        private String fileName;
        private String fileSize;

        public String getFileName() {
            // Stored raw and URL-decoded by SEUrlDecoder on each call, so the setter and getter
            // values can differ.
            return SEUrlDecoder.decode(fileName);
        }

        public String getAudioId() {
            return audioId;
        }

        public String getFileSize() {
            return fileSize;
        }

        public void setAudioId(String audioId) {
            this.audioId = audioId;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }

    }
}
