/*
 * Names the integer codes the image editor uses to signal loading, camera, sign, crop and
 * complete-button events, paired with static predicates that test a raw code against one constant.
 * The codes run from 1 to 11 with no repeats, so each predicate matches exactly one constant.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module;

public enum ImageEditorMessages {
	SHOW_LOADING(1),    // show loading
	HIDE_LOADING(2),    // hide loading
	CAMERA_INSTALL(3),
	CAMERA_CONFIRM(4),
	CAMERA_SHOW(5),
	SIGN_ON(6),

	SIGN_OFF(7),
	SHOW_COMPLETE_BUTTON(8),
	SIGN_DOING(9),
	CROP_COMPLETE(10),
	SIGN_FAIL_BITMAP(11)
	;

    /**
     * Fixed per constant by the constructor; nothing reassigns it, so a code keeps the same
     * meaning for its whole lifetime.
     */
    private int code;

    private ImageEditorMessages(int code) {
		this.code = code;
	}

    /**
     * Each predicate compares against its own constant's code; for example, isShowLoading(1) is
     * true and isShowLoading(2) is false.
     */
    public static boolean isShowLoading(int code) {
        return SHOW_LOADING.getCode() == code;
    }

    public static boolean isHideLoading(int code) {
        return HIDE_LOADING.getCode() == code;
    }

    public static boolean isCameraInstall(int code) {
        return CAMERA_INSTALL.getCode() == code;
    }
    public static boolean isCameraConfirm(int code) {
        return CAMERA_CONFIRM.getCode() == code;
    }
    public static boolean isCameraShow(int code) {
        return CAMERA_SHOW.getCode() == code;
    }

    public static boolean isSignOn(int code) {
        return SIGN_ON.getCode() == code;
    }
    /**
     * Checks SIGN_DOING, code 9.
     */
    public static boolean isSignning(int code) {
        return SIGN_DOING.getCode() == code;
    }
    public static boolean isSignOff(int code) {
        return SIGN_OFF.getCode() == code;
    }

    public static boolean isShowCompleteButton(int code) {
        return SHOW_COMPLETE_BUTTON.getCode() == code;
    }

    /**
     * Tests for the CROP_COMPLETE code, 10, as does signFailBitmap for code 11.
     */
    public static boolean cropCompleteButton(int code) {
        return CROP_COMPLETE.getCode() == code;
    }

    public static boolean signFailBitmap(int code) {return SIGN_FAIL_BITMAP.getCode() == code;}

	public int getCode() {
		return code;
	}
}
