/*
 * Static helpers for file extensions: pulling one out of a name, mapping it to an icon through
 * FileInfoParser.IconType, and testing it against fixed video and music lists.
 */
package com.navercorp.android.smarteditor.attachment;

import org.apache.commons.lang3.StringUtils;

public class FileHelper {
    public static final String[] VIDEO = {"avi", "mov", "dvd", "mpeg", "wmv", "mkv", "k3g", "mp4", "skm", "ts", "3gp"};
     public static final String[] MUSIC = {"mp3", "m4a", "wav", "wma"};

    /**
     * A blank or unmatched extension gets the ETC icon.
     */
    public static int getIconResId(String path) {
        String ext = getExtension(path);
        if (StringUtils.isBlank(ext)) {
            return FileInfoParser.IconType.ETC.getResId();
        }

        for (FileInfoParser.IconType iconType : FileInfoParser.IconType.values()) {
            if (iconType.getExt().equalsIgnoreCase(ext)) {
                return iconType.getResId();
            }
        }

        return FileInfoParser.IconType.ETC.getResId();
    }

    /**
     * Returns the text after the last dot, or empty when there is no dot, the dot comes first, or
     * it comes last: 'a.tar.gz' gives 'gz', while '.profile' and 'notes.' give ''.
     */
    public static String getExtension (String fileName) {
        if (fileName == null) {
            return "";
        }
        String ext = "";
        int idx = fileName.lastIndexOf(".");
        if (idx > 0 && !fileName.endsWith(".")){
            ext = fileName.substring(idx + 1);
        }
        return ext;
    }

    public static boolean isValiedFile(String ext) {
        return true;
    }

    /**
     * Matches ignoring case, so 'MP3' matches; ext must not be null.
     */
    public static boolean isMusicFile (String ext) {
        for (String music : FileHelper.MUSIC) {
            if (ext.equalsIgnoreCase(music)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVideoFile (String ext) {
        for (String video : FileHelper.VIDEO) {
            if (ext.equalsIgnoreCase(video)) {
                return true;
            }
        }
        return false;
    }

}
