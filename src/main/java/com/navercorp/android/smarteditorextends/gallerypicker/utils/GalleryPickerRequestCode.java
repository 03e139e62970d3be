/*
 * Defines activity request codes as offsets from a base of 10000, so every value here is at least
 * 10000.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.utils;

public class GalleryPickerRequestCode {

    private static final int BASE_REQUEST_CODE = 10000;

    public static final int IMAGE_COLLALGE = BASE_REQUEST_CODE + 103;

    public static final int WRITE_CAMERA_ID = BASE_REQUEST_CODE + 7;

    public static final int WRITE_CAMCORDER_ID = BASE_REQUEST_CODE + 8;

    public static final int UPLOAD_VIDEO_LINK = BASE_REQUEST_CODE + 122;

    /**
     * This value, 11000, is itself a code. The constants that follow add 1, 2, 4, 5 and 6 to it,
     * giving 11001, 11002, 11004, 11005 and 11006. None of these clash with 10103, 10007, 10008 or
     * 10122 above.
     */
    public static final int COLLAGE_REQ_PICK_PICTURE_MASK = BASE_REQUEST_CODE + 1000;

    public static final int COLLAGE_CAMERA_SCHEME = COLLAGE_REQ_PICK_PICTURE_MASK + 1;

    public static final int CALL_ID_LINE_CAMERA = COLLAGE_REQ_PICK_PICTURE_MASK + 0x002;

    public static final int GIF_CREATE = COLLAGE_REQ_PICK_PICTURE_MASK + 0x004;

    public static final int EDIT_VIDEO = COLLAGE_REQ_PICK_PICTURE_MASK + 0x005;
    public static final int PREVIEW = COLLAGE_REQ_PICK_PICTURE_MASK + 0x006;
}
