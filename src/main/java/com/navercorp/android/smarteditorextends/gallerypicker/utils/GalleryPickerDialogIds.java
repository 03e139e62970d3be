/*
 * Integer ids for the activity's managed dialogs, passed to showValidDialog and switched on in
 * onCreateDialog; GalleryPickerBaseActivity builds only LOADING itself. Each id must stay unique,
 * because a duplicate would make onCreateDialog return the wrong dialog.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.utils;

public class GalleryPickerDialogIds {
    public static final int LOADING = 103;

    /**
     * 콜라주와 관련된 Dialog start
     */
    public static final int COLLAGE_NOT_ENOUGH_MEMORY = 10000;
    public static final int COLLAGE_INVALID_IMAGE_AND_BACK = 10001;
    public static final int COLLAGE_WAIT_SAVING = 10002;
    public static final int COLLAGE_WAIT_WORKING = 10003;
    public static final int COLLAGE_VERTICAL_SIZE_ERROR = 10004;
    public static final int COLLAGE_INVALID_IMAGE = 10005;
    /**
     * 콜라주와 관련된 Dialog end
     */

    /**
     * 라인 카메라 관련
     */
    public static final int ID_DIALOG_LINE_CAMERA_INSTALL = 10006;
    public static final int ID_DIALOG_LINE_CAMERA_CONFIRM = 10007;
}
