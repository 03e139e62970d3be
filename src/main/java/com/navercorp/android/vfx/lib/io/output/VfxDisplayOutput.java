/*
 * Draws a sprite into a width-by-height area after each frame, fitted by a scale type.
 * onPostDrawFrame builds a vertex matrix from the current scale type with getImageScaleTypeMatrix,
 * swaps it into the sprite for one transform-filter draw over the rect (0, 0, width, height) with
 * no target sprite, then puts the sprite's own matrix back. The MATRIX scale type also composes
 * the matrix given to setImageMatrix. The last matrix used is kept for
 * getDisplayingImageTransformMatrix. Pausing releases the output.
 */
package com.navercorp.android.vfx.lib.io.output;

import android.graphics.Rect;
import android.renderscript.Matrix4f;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.VfxGLTextureView;
import com.navercorp.android.vfx.lib.filter.VfxTransformFilter;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

public class VfxDisplayOutput extends VfxOutput {

    private int mWidth;
    private int mHeight;
    /**
     * Matrix used only by the MATRIX scale type; a new Matrix4f is identity, so MATRIX with no
     * call to setImageMatrix draws the image untransformed at native pixel size.
     */
    private Matrix4f mMatrix;
    /**
     * Only the window-sized constructor initialises this, so with the other constructors the
     * getter returns null until a frame has been drawn with a created sprite.
     */
    private Matrix4f mDisplayingImageTransformMatrix;
    private VfxGLTextureView.ScaleType mScaleType = VfxGLTextureView.ScaleType.FIT_XY;

    public VfxDisplayOutput(final VfxContext vfxContext, final int width, final int height, final VfxSprite image, final boolean isCopied) {
        super(vfxContext, image, isCopied, true);

        this.mWidth = width;
        this.mHeight = height;

        mMatrix = new Matrix4f();
    }

    public VfxDisplayOutput(final VfxContext vfxContext, final int width, final int height, final VfxSprite image, final boolean isCopied, final boolean isDisposable) {
        super(vfxContext, image, isCopied, isDisposable);

        this.mWidth = width;
        this.mHeight = height;

        mMatrix = new Matrix4f();
    }

    /**
     * Sizes the output to the context's window at construction time; later window size changes are
     * not picked up.
     */
    public VfxDisplayOutput(final VfxContext vfxContext, final boolean isCopied) {
        super(vfxContext, new VfxSprite(), isCopied, false);

        this.mWidth = vfxContext.getWindowWidth();
        this.mHeight = vfxContext.getWindowHeight();

        mMatrix = new Matrix4f();
        mDisplayingImageTransformMatrix = new Matrix4f();
    }

    @Override
    public void create() {

    }

    @Override
    public void release() {
        // The sprite is released here only when mIsCopied is set; otherwise only the reference is
        // dropped. Either way mImage ends null, which turns onPostDrawFrame into a no-op.
        if (mIsCopied && mImage != null) {
            mImage.release();
        }
        mImage = null;
    }

    @Override
    public void onPreDrawFrame() {

    }

    @Override
    public void onPostDrawFrame() {
        if (mImage != null && mImage.isCreated()) {
            // Recomputed every frame so changes to the scale type, the MATRIX matrix or the sprite
            // size apply on the next draw.
            mDisplayingImageTransformMatrix = getImageScaleTypeMatrix();

            // The sprite's own vertex matrix is saved and restored after the draw, so the display
            // fit never leaks into other users of the same sprite.
            float[] originVertexMat = mImage.getVertexMatrix();

            VfxTransformFilter filter = new VfxTransformFilter();
            filter.create(this.mVfxContext);

            mImage.setVertexMatrix(mDisplayingImageTransformMatrix.getArray());
            filter.drawFrame(null, mImage, new Rect(0, 0, this.mWidth, this.mHeight));

            filter.release();
            mImage.setVertexMatrix(originVertexMat);
        }
    }

