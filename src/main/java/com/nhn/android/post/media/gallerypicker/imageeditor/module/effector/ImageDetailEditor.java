/*
 * Hands the edited image to an external camera app for detailed editing, and talks to the editor
 * screen only through messages on the editor's handler. Activation checks that the app's package
 * is installed. It then posts either an install prompt or a confirmation message, and deactivates
 * itself. saveFileForDetailEditing saves the current edit in a background task between
 * show-loading and hide-loading messages. It records the saved path in the editor data and posts
 * the message that opens the camera app with that path. The error flag is shared between the
 * background step and the result step.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.effector;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.nhn.android.post.R;
import com.nhn.android.post.imageviewer.util.DataManagerUtils;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.ImageEditor;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.ImageEditorMessages;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.ImageEditorSaver;
import com.nhn.android.post.tools.AsyncExecutor;
import com.nhn.android.post.tools.PackageMangerWrapper;

import org.apache.commons.lang3.StringUtils;

public class ImageDetailEditor extends ImageEffector {

    /**
     * Written by the background save and read in onPostExecute; activate resets it for each new
     * round.
     */
    boolean error = false;

    public ImageDetailEditor() {
    }

    @Override
    public ImageEffectorCommand getCommand() {
        // There is no matrix command, because this effector only saves and hands off the image.
        return null;
    }

    /**
     * 라인카메라가 설치되어 있으면 실행 확인 메시지를 보낸다.
     */
    @Override
    public void activate(Context context, ImageEditor imageEditor) {
        error = false;

        if (isExistCameraApp(context, imageEditor) == false) {
            inactivate(context, imageEditor);
            return;
        }

        confirmPlayCamera(context, imageEditor);

        // Runs right after the confirmation message is posted, so this effector does not stay the
        // activated one.
        inactivate(context, imageEditor);
    }

    public void saveFileForDetailEditing(final Context context, final ImageEditor imageEditor) {
        final Handler handler = imageEditor.getImageEditorHandler();
        if (handler == null) {
            return;
        }

        // Shown before the task starts; onPostExecute and onCancelled both post HIDE_LOADING, so
        // the indicator closes either way.
        handler.sendEmptyMessage(ImageEditorMessages.SHOW_LOADING.getCode());

        AsyncTask asyncTask = new AsyncTask<Object, Void, Void>() {
            private String imagePath;
            private boolean oom = false;

            @Override
            protected Void doInBackground(Object... params) {
                try {
                    String path = ImageEditorSaver.newInstance().save(context, imageEditor, imageEditor.getImageEditorDO().getImageSizeType());
                    // A blank path from the saver counts as failure and skips setting the edit
                    // path.
                    error = StringUtils.isBlank(path);

                    if (error) {
                        return null;
                    }

                    // When the saver returns the source image's own path, the path from
                    // getClonedNaverBlogFilePath is passed on instead of the source path.
                    if (StringUtils.equals(path, imageEditor.getImageEditorDO().getSrcImagePath())) {
                        imagePath = DataManagerUtils.getClonedNaverBlogFilePath(path);
                    } else {
                        imagePath = path;
                    }
                    imageEditor.getImageEditorDO().setEditDetailPath(imagePath);
                } catch (OutOfMemoryError e) {
                    // Kept apart from other failures so the toast can ask for a different size
                    // type instead of showing the generic error.
                    oom = true;
                    error = true;
                } catch (Throwable e) {
                    error = true;
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void param) {
                handler.sendEmptyMessage(ImageEditorMessages.HIDE_LOADING.getCode());

                if (error) {
                    Toast.makeText(context, (oom) ?
                            R.string.imageeditor_oom_change_size_type :
                            R.string.imageeditor_error, Toast.LENGTH_SHORT).show();
                } else {
                    // 라인 실행시 다시 로딩.
                    imageEditor.getImageEditorDO().setInitialized(false);

                    // Sends CAMERA_SHOW with the saved path as the message object, after the
                    // editor data was marked uninitialized so it is loaded again.
                    startLineCamera(context, imagePath, imageEditor);
                }

                super.onPostExecute(param);
            }

            @Override
            protected void onCancelled() {
                handler.sendEmptyMessage(ImageEditorMessages.HIDE_LOADING.getCode());
                super.onCancelled();
            }
        };
        AsyncExecutor.execute(asyncTask);
    }

    private boolean isExistCameraApp(Context context, ImageEditor imageEditor) {
        Handler handler = imageEditor.getImageEditorHandler();
        if (handler == null) {
            return false;
        }

        // A null mapping for the package name counts as not installed and posts the install
        // prompt.
        if (PackageMangerWrapper.getMappingPackage(context, "jp.naver.linecamera.android") == null) {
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

    private void startLineCamera(Context context, String path, ImageEditor imageEditor) {
        Handler handler = imageEditor.getImageEditorHandler();
        if (handler == null) {
            return;
        }

        handler.sendMessage(handler.obtainMessage(ImageEditorMessages.CAMERA_SHOW.getCode(), path));
    }
}
