/*
 * Clears tutorial state kept in a private preferences file. One method removes the video editor
 * key, and the other removes both image editor keys in a single edit. Both use apply, so they
 * return before the change is written to disk.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.utils;

import android.content.Context;

public class GalleryPickerPreference {

    private static final String GPIsVideoEditorBtnClicked = "videoEditorBtnClicked";
    /**
     * This is the name of the preferences file, not a key; the other three constants are keys
     * inside it.
     */
    private static final String GalleryPickerPreference = "GalleryPickerPref";
    private static final String ImageEditorClicked = "imageEditorClicked";
    private static final String ImageEditorTutorialShown = "imageEditorTutorialShown";

    public static void removeVideoEditorTutorialPrefs(Context parentContext) {
        parentContext.getSharedPreferences(GalleryPickerPreference, Context.MODE_PRIVATE).
                edit().
                remove(GPIsVideoEditorBtnClicked).
                apply();
    }

    public static void removeImageEditorTutorialPrefs(Context parentContext) {
        parentContext.getSharedPreferences(GalleryPickerPreference, Context.MODE_PRIVATE).
                edit().
                remove(ImageEditorClicked).
                remove(ImageEditorTutorialShown).
                apply();
    }

}
