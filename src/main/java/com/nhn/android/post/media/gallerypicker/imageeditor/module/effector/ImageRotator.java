/*
 * Rotates the edited image by 90 degrees each time it is activated, then deactivates itself.
 * rotate records a rotation command in the editor data and applies it in one of two ways. For a
 * cropped image, it rotates the draw rectangle, refits it into the initial draw rectangle, and
 * folds both steps into the image matrix. Otherwise, it rotates the image matrix around the center
 * of a copy of the source rectangle.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.effector;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.ImageEditor;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.ImageEditorDO;

public class ImageRotator extends ImageEffector {

    private int rotateDegree = 90;

    public ImageRotator() {
    }

    @Override
    public void activate(Context context, ImageEditor imageEditor) {
        rotate(imageEditor);
        imageEditor.updateView();
        inactivate(context, imageEditor);
    }

    public void rotate(ImageEditor imageEditor) {
        ImageEditorDO imageEditorDO = imageEditor.getImageEditorDO();
        ImageEffectorCommand imageEffectorCommand = getCommand();
        imageEditorDO.addCommands(imageEffectorCommand);
        imageEditorDO.rotate();

        if (imageEditorDO.isCropped()) {
            RectF imageRectF = imageEditorDO.getImageRectF();
            Matrix matrix = imageEditorDO.getImageMatrix();

            RectF linkedRectF = imageEditor.getDrawRectF();

            Matrix rotateMatrix = new Matrix();
            // A fresh rotator supplies the command; because rotateMatrix starts as identity, the
            // rotation is centered on the draw rectangle itself.
            ImageRotator imageRotator = new ImageRotator();
            imageRotator.getCommand().execute(rotateMatrix, linkedRectF, imageEditorDO);
            // Without a source bitmap rectangle the command leaves linkedRectF unchanged, so it is
            // rotated here. Otherwise the command has already rotated it and moved it to the
            // origin.
            if (imageEditorDO.getSourceBitmapRectF() == null) {
                rotateMatrix.mapRect(linkedRectF);
            }

            Matrix transitionMatrix = new Matrix();
            // Scales the rotated rectangle to fit centered inside the initial draw rectangle,
            // keeping its aspect ratio.
            transitionMatrix.setRectToRect(linkedRectF, imageEditor.getInitialDrawRectF(), Matrix.ScaleToFit.CENTER);
            transitionMatrix.mapRect(linkedRectF);

            matrix.postConcat(rotateMatrix);
            matrix.postConcat(transitionMatrix);
            matrix.mapRect(imageRectF, imageEditorDO.getSrcRectF());
            imageEditor.updateView();
        } else {
            RectF linkedRectF = new RectF(imageEditorDO.getSrcRectF());
            imageEffectorCommand.execute(imageEditorDO.getImageMatrix(), linkedRectF, imageEditorDO);

            imageEditorDO.getImageMatrix().mapRect(imageEditorDO.getImageRectF(), imageEditorDO.getSrcRectF());

            imageEditor.findImageMatrix();
        }
    }

    @Override
    public ImageEffectorCommand getCommand() {
        return new ImageEffectorCommand() {
            @Override
            public void execute(Matrix matrix, RectF rectF, ImageEditorDO imageEditorDO) {
                if (rectF == null || matrix == null) {
                    return;
                }

                RectF transitionRectF = imageEditorDO.getSourceBitmapRectF();

                RectF targetRectF = new RectF();
                if (transitionRectF != null) {
                    targetRectF = rectF;
                } else {
                    matrix.mapRect(targetRectF, rectF);
                }

                // (x1, y1): left-top, (x3, y3): right-bottom
                float x1 = targetRectF.left;
                float y1 = targetRectF.top;
                float x3 = targetRectF.right;
                float y3 = targetRectF.bottom;

                float cx = (x1 + x3) / 2;
                float cy = (y1 + y3) / 2;

                // rotate around the center, then move the center to the swapped coordinates
                Matrix rotateMatrix = new Matrix();
                rotateMatrix.postTranslate(-cx, -cy);
                rotateMatrix.postRotate(rotateDegree);
                // Example: rectangle (0,0,200,100) has center (100,50). Moving it to the origin
                // gives (-100,-50,100,50), and the 90 degree turn gives (-50,-100,50,100).
                // Translating by (50,100) then gives (0,0,100,200), the same corner with width and
                // height swapped.
                rotateMatrix.postTranslate(cy, cx);

                if (transitionRectF != null) {
                    rotateMatrix.mapRect(rectF);
                    matrix.postConcat(rotateMatrix);
                    // Moves the rotated rectangle's left-top back to the origin, applying the same
                    // shift to the image matrix and the transition matrix.
                    matrix.postTranslate(-rectF.left, -rectF.top);

                    imageEditorDO.getTransitionMatrix().postConcat(rotateMatrix);
                    imageEditorDO.getTransitionMatrix().postTranslate(-rectF.left, -rectF.top);
                    rectF.offset(-rectF.left, -rectF.top);
                } else {
                    matrix.postConcat(rotateMatrix);
                }
            }
        };
    }

}
