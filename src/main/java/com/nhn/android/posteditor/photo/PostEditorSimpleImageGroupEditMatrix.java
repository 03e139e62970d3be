/*
 * Keeps the image matrix for one view so that the bitmap is scaled to the view's width and stays
 * within the view's edges as it moves. setFit builds the matrix from scratch. postTranslate shifts
 * it, then tuneMatrix reads scale and translation back through SigFactor, clamps or centres them
 * using sizes from ImageSize, and writes them back. Both inner classes read the outer fields and
 * the one shared Matrix, so their init methods must run before their values are used.
 */
package com.nhn.android.posteditor.photo;

import android.graphics.Matrix;

public class PostEditorSimpleImageGroupEditMatrix {
    private float viewWidth;
    private float viewHeight;
    private int bitmapWidth;
    private int bitmapHeight;
    private float cropHeightStart;
    protected boolean isScaleChanged = false;

    /**
     * getMatrix returns this same Matrix object, and every method here changes it in place.
     */
    protected final Matrix matrix;
    protected SigFactor sigFactor;
    protected ImageSize imageSize;


    public PostEditorSimpleImageGroupEditMatrix(float viewWidth, float viewHeight, int bitmapWidth, int bitmapHeight, float cropHeightStart, float cropHeightEnd) {
        matrix = new Matrix();
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.bitmapWidth = bitmapWidth;
        this.bitmapHeight = bitmapHeight;
        this.cropHeightStart = cropHeightStart;
        sigFactor = new SigFactor();
        imageSize = new ImageSize();

    }

    public void setFit() {
        // Resetting to identity makes sigFactor read a scale of 1, so imageSize starts from the
        // raw bitmap size.
        matrix.set(new Matrix());
        sigFactor.init(matrix);
        imageSize.init(sigFactor.scaleX);
        if( imageSize.isInvalid() ) {

            return;
        }

        // Example: a 400 by 800 bitmap in a 200 by 150 view gives a factor of 0.5 and a scaled
        // size of 200 by 400.
        imageSize.fit();
        matrix.postScale(imageSize.scaleFactor, imageSize.scaleFactor);
        // With a crop start of 0.25 on that 400-pixel height, the image moves up 100 pixels.
        float cropPixelHeightStart = imageSize.scaledHeight * cropHeightStart;
        matrix.postTranslate(0, -cropPixelHeightStart);

        isScaleChanged = false;
    }

    public void postTranslate(float dx, float dy) {
        matrix.postTranslate(dx, dy);

        tuneMatrix();
    }

    private void tuneMatrix() {
        sigFactor.init(matrix);
        imageSize.init(sigFactor.scaleX);
        if( imageSize.isInvalid() ) {
            return;
        }

        // 아웃바운드 처리
        if (sigFactor.positionX < viewWidth - imageSize.scaledWidth) {
            sigFactor.positionX = viewWidth - imageSize.scaledWidth;
        }
        // Translation must stay between the view size minus the scaled size and zero, so that no
        // blank edge shows. Lower bounds are applied first, so for an image smaller than the view
        // the zero bound wins and the centring below sets the final offset.
        if (sigFactor.positionY < viewHeight - imageSize.scaledHeight) {
            sigFactor.positionY = viewHeight - imageSize.scaledHeight;
        }
        if (sigFactor.positionX > 0) {
            sigFactor.positionX = 0;
        }
        if (sigFactor.positionY > 0) {
            sigFactor.positionY = 0;
        }

        if (imageSize.isBigImage()) {
            // 현재 스케일에서 잘라야 하는지 여부판단
            if (imageSize.isInViewPort()) {
                // setFit restores the width fit and the translation from the constructor's crop
                // start, so the drag offset is dropped; returning here skips setMatrix.
                setFit();
                isScaleChanged = false;
                return;
            }
        } else {
            // 현재 스케일에서 잘라야 하는지 여부판단
            if( sigFactor.scaleX < 1 ) {
                setFit();
                isScaleChanged = false;
                return;
            }
        }

        // Recomputes the scaled sizes from scaleFactor, which has not changed since init.
        imageSize.adaptScale();

        // 센터링
        if (imageSize.scaledWidth < viewWidth) {
            // Half of the spare space goes on each side, which centres an image narrower or
            // shorter than the view.
            sigFactor.positionX = imageSize.getMarginX() / 2;
        }
        if (imageSize.scaledHeight < viewHeight) {
            sigFactor.positionY = imageSize.getMarginY() / 2;
        }

        // Writes the clamped or centred translation back, with the scale values unchanged.
        sigFactor.setMatrix();
    }

    public Matrix getMatrix() {
        return matrix;
    }

    protected class ImageSize {
        public float scaleFactor;
        public float scaledWidth;
        public float scaledHeight;

        public void init(float scaleX) {
            scaleFactor = scaleX;
            adaptScale();
        }

        public void adaptScale() {
            // Casting to int truncates, so scaled sizes are whole pixels and can fall up to one
            // pixel short.
            scaledWidth = (int) (bitmapWidth * scaleFactor);
            scaledHeight = (int) (bitmapHeight * scaleFactor);
        }

        public void fit() {
            // A truncated size is compared with the float view width, and only an exact match
            // skips rescaling.
            if( scaledWidth == viewWidth ) {
                return;
            }

            scaleFactor = viewWidth / bitmapWidth;
            adaptScale();
        }

        public float getMarginX() {
            if (scaledWidth < viewWidth) {
                return viewWidth - scaledWidth;
            }
            return 0;
        }

        public float getMarginY() {
            if (scaledHeight < viewHeight) {
                return viewHeight - scaledHeight;
            }
            return 0;
        }

        public boolean isBigImage() {
            // Compares the raw bitmap pixels, not the scaled sizes, with the view.
            return bitmapWidth > viewWidth || bitmapHeight > viewHeight;
        }

        public boolean isInViewPort() {
            return (scaledWidth < viewWidth && scaledHeight < viewHeight);
        }

        public String toString() {
            return String.format("outer : %f, %f,  scaled : %f, %f,  inner : %d, %d",
                    viewWidth, viewHeight, scaledWidth, scaledHeight, bitmapWidth, bitmapHeight);
        }

        public boolean isInvalid() {
            // With a zero or negative scale the size checks mean nothing, so callers return before
            // changing the matrix.
            return scaleFactor <= 0;
        }
    }

    protected class SigFactor {
        public float scaleX;
        public float scaleY;
        public float positionX;
        public float positionY;

        public void init(Matrix matrix) {
            float[] values = new float[9];
            matrix.getValues(values);
            // Only the scale and translation entries are read; setMatrix copies the other entries
            // back from the matrix unchanged.
            scaleX = values[Matrix.MSCALE_X];
            scaleY = values[Matrix.MSCALE_Y];

            positionX = values[Matrix.MTRANS_X];
            positionY = values[Matrix.MTRANS_Y];
        }

        public String toString() {
            return String.format("scaleX : %f, scaleY : %f, positionX : %f, positionY : %f",scaleX,scaleY,positionX,positionY);
        }

        // scaleX, scaleY 는 서로 같은 값을 가지므로 변경도 동시에 이루어 지도록 함
        public void setMatrix() {
            float[] values = new float[9];
            matrix.getValues(values);
            values[Matrix.MSCALE_X] = scaleX;
            values[Matrix.MSCALE_Y] = scaleY;

            values[Matrix.MTRANS_X] = positionX;
            values[Matrix.MTRANS_Y] = positionY;
            matrix.setValues(values);
        }
    }
}
