package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.preference;

public class PreviewHelper {

    public static String getFileType(String mimeType) {
        // null 입력시 해당 FileType 존재 안함.
        if (mimeType == null) {
            return "";
        }
        // 첫번째 String값 소문자로 return. (image or video...)
        return mimeType.split("/")[0].toLowerCase();
    }
}
