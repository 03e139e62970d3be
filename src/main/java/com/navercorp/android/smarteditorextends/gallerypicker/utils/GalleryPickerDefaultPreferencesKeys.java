package com.navercorp.android.smarteditorextends.gallerypicker.utils;

/**
 * default preferences key 값 설정.
 */
public class GalleryPickerDefaultPreferencesKeys {
    /**
     * imageEditor 에서 사용되는 문구 key값
     */
    public static final String IMAGEEDITOR_SAVE_TEXT = "imageeditor.save.sign.text";

}
