/*
 * Rotates the edited image by rotateDegree per activation and then deactivates itself. rotate
 * records a fresh rotation command in the editor data object, tells it to rotate, and updates the
 * matrices along one of two paths. For a cropped image it rotates the draw rectangle, scales it to
 * fit the initial draw rectangle, and folds both transforms into the image matrix. Otherwise it
 * applies the command to the image matrix and hands over to the editor's findImageMatrix. The
 * command spins a rectangle about its centre and, when a source bitmap rectangle exists, shifts
 * the result back to the origin.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.effector;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.ImageEditor;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.ImageEditorDO;

public class ImageRotator extends ImageEffector {
    /**
     * Android matrices treat positive degrees as clockwise on screen, where y points down.
     */
    private int rotateDegree = 90;

    @Override
    public void activate(Context context, ImageEditor imageEditor) {
        // Each activation performs exactly one rotation step, because inactivate follows
        // immediately.
        rotate(imageEditor);
        imageEditor.updateView();

        inactivate(context, imageEditor);
    }

    public void rotate(ImageEditor imageEditor) {
        ImageEditorDO imageDO = imageEditor.getImageEditorDO();
        // getCommand builds a new anonymous command on every call, so each rotation adds its own
        // entry to the data object's command list.
        ImageEffectorCommand command = getCommand();

        imageDO.addCommands(command);
        imageDO.rotate();

        if (imageDO.isCropped()) {
            RectF imageRectF = imageDO.getImageRectF();
            Matrix imageMatrix = imageDO.getImageMatrix();
            RectF drawRectF = imageEditor.getDrawRectF();

            // 1. 회전하고
            Matrix transformTempMatrix = new Matrix();
            // A separate rotator supplies a command that runs on a throwaway matrix, so the
            // rotation of drawRectF can be measured before it is merged into the image matrix.
            ImageRotator tempRotator = new ImageRotator();
            ImageEffectorCommand tempCommand = tempRotator.getCommand();

            tempCommand.execute(transformTempMatrix, drawRectF, imageDO);
            // execute moves drawRectF itself only when a source bitmap rectangle exists; without
            // one, the temporary matrix is applied here so that drawRectF is rotated exactly once.
            if (imageDO.getSourceBitmapRectF() == null) {
                transformTempMatrix.mapRect(drawRectF);
            }

            // 2. 로테이트 되었으니 줄이고
            Matrix rotateScaleMatrix = new Matrix();
            // A rotated box usually no longer fits the view. For example, an 800x400 draw rect
            // becomes 400x800, and CENTER fitting it into an 800x400 initial rect scales it by 0.5
            // to 200x400, centred.
            rotateScaleMatrix.setRectToRect(drawRectF, imageEditor.getInitialDrawRectF(), Matrix.ScaleToFit.CENTER);
            rotateScaleMatrix.mapRect(drawRectF);

            // 3. Image Matrix에 적용 조정
            imageMatrix.postConcat(transformTempMatrix);
            imageMatrix.postConcat(rotateScaleMatrix);

            // 4. Image RectF에 적용 조정
            imageMatrix.mapRect(imageRectF, imageDO.getSrcRectF());

            imageEditor.updateView();
        } else {
            // 트랜지션 하지 않고, 그냥 단순하게 수행한다.
            RectF srcCopyRectF = new RectF(imageDO.getSrcRectF());

            command.execute(imageDO.getImageMatrix(), srcCopyRectF, imageDO);
            imageDO.getImageMatrix().mapRect(imageDO.getImageRectF(), imageDO.getSrcRectF());

            imageEditor.findImageMatrix();
        }
    }

    @Override
    public ImageEffectorCommand getCommand() {
        return new ImageEffectorCommand() {
            @Override
            public void execute(Matrix matrix, RectF srcRectF, ImageEditorDO imageDO) {
                // A null rectangle or null matrix makes the command do nothing.
                if (srcRectF == null || matrix == null) {
                    return;
                }

                RectF canvasRectF = imageDO.getSourceBitmapRectF();
                RectF mappedRectF = new RectF();

                // With a source bitmap rectangle, the given rectangle is used as is and changed in
                // place later. Without one, the pivot comes from the rectangle mapped through the
                // current matrix, and srcRectF is left untouched.
                if (canvasRectF != null) {
                    mappedRectF = srcRectF;
                } else {
                    matrix.mapRect(mappedRectF, srcRectF);
                }

                float aX = (mappedRectF.left + mappedRectF.right) / 2.0f;
                float aY = (mappedRectF.top + mappedRectF.bottom) / 2.0f;

                Matrix temp = new Matrix();
                // Example with srcRectF (0,0,200,100): the centre is (100,50), and translating
                // gives (-100,-50,100,50). Rotating 90 degrees gives (-50,-100,50,100).
                // Translating by the swapped centre (50,100) gives (0,0,100,200), so the turned
                // box stays anchored at the origin.
                temp.postTranslate(-aX, -aY);
                temp.postRotate(rotateDegree);
                temp.postTranslate(aY, aX);

                if (canvasRectF != null) {
                    // srcRectF is rotated in place, then the matrix and the transition matrix both
                    // get the same shift that brings its top-left to the origin. The offset must
                    // come last, because both translations read left and top before they are reset
                    // to zero.
                    temp.mapRect(srcRectF);

                    matrix.postConcat(temp);
                    matrix.postTranslate(-srcRectF.left, -srcRectF.top);

                    imageDO.getTransitionMatrix().postConcat(temp);
                    imageDO.getTransitionMatrix().postTranslate(-srcRectF.left, -srcRectF.top);
                    srcRectF.offset(-srcRectF.left, -srcRectF.top);
                } else {
                    // Without a source bitmap rectangle, only the matrix changes and srcRectF
                    // keeps its old bounds.
                    matrix.postConcat(temp);
                }
            }
        };
    }
}