    @Override
    public void onPause() {
        release();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void destroyInUIThread() {

    }

    public void setImageMatrix(Matrix4f mat) {
        mMatrix = mat;
    }

    public Matrix4f getMatrix() {
        return mMatrix;
    }

    public void setScaleType(VfxGLTextureView.ScaleType scaleType) {
        mScaleType = scaleType;
    }

    public Matrix4f getImageScaleTypeMatrix() {
        return getImageScaleTypeMatrix(mScaleType);
    }

    /**
     * Returns a matrix acting on the sprite's quad in normalised device coordinates, where a scale
     * of 1 on an axis spans the whole view. Example, 200x100 image in a 400x400 view: FIT_CENTER
     * gives ratios 0.5 and 0.25, min(2, 4) = 2, scale (1.0, 0.5), centred. mImage must be
     * non-null, so calling this after release throws.
     */
    public Matrix4f getImageScaleTypeMatrix(VfxGLTextureView.ScaleType mode) {
        float imageWidth = (float) mImage.getWidth();
        float imageHeight = (float) mImage.getHeight();

        float viewWidth = (float) mWidth;
        float viewHeight = (float) mHeight;

        Matrix4f newMatrix = new Matrix4f();

        switch (mode) {
            case FIT_CENTER:
                float fitCenterScaleX = imageWidth / viewWidth;
                float fitCenterScaleY = imageHeight / viewHeight;
                float scaleRatio0 = Math.min(1.0f / fitCenterScaleX, 1.0f / fitCenterScaleY);
                newMatrix.scale(fitCenterScaleX * scaleRatio0, fitCenterScaleY * scaleRatio0, 1.f);

                break;
            case FIT_START:
                float fitStartScaleX = imageWidth / viewWidth;
                float fitStartScaleY = imageHeight / viewHeight;
                float scaleRatio1 = Math.min(1.0f / fitStartScaleX, 1.0f / fitStartScaleY);
                float scaledWidth1 = imageWidth * scaleRatio1;
                float scaledHeight1 = imageHeight * scaleRatio1;
                // Leftover space divided by the view size is the NDC shift that moves the scaled
                // quad to the top and left. Same example: scaled 400x200, leftover height 200,
                // translateY = 0.5, so the quad spans y 0 to 1, the top half.
                float remainingVerticalSpace1 = viewHeight - scaledHeight1;
                float translateY1 = remainingVerticalSpace1 * 2.f / ((float) viewHeight * 2.f);

                float remainingHorizontalSpace1 = viewWidth - scaledWidth1;
                float translateX1 = -remainingHorizontalSpace1 * 2.f / ((float) viewWidth * 2.f);

                newMatrix.translate(translateX1, translateY1, 0.f);
                newMatrix.scale(fitStartScaleX * scaleRatio1, fitStartScaleY * scaleRatio1, 1.f);

                break;
            case FIT_END:
                float fitEndScaleX = imageWidth / viewWidth;
                float fitEndScaleY = imageHeight / viewHeight;
                float scaleRatio2 = Math.min(1.0f / fitEndScaleX, 1.0f / fitEndScaleY);
                float scaledWidth2 = imageWidth * scaleRatio2;
                float scaledHeight2 = imageHeight * scaleRatio2;
                float remainingVerticalSpace2 = viewHeight - scaledHeight2;
                // Signs are the reverse of FIT_START, moving the quad to the bottom and right.
                float translateY2 = -remainingVerticalSpace2 * 2.f / ((float) viewHeight * 2.f);

                float remainingHorizontalSpace2 = viewWidth - scaledWidth2;
                float translateX2 = remainingHorizontalSpace2 * 2.f / ((float) viewWidth * 2.f);

                newMatrix.translate(translateX2, translateY2, 0.f);
                newMatrix.scale(fitEndScaleX * scaleRatio2, fitEndScaleY * scaleRatio2, 1.f);

                break;
            case CENTER_CROP:
                float centerCropScaleX = imageWidth / viewWidth;
                float centerCropScaleY = imageHeight / viewHeight;

                // The larger ratio fills both axes and lets one overflow past the view edges. Same
                // example: max(2, 4) = 4, scale (2, 1), twice the view width, cropped.
                float maxScale2 = Math.max(1.0f / centerCropScaleX, 1.0f / centerCropScaleY);

                newMatrix.scale(centerCropScaleX * maxScale2, centerCropScaleY * maxScale2, 1.f);

                break;
            case CENTER_INSIDE:
                float centerInsideScaleX = imageWidth / viewWidth;
                float centerInsideScaleY = imageHeight / viewHeight;

                // The extra cap at 1 stops enlargement. Same example gives ratio 1, scale (0.5,
                // 0.25): native pixel size, centred.
                float scaleRatio = Math.min(Math.min(1.0f / centerInsideScaleX, 1.0f / centerInsideScaleY), 1.f);
                newMatrix.scale(centerInsideScaleX * scaleRatio, centerInsideScaleY * scaleRatio, 1.f);

                break;
            case CENTER:
                float centerScaleX = imageWidth / viewWidth;
                float centerScaleY = imageHeight / viewHeight;
                // Native pixel size, centred, with no cap, so an image larger than the view
                // overflows it.
                newMatrix.scale(centerScaleX, centerScaleY, 1.f);
                break;
            case FIT_XY: // identity matrix
                break;
            case MATRIX:
                // The translation moves the image's top-left to the view's top-left. The steps
                // below convert to pixel units about the image centre, flip y so mMatrix works
                // with y pointing down, apply it, flip back and map to NDC. Same example with
                // identity: x edges -1 and 1 land at -1 and 0, the left half.
                newMatrix.translate((-viewWidth + imageWidth) * 2.f / (viewWidth * 2.f), (viewHeight - imageHeight) * 2.f / (viewHeight * 2.f), 0.f);
                newMatrix.scale(imageWidth / viewWidth, imageHeight / viewHeight, 1.f);
                newMatrix.scale(2.f / imageWidth, 2.f / imageHeight, 1.f);
                newMatrix.rotate(180, 1.f, 0.f, 0.f);
                newMatrix.multiply(mMatrix);
                newMatrix.rotate(180, 1.f, 0.f, 0.f);
                newMatrix.scale(imageWidth/2.f, imageHeight/2.f, 1.f);

                break;
        }

        return newMatrix;
    }

    public Matrix4f getDisplayingImageTransformMatrix() {
        return mDisplayingImageTransformMatrix;
    }


}
