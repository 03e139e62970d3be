/*
 * A single operation an effector applies to an image: execute receives a matrix, a rectangle and
 * the editor data object, and implementations may change the matrix and rectangle in place.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.effector;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.ImageEditorDO;

public interface ImageEffectorCommand {
	public void execute(Matrix matrix, RectF rectF, ImageEditorDO imageDO);
}
