/*
 * Reports a file's byte length, giving 0 for a path that does not exist, and flags a gallery item
 * as malformed when its path gives 0. A missing file and an empty file are therefore treated the
 * same.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.utils;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryItem;

import java.io.File;

public class GalleryPickerFileHelper {

    public static long getFileSize(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return 0;
        }
        return file.length();
    }

    public static boolean isGalleryItemMalformed(GalleryItem currentItem) {
        long length = getFileSize(currentItem.getPath());
        if (length == 0) {
            return true;
        }
        return false;
    }
}
