/*
 * Describes one file to send with a request: the File itself, the field name to send it under, a
 * MIME type, and a start and chunk size value. Nothing here reads or transfers the file. The class
 * only holds these values and checks that the file exists.
 */
package com.navercorp.android.smarteditor.upload;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

public class SEHttpRequestFile {

    /**
     * 기본 파일 타입(MimeType)
     */
    public static final String APPLICATION_OCTET_STREAM = "application/octet-stream";

    /**
     * 파일을 전송할 때 사용할 필드명
     */
    private String fieldName;

    /**
     * 전송할 파일 객체
     */
    private File file;

    /**
     * 파일을 전송할 때 파일 타입을 지정할 수 있음
     */
    private String mimeType;

    /**
     * start and chunkSize stay zero until their setters are called, and this class never reads
     * them itself.
     */
    private long start;

    private int chunkSize;

    public SEHttpRequestFile(File file) {
        // Passes a null field name and the octet-stream default type, so getFieldName falls back
        // to its default.
        this(file, null, APPLICATION_OCTET_STREAM);
    }

    public SEHttpRequestFile(File file, String fieldName, String mimeType) {
        this.file = file;
        this.fieldName = fieldName;
        this.mimeType = mimeType;
    }

    /**
     * 파일을 전송할 때 사용할 필드명
     *
     * @return 필드명을 반환한다. 설정되지 않았으면 "file"을 반환한다.
     */
    public String getFieldName() {
        return StringUtils.defaultString(fieldName, "file");
    }

    /**
     * True when no file is set or the file is not on disk. The check touches the filesystem on
     * each call, so its answer can change between calls.
     */
    public boolean isInValid() {
        return (file == null || !file.exists());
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

    public void setChunkSize(int chunkSize) {
        this.chunkSize = chunkSize;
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
