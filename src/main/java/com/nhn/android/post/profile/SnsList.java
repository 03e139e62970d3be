/*
 * Holds one SNS link entry read from JSON by Jackson: a type code, its message, the link URL and a
 * placeholder text. Unknown JSON properties are ignored, so extra fields from the server do not
 * stop deserialization. The type codes match the SnsType values.
 */
package com.nhn.android.post.profile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SnsList {
    private int editorSnsType;            // 1:블로그, 2:TV캐스트, 3:카페, 4:인스타그램, 5:페이스북
    private String editorSnsTypeMessage;
    private String url;
    private String appPlaceholder;

    public String getAppPlaceholder() {
        return appPlaceholder;
    }

    public int getEditorSnsType() {
        return editorSnsType;
    }

    public String getEditorSnsTypeMessage() {
        return editorSnsTypeMessage;
    }

    public String getUrl() {
        return url;
    }

    public void setAppPlaceholder(String appPlaceholder) {
        this.appPlaceholder = appPlaceholder;
    }

    public void setEditorSnsType(int editorSnsType) {
        this.editorSnsType = editorSnsType;
    }

    public void setEditorSnsTypeMessage(String editorSnsTypeMessage) {
        this.editorSnsTypeMessage = editorSnsTypeMessage;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
