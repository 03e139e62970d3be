package com.navercorp.android.vfx.lib.filter;

import android.graphics.Rect;
import android.opengl.GLES20;
import android.renderscript.Matrix4f;
import android.util.Pair;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

/**
 * This class takes charge of attaching one input into output by calculating vertex matrix according to its params.
 *
 */
public class VfxAttachFilter extends VfxFilter {

    //
    // Members from params.
    //
    // Attaching area of image in view coordinates.
    private Rect mAttachRegion;
    // View rotation angle in degree.
    private float mViewRotationAngle;
    // Transform scale as multiplier of x and y.
    private Pair<Float, Float> mScale;
    // Offset subtracted from the attach region's position.
    private Pair<Float, Float> mTranslation;
    // Image rotation angle in degree.
    private float mImageRotationAngle;

    /**
     * Holds the source sprite's own vertex matrix from pre-draw until post-draw. Pre-draw and
     * post-draw must run in pairs, or the source keeps the attach matrix.
     */
    private float[] mSavedVertexMatrixArray;

    private int mTextureMatrixLoc = -1;
    private int mVertexMatrixLoc = -1;

    public VfxAttachFilter() {
        // This rect has zero width and height, and the vertex matrix divides by the region's size,
        // so a real region must be set before drawing.
        this(new Rect(-1, -1, -1, -1), 0.0f, new Pair<>(1.0f, 1.0f), new Pair<>(0.0f, 0.0f), 0.0f);
    }

    public VfxAttachFilter(Rect contentRect, float viewRotationAngle, Pair<Float, Float> scale, Pair<Float, Float> translation, float imageRotationAngle) {
        super();
        this.mFilterName = "Attach";

        setAttachRegion(contentRect);
        setViewRotationAngle(viewRotationAngle);
        setScale(scale);
        setTranslation(translation);
        setImageRotationAngle(imageRotationAngle);
    }

    @Override
    public void create(VfxContext vfxContext) {
        super.create(vfxContext, VfxTransformFilter.DEFAULT_TRANSFORM_VERTEX_SHADER_SOURCE, DEFAULT_FRAGMENT_SHADER_SOURCE);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        mTextureMatrixLoc = getProgram().getUniformLocation("uTextureMatrix");
        mVertexMatrixLoc = getProgram().getUniformLocation("uVertexMatrix");
    }

    @Override
    protected void onPreDrawArrays(VfxSprite sprite, Map<Integer, VfxSprite> srcSprites, Rect roi) {
        super.onPreDrawArrays(sprite, srcSprites, roi);

        // The image to attach must be under key 0; a missing entry fails here.
        final VfxSprite src = srcSprites.get(0);
        Matrix4f vertexMatrix = getVertexMatrixForImageAttach(sprite, src);
        float[] vertexMatrixArray = vertexMatrix.getArray();
        // Save source's vertex matrix array.
        mSavedVertexMatrixArray = src.getVertexMatrix();
        // Set vertex matrix to place the image at the attach region.
        src.setVertexMatrix(vertexMatrixArray);

        // Alpha blending lets the attached image composite over what the destination already
        // holds. It is turned off again in post-draw.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        if (mTextureMatrixLoc >= 0) {
            GLES20.glUniformMatrix4fv(mTextureMatrixLoc, 1, false, src.getTextureMatrix(), 0);
        }

        if (mVertexMatrixLoc >= 0) {
            GLES20.glUniformMatrix4fv(mVertexMatrixLoc, 1, false, vertexMatrix.getArray(), 0);
        }
    }

    @Override
    protected void onPostDrawArrays(VfxSprite sprite, Map<Integer, VfxSprite> srcSprites, Rect roi) {
        super.onPostDrawArrays(sprite, srcSprites, roi);

        GLES20.glDisable(GLES20.GL_BLEND);

        final VfxSprite src = srcSprites.get(0);

        // Restore sprite's vertex matrix.
        src.setVertexMatrix(mSavedVertexMatrixArray);
    }

    /**
     * Matrix4f calls post-multiply, so the last call acts on the vertices first. Reordering any
     * step changes where the image lands.
     */
    private Matrix4f getVertexMatrixForImageAttach(VfxSprite view, VfxSprite image) {
        // Offsets are measured in region sizes. For a view 1000x800 and a region at left 100, top
        // 100, size 200x200 with zero translation: X = (200 - 1000) / 200 + 1 = -3, and Y = (800 -
        // 200) / 200 - 1 = 2. Y is flipped because view rows grow downward.
        float translationX = ((((mAttachRegion.left - mTranslation.first) * 2) - (float) view.getWidth()) / (float) mAttachRegion.width()) + 1;
        float translationY = (((float) view.getHeight() - ((mAttachRegion.top - mTranslation.second) * 2)) / (float) mAttachRegion.height()) - 1;

        Matrix4f matrix = new Matrix4f();
        // Scale from view size to attach region size.
        matrix.scale((float)mAttachRegion.width() / view.getWidth(), (float)mAttachRegion.height() / view.getHeight(), 1.0f);
        // Scale image, which will do actual scaling of image.
        matrix.scale(1.0f / mScale.first, 1.0f / mScale.second, 1.0f);
        // Scale to -1 to 1 range square.
        matrix.scale(1.0f / mAttachRegion.width(), 1.0f / mAttachRegion.height(), 1.0f);
        // The rotation will be applied for view coordinate system.
        matrix.rotate(-mImageRotationAngle, 0.0f, 0.0f, 1.0f);
        // Scale back to view size.
        matrix.scale(mAttachRegion.width(), mAttachRegion.height(), 1.0f);
        // Translate to proper position in view.
        matrix.translate(translationX, translationY, 0.0f);
        // Scale to -1 to 1 range square.
        matrix.scale(1.0f / mAttachRegion.width(), 1.0f / mAttachRegion.height(), 1.0f);
        // Rotate by view rotation angle.
        matrix.rotate(mViewRotationAngle, 0.0f, 0.0f, 1.0f);
        // Scale to proper size within view.
        matrix.scale(mAttachRegion.width(), mAttachRegion.height(), 1.0f);

        return matrix;
    }

    // Setters
    public void setAttachRegion(Rect attachRegion) {
        // The Rect is stored by reference, so later changes to it affect the next draw.
        this.mAttachRegion = attachRegion;
    }

    public void setViewRotationAngle(float angle) {
        this.mViewRotationAngle = angle;
    }

    public void setScale(float x, float y) {
        setScale(new Pair<>(x, y));
    }

    /**
     * Both components must be non-zero, because the matrix uses their reciprocals.
     */
    public void setScale(Pair<Float, Float> scale) {
        this.mScale = scale;
    }

    public void setTranslation(float x, float y) {
        setTranslation(new Pair<>(x, y));
    }

    public void setTranslation(Pair<Float, Float> translation) {
        this.mTranslation = translation;
    }

    public void setImageRotationAngle(float angle) {
        this.mImageRotationAngle = angle;
    }

    // Getters
    public Rect getAttachRegion() {
        return mAttachRegion;
    }

    public float getViewRotationAngle() {
        return mViewRotationAngle;
    }

    public Pair<Float, Float> getScale() {
        return mScale;
    }

    public Pair<Float, Float> getTranslation() {
        return mTranslation;
    }

    public float getImageRotationAngle() {
        return mImageRotationAngle;
    }
}
