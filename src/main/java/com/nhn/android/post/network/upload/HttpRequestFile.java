/*
 * Describes one file to upload: the file, its form field name, its MIME type and a start offset,
 * with a check for a missing file.
 */
package com.nhn.android.post.network.upload;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

public class HttpRequestFile {

    public static final String APPLICATION_OCTET_STREAM = "application/octet-stream";
    private String fieldName;
    private File file;
    private String mimeType;
    private long start;
    private int chunkSize;

    /**
     * Leaves the field name null, so getFieldName falls back to "file", and uses the generic
     * binary MIME type.
     */
    public HttpRequestFile(File file) {
        this(file, null, APPLICATION_OCTET_STREAM);
    }

    public HttpRequestFile(File file, String fieldName, String mimeType) {
        this.file = file;
        this.fieldName = fieldName;
        this.mimeType = mimeType;
    }

    public String getFieldName() {
        // Only a null name becomes "file"; an empty name is returned unchanged.
        return StringUtils.defaultString(fieldName, "file");
    }

    /**
     * True means the file cannot be sent: no file is set, or it is absent on disk.
     */
    public boolean isInValid() {
        return file == null || !file.exists();
    }

    public int getChunkSize() {
        return chunkSize;
    }

    public File getFile() {
        return file;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getStart() {
        return start;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setStart(long start) {
        this.start = start;
    }

}
