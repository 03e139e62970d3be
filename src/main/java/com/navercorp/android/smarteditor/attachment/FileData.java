/*
 * Jackson bean for one attachment entry, read from and written to the JSON that AttachFileActivity
 * exchanges with the file picker and with its caller. Unknown JSON properties are skipped on
 * reading, so records that carry extra fields still parse.
 */
package com.navercorp.android.smarteditor.attachment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FileData {
    /**
     * These type codes differ from AttachFileActivity's open types: open type DEVICE (2) maps to
     * TYPE_LOCAL (0), and AUDIO (3) maps to TYPE_AUDIO (2).
     */
    public static final int TYPE_LOCAL = 0;
    public static final int TYPE_AUDIO = 2;

    private int type = TYPE_LOCAL;

    private long fileSize = 0;
    /**
     * Decimal epoch-millisecond string, parsed with Long.parseLong when rows are drawn; null hides
     * the date.
     */
    private String lastmodified;
    private String fileName;
    private String fileUri;
    private String thumbUrl;
    /**
     * A non-blank value puts a deleted entry into the removed list sent back on OK.
     */
    private String json;

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileUri() {
        return fileUri;
    }

    public String getJson() {
        return json;
    }

    public String getLastmodified() {
        return lastmodified;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public int getType() {
        return type;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setLastmodified(String lastmodified) {
        this.lastmodified = lastmodified;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setType(int type) {
        this.type = type;
    }
}
