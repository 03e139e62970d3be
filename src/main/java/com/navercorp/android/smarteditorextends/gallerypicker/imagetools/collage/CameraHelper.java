/*
 * Builds timestamped file paths for captured photos or videos inside the configured blog
 * directory, creating that directory first.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage;

import android.graphics.Rect;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerConfigsNotDefinedException;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerDataManagerUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraHelper {

    /**
     * Default picture bounds of 1024 by 768.
     */
    public static final Rect DEFAULT_PICTURE_SIZE = new Rect(0, 0, 1024, 768);

    public static String getGenerateFileName(boolean isVideo, boolean isPrivate) throws GalleryPickerConfigsNotDefinedException {
        Date date = new Date();
        // The timestamp has one-second resolution, so two calls in the same second yield the same
        // name, such as "P" plus timestamp plus ".jpg".
        SimpleDateFormat dateformat = new SimpleDateFormat("yyMMdd_HHmmss", Locale.KOREA);
        String path = getDefaultSavePath(isPrivate);
        ExternalStorageUtil.makeDriectorys(path);
        if (isVideo) {
            return path + "/V" + dateformat.format(date) + ".3gp";
        } else {
            return path + "/P" + dateformat.format(date) + ".jpg";
        }
    }

    public static String getDefaultSavePath(boolean isPrivate) throws GalleryPickerConfigsNotDefinedException {

        // Returns the same directory whatever isPrivate is.
        return GalleryPickerDataManagerUtils.getNaverBlogDirectoryPath();

    }
}
