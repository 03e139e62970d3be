/*
 * One step that changes a matrix and rectangle for the editor data, handed out through getCommand.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.effector;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.ImageEditorDO;

public interface ImageEffectorCommand {

    public void execute(Matrix matrix, RectF rectF, ImageEditorDO imageEditorDO);
}
