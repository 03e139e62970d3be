/*
 * Effector that, when activated, checks through the editor's Handler whether one fixed camera
 * package is installed. If the package is missing it posts CAMERA_INSTALL, and if it is present it
 * posts CAMERA_CONFIRM. In both cases it then calls inactivate at once, so it never stays the
 * active effector. getCommand returns null, so it records no command.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.effector;

import android.content.Context;
import android.os.Handler;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.ImageEditor;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.ImageEditorMessages;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerPackageMangerWrapper;

public class ImageDetailEditor extends ImageEffector {
    boolean error = false;

    @Override
    public void activate(Context context, ImageEditor imageEditor) {
        error = false;

        // inactivate runs on both branches; on success the confirm message is posted first so the
        // UI side can ask the user before anything else happens.
        if (!isExistCameraApp(context, imageEditor)) {
            inactivate(context, imageEditor);
        } else {
            confirmPlayCamera(context, imageEditor);
            inactivate(context, imageEditor);
        }
    }

    private boolean isExistCameraApp(Context context, ImageEditor imageEditor) {
        Handler handler = imageEditor.getImageEditorHandler();

        // Without a handler nothing can be posted, so the check reports false and activation ends
        // silently with no message sent.
        if (handler == null) {
            return false;
        }

        // A null result from getMappingPackage is treated as not installed, and the install
        // message lets the handler's owner prompt for it.
        if (GalleryPickerPackageMangerWrapper.getMappingPackage(context, "jp.naver.linecamera.android") == null) {
            handler.sendEmptyMessage(ImageEditorMessages.CAMERA_INSTALL.getCode());

            return false;
        }

        return true;
    }

    private void confirmPlayCamera(Context context, ImageEditor imageEditor) {
        Handler handler = imageEditor.getImageEditorHandler();

        if (handler == null) {
            return;
        }

        handler.sendEmptyMessage(ImageEditorMessages.CAMERA_CONFIRM.getCode());
    }

    private void startLineCamera(Context context, String id, ImageEditor imageEditor) {
        Handler handler = imageEditor.getImageEditorHandler();

        if (handler == null) {
            return;
        }

        handler.sendMessage(handler.obtainMessage(ImageEditorMessages.CAMERA_SHOW.getCode(), id));
    }

    /**
     * Returns null, so this effector gives the editor data object nothing to record or replay.
     */
    @Override
    public ImageEffectorCommand getCommand() {
        return null;
    }
}
