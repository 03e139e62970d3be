/*
 * Draws the sprite at key 0 of the targets map so that a crop rectangle is centered in the target,
 * after shifting, scaling and image rotation, then turned by a view angle.
 * getVertexMatrixForImageCrop builds that matrix from the current fields. onPreDrawArrays swaps
 * the matrix into the image sprite and uploads it along with the image's texture matrix, and
 * onPostDrawArrays puts the previous vertex matrix back. The two hooks must run in pairs on the
 * same image.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.Rect;
import android.opengl.GLES20;
import android.renderscript.Matrix4f;
import android.util.Pair;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

public class VfxCropFilter extends VfxFilter {
    /**
     * The default constructor passes a Rect of all -1, whose width and height are 0. setCropRegion
     * stores the reference without copying, so later edits to the passed Rect show up at the next
     * draw.
     */
    private Rect mCropRegion;
    private float mImageRotationAngle;
    private Pair<Float, Float> mScale;
    private Pair<Float, Float> mTranslation;
    private float mViewRotationAngle;
    private int mTextureMatrixLoc = -1;
    private int mVertexMatrixLoc = -1;
    private float[] mSavedVertexMatrixArray;

    public VfxCropFilter() {
        this(new Rect(-1, -1, -1, -1), 0, new Pair<>(1.0f, 1.0f), new Pair<>(0.0f, 0.0f), 0);
    }

    public VfxCropFilter(Rect cropRegion, float viewRotation, Pair<Float, Float> scale, Pair<Float, Float> translation, float imageRotation) {
        super();

        mFilterName = "Crop";

        setCropRegion(cropRegion);
        setViewRotationAngle(viewRotation);
        setScale(scale);
        setTranslation(translation);
        setImageRotationAngle(imageRotation);
    }

    @Override
    public void create(VfxContext context) {
        super.create(context, VfxTransformFilter.DEFAULT_TRANSFORM_VERTEX_SHADER_SOURCE, DEFAULT_FRAGMENT_SHADER_SOURCE);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        mTextureMatrixLoc = getProgram().getUniformLocation("uTextureMatrix");
        mVertexMatrixLoc  = getProgram().getUniformLocation("uVertexMatrix");
    }

    @Override
    protected void onPreDrawArrays(VfxSprite sprite, Map<Integer, VfxSprite> targets, Rect region) {
        super.onPreDrawArrays(sprite, targets, region);

        VfxSprite image = targets.get(0);
        Matrix4f vertex = getVertexMatrixForImageCrop(sprite, image);

        float[] vertexArray = vertex.getArray();

        // Saved before the swap so that onPostDrawArrays can restore the image's own matrix.
        // Without that restore, the crop transform would stay set on the sprite after this draw.
        mSavedVertexMatrixArray = image.getVertexMatrix();
        image.setVertexMatrix(vertexArray);

        if (mTextureMatrixLoc >= 0) {
            GLES20.glUniformMatrix4fv(mTextureMatrixLoc, 1, false, image.getTextureMatrix(), 0);
        }
        if (mVertexMatrixLoc >= 0) {
            GLES20.glUniformMatrix4fv(mVertexMatrixLoc, 1, false, vertex.getArray(), 0);
        }
    }

    @Override
    protected void onPostDrawArrays(VfxSprite sprite, Map<Integer, VfxSprite> targets, Rect region) {
        super.onPostDrawArrays(sprite, targets, region);

        VfxSprite image = targets.get(0);
        image.setVertexMatrix(mSavedVertexMatrixArray);
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * Matrix4f post-multiplies on scale, rotate and translate, so a vertex meets the calls from
     * last to first. It is scaled by mScale, rotated by mImageRotationAngle in image pixel units,
     * then shifted. Next it is mapped from image size to target size, rotated by
     * -mViewRotationAngle in target pixel units, and normalized by the target size. Each rotation
     * sits between a scale up to pixels and a scale back down, which keeps a non-square image from
     * being skewed. The angles are in degrees, as Matrix4f.rotate takes them.
     */
    private Matrix4f getVertexMatrixForImageCrop(VfxSprite target, VfxSprite image) {
        // mTranslation is in pixels and is subtracted from the crop's left and top before the
        // offset is computed.
        float cropBoundLeft   = mCropRegion.left   - mTranslation.first;
        float cropBoundBottom = mCropRegion.top    - mTranslation.second;

        // Example: a 1000x800 image, a crop with left 100, top 200, size 400x300, and zero
        // translation. The offsets are 1000-200=800 and 800-400=400, giving
        // translationX=(800-400)/1000=0.4 and translationY=-(400-300)/800=-0.125. These are the
        // gaps from crop center (300,350) to image center (500,400), divided by half the image
        // size.
        float imageOffsetLeft = image.getWidth()   - 2 * cropBoundLeft;
        float imageOffsetTop  = image.getHeight() - 2 * cropBoundBottom;

        float translationX = (imageOffsetLeft - mCropRegion.width()) / image.getWidth();
        float translationY = -((imageOffsetTop - mCropRegion.height()) / image.getHeight());

        Matrix4f mvp = new Matrix4f();

        // move to center of view port
        mvp.scale(1f / target.getWidth(), 1f / target.getHeight(), 1);
        mvp.rotate(-mViewRotationAngle, 0, 0, 1); // rotate view port

        // move to center of image. Because image vertex is centered at zero.
        mvp.scale(target.getWidth(), target.getHeight(), 1);
        mvp.scale((float) image.getWidth() / target.getWidth(), (float) image.getHeight() / target.getHeight(), 1);

        mvp.translate(translationX, translationY, 0);

        // move to center of original position
        mvp.scale(1f / image.getWidth(), 1f / image.getHeight(), 1);
        mvp.rotate(mImageRotationAngle, 0, 0, 1);

        // move image to original position
        mvp.scale(image.getWidth(), image.getHeight(), 1);

        mvp.scale(mScale.first, mScale.second, 1);

        return mvp;
    }

    public void setScale(float scaleX, float scaleY) {
        setScale(new Pair<>(scaleX, scaleY));
    }

    public void setTranslation(float offsetX, float offsetY) {
        setTranslation(new Pair<>(offsetX, offsetY));
    }

    public Rect getCropRegion() {
        return mCropRegion;
    }

    public float getImageRotationAngle() {
        return mImageRotationAngle;
    }

    public Pair<Float, Float> getScale() {
        return mScale;
    }

    public Pair<Float, Float> getTranslation() {
        return mTranslation;
    }

    public float getViewRotationAngle() {
        return mViewRotationAngle;
    }

    public void setCropRegion(Rect crop) {
        mCropRegion = crop;
    }

    public void setImageRotationAngle(float rotationAngle) {
        mImageRotationAngle = rotationAngle;
    }

    public void setScale(Pair<Float, Float> scale) {
        mScale = scale;
    }

    public void setTranslation(Pair<Float, Float> translation) {
        mTranslation = translation;
    }

    public void setViewRotationAngle(float rotationAngle) {
        mViewRotationAngle = rotationAngle;
    }
}
