/*
 * Jackson holder for an attachment upload result. It holds an AttachmentItem with the stored
 * file's path, name and size, and keeps the extra information as raw JSON text rather than as
 * parsed fields.
 */
package com.navercorp.android.smarteditor.componentUploader.attachment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Result of an attachment upload: where the file went, and its extra information as JSON text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SEAttachmentUploadResult {
    private AttachmentItem attachmentItem;
    /**
     * Kept as a string, so a caller has to parse it itself to read its fields.
     */
    private String json;

    public AttachmentItem getAttachmentItem() {
        return attachmentItem;
    }

    public void setAttachmentItem(AttachmentItem attachmentItem) {
        this.attachmentItem = attachmentItem;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    /**
     * Has its own annotation, because the outer class's annotation covers only the outer class and
     * not nested types.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AttachmentItem {
        private String path;
        private String name;
        /**
         * A long, so sizes above 2 GB fit; it stays 0 when the reply has no size.
         */
        private long size;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }
    }
}
