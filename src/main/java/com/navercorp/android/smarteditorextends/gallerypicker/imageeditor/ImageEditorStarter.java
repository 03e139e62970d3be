package com.navercorp.android.smarteditorextends.gallerypicker.imageeditor;

import android.app.Activity;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerConfigsNotDefinedException;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerDefaultConfigs;
import com.navercorp.android.smarteditorextends.imageeditor.SimpleImageEditorResultContract;

import java.util.List;

/**
 * Opens the image editor on the given images through the caller's launcher; the edited images are
 * saved where taken pictures go, and the text tool starts with the configured signature.
 */
public class ImageEditorStarter {
    public static void startImageEditor(Activity activity, List<String> imagePaths, ActivityResultLauncher<Bundle> launcher) {
        String relativeSavePath = null;
        String defaultTextSign = null;
        try {
            GalleryPickerDefaultConfigs configs = GalleryPickerDefaultConfigs.getInstance();
            relativeSavePath = configs.getRelativeTakenPictureLocation();
            defaultTextSign = configs.getImageEditorDefaultSign();
        } catch (GalleryPickerConfigsNotDefinedException e) {
        }
        launcher.launch(new SimpleImageEditorResultContract().makeParam(imagePaths, 0, relativeSavePath, null, defaultTextSign, null, null, true, null));
    }
}
