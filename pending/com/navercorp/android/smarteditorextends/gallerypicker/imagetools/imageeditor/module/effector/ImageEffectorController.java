/*
 * Enum registry with one constant per effector, each holding an effector instance that init
 * creates and destory clears to null. A static initialized flag guards these calls. activate
 * lazily calls init, deactivates every effector, then flags and activates the chosen one.
 * findActivatedEffector returns the first constant, in declaration order, whose effector is
 * flagged active.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.effector;

import android.content.Context;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.ImageEditor;

/**
 * ImageEditor에서 필요한 Effector들을 관리하는 Enum
 */
public enum ImageEffectorController {

    ROTATER, CROPPER, SIGGNER, DETAIL_EDITOR;

    /**
     * Null until init runs, and null again after destory.
     */
    private ImageEffector imageEffector;

    /**
     * Static, so it is shared by all constants; the lookup methods check it so they never
     * dereference the null effectors before init.
     */
    private static boolean initialized = false;

    /**
     * Each call replaces every effector with a new instance, dropping all state and activation
     * flags of the earlier ones.
     */
    public static synchronized void init() {
        ROTATER.imageEffector = new ImageRotator();
        CROPPER.imageEffector = new ImageCropper();
        SIGGNER.imageEffector = new ImageSignner();
        DETAIL_EDITOR.imageEffector = new ImageDetailEditor();

        initialized = true;
    }

    public static synchronized void destory() {
        for (ImageEffectorController controller : ImageEffectorController.values()) {
            controller.clearEffector();
        }

        initialized = false;
    }

    /**
     * 현재 Activate되어있는 EFFECT을 찾는다.
     */
    public static ImageEffector findActivatedEffector() {
        if (!initialized) {
            return null;
        }

        for (ImageEffectorController controller : ImageEffectorController.values()) {
            // ROTATER is tested first, then CROPPER, SIGGNER and DETAIL_EDITOR, so if several were
            // flagged the earliest in that order is returned.
            if (controller.getImageEffector().isActivated()) {
                return controller.getImageEffector();
            }
        }

        return null;
    }

    /**
     * 다른 Effector를 모두 Inactivate 시킨 뒤 지정한 Effector를 Activate 시킨다.
     */
    public static void activate(Context context, ImageEffectorController controller, ImageEditor imageEditor) {
        if (!initialized) {
            init();
        }
        inactivateAll(context, imageEditor);

        // The flag is set before activate runs, because effectors such as ImageRotator and
        // ImageDetailEditor call inactivate from inside activate and clear it again.
        controller.getImageEffector().setActivated();

        // Any Throwable from the effector is swallowed, so the caller gets no error and the flag
        // keeps whatever value it had when the exception occurred.
        try {
            controller.getImageEffector().activate(context, imageEditor);
        } catch (Throwable e) {
        }
    }

    /**
     * 모두 다 Inactivate 시킨다.
     */
    public static void inactivateAll(Context context, ImageEditor imageEditor) {
        if (!initialized) {
            return;
        }

        for (ImageEffectorController controller : ImageEffectorController.values()) {
            // setInActivated clears the flag directly, and inactivate then gives each subclass its
            // own chance to react.
            controller.getImageEffector().setInActivated();
            controller.getImageEffector().inactivate(context, imageEditor);
        }
    }

    /**
     * ImageEffector 를 비운다.
     */
    private void clearEffector() {
        imageEffector = null;
    }

    public ImageEffector getImageEffector() {
        return imageEffector;
    }

}
