/*
 * Numeric message codes used by the image editor, one code per enum constant, running from 0x01 to
 * 0x0B without repeats. Each static predicate compares a raw int against exactly one constant's
 * code. Because no two codes are equal, any int satisfies at most one predicate.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module;

public enum ImageEditorMessages {
  /**
   * Codes must stay unique, because the predicates below identify a message by code alone.
   */
  SHOW_LOADING(0x01), HIDE_LOADING(0x02), CAMERA_INSTALL(0x03), CAMERA_CONFIRM(0x04), CAMERA_SHOW(0x05), SIGN_ON(
      0x06), SIGN_OFF(0x07), SHOW_COMPLETE_BUTTON(0x08), SIGN_DOING(0x09), CROP_COMPLETE(0x0A), SIGN_FAIL_BITMAP(
      0x0B);

  private int code;

  private ImageEditorMessages(int code) {
    this.code = code;
  }

  public int getCode() {
    return code;
  }

  /**
   * Matches the raw int, not the enum, so callers can test plain message codes without converting
   * them first.
   */
  public static boolean isShowLoading(int code) {
    return ImageEditorMessages.SHOW_LOADING.getCode() == code;
  }

  public static boolean isHideLoading(int code) {
    return ImageEditorMessages.HIDE_LOADING.getCode() == code;
  }

  public static boolean isCameraInstall(int code) {
    return ImageEditorMessages.CAMERA_INSTALL.getCode() == code;
  }

  public static boolean isCameraConfirm(int code) {
    return ImageEditorMessages.CAMERA_CONFIRM.getCode() == code;
  }

  public static boolean isCameraShow(int code) {
    return ImageEditorMessages.CAMERA_SHOW.getCode() == code;
  }

  public static boolean isSignOn(int code) {
    return ImageEditorMessages.SIGN_ON.getCode() == code;
  }

  public static boolean isSignning(int code) {
    return ImageEditorMessages.SIGN_DOING.getCode() == code;
  }

  public static boolean isSignOff(int code) {
    return ImageEditorMessages.SIGN_OFF.getCode() == code;
  }

  public static boolean isShowCompleteButton(int code) {
    return ImageEditorMessages.SHOW_COMPLETE_BUTTON.getCode() == code;
  }

  public static boolean cropCompleteButton(int code) {
    return ImageEditorMessages.CROP_COMPLETE.getCode() == code;
  }

  public static boolean signFailBitmap(int code) {
    return ImageEditorMessages.SIGN_FAIL_BITMAP.getCode() == code;
  }

}
