/*
 * Abstract crop command that adds a before-crop and an after-crop rectangle to the execute
 * contract of ImageEffectorCommand. A subclass can apply a crop to a matrix and expose both
 * rectangles. The setters store the given RectF reference itself, so later changes made by the
 * caller show through the getters.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.effector;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.ImageEditorDO;

public abstract class ImageCropperCommand implements ImageEffectorCommand {
	protected RectF beforeCropRectF;
	protected RectF afterCropRectF;
	
	public abstract void execute(Matrix matrix, RectF rectF, ImageEditorDO imageDO);

	public RectF getAfterCropRectF() {
		return afterCropRectF;
	}

	public RectF getBeforeCropRectF() {
		return beforeCropRectF;
	}

	public void setAfterCropRectF(RectF afterCropRectF) {
		this.afterCropRectF = afterCropRectF;
	}

	public void setBeforeCropRectF(RectF beforeCropRectF) {
		this.beforeCropRectF = beforeCropRectF;
	}
}
