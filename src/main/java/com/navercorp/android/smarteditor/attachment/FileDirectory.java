/*
 * Jackson-serialized record for one picked file, whose getters give values in the form of
 * FileData's fields.
 */
package com.navercorp.android.smarteditor.attachment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * These property names are left out of the JSON.
 */
@JsonIgnoreProperties({"typeUpper", "path", "folderType", "fileType", "extension", "createDate"})
public class FileDirectory {
    // Written under the name fileUri, the key FileData reads into its fileUri.
    @JsonProperty("fileUri")
    public String path;
    public Long lastmodified;
    public String fileName;
    public long fileSize;
    public String extension;
    public boolean typeUpper;
    public boolean folderType;
    public boolean fileType;
    public String createDate;

    // Turns the Long into its decimal string, the form FileData stores and AttachFileActivity
    // parses back.
    public String getLastmodified() {
        return String.valueOf(lastmodified);
    }

    public String getFileName() {
        return fileName;
    }

    public String getThumbUrl() {
        return null;
    }

    // Returns 0, the value of FileData.TYPE_LOCAL.
    public int getType() {
        return 0;
    }
}
