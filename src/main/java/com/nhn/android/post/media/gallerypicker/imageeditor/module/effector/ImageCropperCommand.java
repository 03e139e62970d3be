/*
 * Abstract crop command holding the crop rectangles from before and after a crop. The setters fill
 * them, and subclasses use them in execute.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.effector;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.ImageEditorDO;

public abstract class ImageCropperCommand implements ImageEffectorCommand {

    /**
     * Both are stored as given, not copied, and stay null until their setter runs.
     */
    protected RectF beforeCropRectF;
    protected RectF afterCropRectF;

    public abstract void execute(Matrix imageMatrix, RectF drawRectF, ImageEditorDO imageEditorDO);

    public void setAfterCropRectF(RectF afterCropRectF) {
        this.afterCropRectF = afterCropRectF;
    }

    public void setBeforeCropRectF(RectF beforeCropRectF) {
        this.beforeCropRectF = beforeCropRectF;
    }
}
