/*
 * Compile-time constants shared across the picker: counts, size limits in megabytes or bytes,
 * charset names, type and action codes, and string keys. Other classes read them directly; for
 * example makeNoMediaFile appends NO_MEDIA_FILE to a folder path, and saveJpegDataToFile passes
 * JPEG_ENCODING_QUALITY.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GalleryPickerConstants {
    /**
     * SOURCE retention means the annotation is discarded at compile time and has no runtime
     * effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GalleryType {
    }

    public final static int COLUMN_NUM_NON_TABLET = 3;
    public final static int COLUMN_NUM_TABLET = 4;

    public static final double IMAGE_EXPECT_FACTOR_1_5 = 1.5;
    public static final long IMAGE_EXPECT_SIZE_IN_MB_3 = 3;
    public static final int IMAGE_EXPECT_COLLAGE_MAX_DISK_MEMORY_IN_MB_5 = 5;
    public static final int DEFAUL_BUFFER_DISK_MEMORY_IN_MB_10 = 10;
    public static final int JPEG_ENCODING_QUALITY = 80;

    /**
     * 10485760 is 10 x 1024 x 1024, that is 10 MB.
     */
    public static final long MAX_FILE_SIZE = 10485760; // File's max size (1mb = 1024 * 1024)
    public static final long MAX_POST_FILE_SIZE = 200 * 1024 * 1024; // Post's max size
    /**
     * 300 x 1024 x 1024 = 314,572,800 is computed in int arithmetic before widening to long, and
     * stays below Integer.MAX_VALUE; a multiplier above 2047 would overflow.
     */
    public static final long MAX_POST_VIDEO_ATTACH_SIZE_300MB_IN_BYTE = 300 * 1024 * 1024;

    public static final int MAX_FILE_ATTACHMENTS = 20;

    public static final String DEFAULT_CHARTSET = "UTF-8";
    public static final String EUC_KR = "EUC-KR";

    /**
     * Unlike the charset constants above, this field is not final, so any code can reassign it.
     */
    public static String UTF8 = "UTF-8";

    /**
     * Begins with a separator so it can be appended directly to a directory path.
     */
    public static final String NO_MEDIA_FILE = "/.nomedia";

    public static final int GALLERY_PER_PAGE = 50;
    public static final int GALLERY_PHOTO_ONCE_ATTACH_COUNT = 50;

    public static final int TYPE_PHOTO_ALBUM = 0;
    public static final int TYPE_VIDEO_ALBUM = 1;
    /**
     * The codes are 0, 1 and 10, so don't assume they are contiguous.
     */
    public static final int TYPE_MEDIA_ALBUM = 10;

    public static final String MARKET_URL = "market://";
    /**
     * Concatenated at compile time; appending a package name to it yields a store details URI.
     */
    public static final String MARKET_DETAILS = MARKET_URL + "details?id=";
    public static final String PACKAGE_LINE_CAMERA = "jp.naver.linecamera.android";
    public static final String LINE_CAMERA_EDIT_ACTION = "jp.naver.linecamera.android.EDIT";

    public static final String EXTRA_GIF_SOURCE_PATH = "gp_extra_gif_source_ptah";
    public static final String EXTRA_GIF_SOURCE_TYPE = "gp_extra_gif_source_type";
    public static final String EXTRA_GIF_RESULT_PATH = "gp_gif_path";
    public static final String EXTRA_VIDEO_PATH = "gp_extra_video_path";
    public static final String EXTRA_GIF_SOURCE_TYPE_PHOTO = "gp_extra_gif_source_type_photo";
    public static final String EXTRA_GIF_SOURCE_TYPE_VIDEO = "gp_extra_gif_source_type_video";
    public static final String EXTRA_GIF_SOURCE_TYPE_RECORD = "gp_extra_gif_source_type_record";
    public static final String GIF_PREFERENCE = "gp_gif_pref";
    public static final String GIF_PREF_KEY_PHOTO_FIRST_LAUNCH = "gp_gif_pref_key_is_photo_first_launch";
    public static final String GIF_PREF_KEY_GIF_FIRST_LAUNCH = "gp_gif_pref_key_is_gif_first_launch";

    public static final int ACTION_ATTACH = 0;
    public static final int ACTION_SIMPLE_EDIT = 1;
    public static final int ACTION_COLLAGE = 2;
}
