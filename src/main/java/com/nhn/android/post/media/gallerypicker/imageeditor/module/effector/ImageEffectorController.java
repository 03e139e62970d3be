/*
 * Holds one effector per enum constant and keeps at most one marked active. init creates all
 * effectors together, and activate calls it lazily on first use. destory drops the effectors and
 * clears the initialized flag, so lookups return null instead of touching the nulled effectors.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.effector;

import android.content.Context;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.ImageEditor;

public enum ImageEffectorController {

    ROTATER, CROPPER, SIGGNER, DETAIL_EDITOR;

    private ImageEffector imageEffector;

    private static boolean initialized = false;

    public static synchronized void init() {
        ROTATER.imageEffector = new ImageRotator();
        CROPPER.imageEffector = new ImageCropper();
        SIGGNER.imageEffector = new ImageSignner();
        DETAIL_EDITOR.imageEffector = new ImageDetailEditor();

        initialized = true;
    }

    public static synchronized void destory() {
        for (ImageEffectorController controller : values()) {
            controller.clearEffector();
        }

        initialized = false;
    }

    public static ImageEffector findActivatedEffector() {
        if (initialized == false) {
            return null;
        }

        // Scans in declaration order, so the first flagged constant wins if several were flagged.
        for (ImageEffectorController controller : values()) {
            if (controller.getImageEffector().isActivated()) {
                return controller.getImageEffector();
            }
        }

        return null;
    }

    public static void activate(Context context, ImageEffectorController imageEffectorController, ImageEditor imageEditor) {
        if (initialized == false) {
            init();
        }

        inactivateAll(context, imageEditor);

        // The flag is set before the activate hook runs. Effectors whose hook ends by calling
        // inactivate, such as the rotator and detail editor, therefore end up inactive again.
        imageEffectorController.getImageEffector().setActivated();
        imageEffectorController.getImageEffector().activate(context, imageEditor);
    }

    public static void inactivateAll(Context context, ImageEditor imageEditor) {
        if (initialized == false) {
            return;
        }

        for (ImageEffectorController controller : values()) {
            controller.getImageEffector().setInActivated();
            controller.getImageEffector().inactivate(context, imageEditor);
        }
    }

    private void clearEffector() {
        imageEffector = null;
    }

    public ImageEffector getImageEffector() {
        return imageEffector;
    }

}
