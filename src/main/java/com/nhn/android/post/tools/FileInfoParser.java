package com.nhn.android.post.tools;

import android.webkit.MimeTypeMap;

import java.util.regex.Pattern;

public class FileInfoParser {

    public static String makeFileName(String path) {
        String[] arrPaths = path.split(Pattern.quote("/"));
        String fileNameWithParam = arrPaths[arrPaths.length-1];
        String[] splitedFileNameWithParam = fileNameWithParam.split(Pattern.quote("?"));
        return splitedFileNameWithParam[0];
    }

    public static String getMimeType(String path) {
        String extension = getFileExtension(path);

        if (extension != null) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return null;
    }

    /**
     * 파일 확장자 추출
     */
    public static String getFileExtension(String filePath) {
        // A name with no dot returns the whole name as its "extension". MimeTypeMap then usually
        // returns null for it.
        String[] splitedPatterns = makeFileName(filePath).split(Pattern.quote("."));
        return splitedPatterns[splitedPatterns.length - 1];
    }

}
