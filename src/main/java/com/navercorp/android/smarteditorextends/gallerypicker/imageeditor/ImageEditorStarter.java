package com.navercorp.android.smarteditorextends.gallerypicker.imageeditor;

import android.app.Activity;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerConfigsNotDefinedException;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerDefaultConfigs;
import com.navercorp.android.smarteditorextends.imageeditor.ImageEditorFeature;
import com.navercorp.android.smarteditorextends.imageeditor.SimpleImageEditorResultContract;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Opens the image editor on the given pictures through the caller's launcher, starting at the
 * first one, with every feature of its menu. Edited files are saved under the picker's taken-picture folder and signed with its
 * default sign, when the picker has been configured.
 */
public class ImageEditorStarter {

    public static void startImageEditor(Activity activity, ArrayList<String> paths, ActivityResultLauncher<Bundle> launcher) {
        if (paths == null || paths.isEmpty() || launcher == null) {
            return;
        }
        String relativeSavePath = null;
        String defaultSign = null;
        try {
            GalleryPickerDefaultConfigs configs = GalleryPickerDefaultConfigs.getInstance();
            relativeSavePath = configs.getRelativeTakenPictureLocation();
            defaultSign = configs.getImageEditorDefaultSign();
        } catch (GalleryPickerConfigsNotDefinedException e) {
            e.printStackTrace();
        }
        Bundle param = new SimpleImageEditorResultContract().makeParam(
                paths, 0, relativeSavePath, null, defaultSign,
                new ArrayList<>(Arrays.asList(ImageEditorFeature.values())), null, true, null);
        launcher.launch(param);
    }
}
