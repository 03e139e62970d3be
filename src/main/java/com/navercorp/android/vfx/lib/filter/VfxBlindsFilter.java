/*
 * Applies a blinds effect with the default vertex shader and the blinds fragment shader, both
 * loaded from assets. Before each draw it binds the image in slot 0 as a lookup texture to
 * uSampler1 and passes the slice count as a float to uValue0. After the draw it unbinds that
 * texture. setProgress maps progress onto a slice count between MIN_SLICE_CNT and MAX_SLICE_CNT.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

public class VfxBlindsFilter extends VfxFilter {
    /**
     * The lookup image occupies slot 0 of the base filter's image slots.
     */
    private final int LUT_IMG_INDEX = 0;
    public static final int MIN_SLICE_CNT = 6;
    public static final int MAX_SLICE_CNT = 20;

    /**
     * Stays -1 until onCreate, and remains -1 if the shader lacks the uniform; the draw hooks then
     * skip binding.
     */
    private int mLutLocation = -1;

    private int mSliceCountLocation = -1;

    private int mSliceCount;

    public VfxBlindsFilter() {
        // Starts with 18 slices.
        this(18);
    }

    public VfxBlindsFilter(int sliceCount) {
        super();
        mFilterName = "Blinds";
        setSliceCount(sliceCount);
    }

    @Override
    public void create(VfxContext vfxContext) {
        super.createFromAsset(vfxContext, "glsl/default_vs.glsl", "glsl/blinds_fs.glsl");
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mLutLocation = getProgram().getUniformLocation("uSampler1");
        mSliceCountLocation = getProgram().getUniformLocation("uValue0");
    }

    @Override
    protected void onPreDrawArrays(VfxSprite src, Map<Integer, VfxSprite> overlays, Rect roi) {
        super.onPreDrawArrays(src, overlays, roi);
        if (mLutLocation >= 0) {
            useTexture(mLutLocation, getImage(LUT_IMG_INDEX));
        }
        if (mSliceCountLocation >= 0) {
            GLES20.glUniform1f(mSliceCountLocation, mSliceCount);
        }
    }

    @Override
    protected void onPostDrawArrays(VfxSprite src, Map<Integer, VfxSprite> overlays, Rect roi) {
        super.onPostDrawArrays(src, overlays, roi);
        if (mLutLocation >= 0) {
            disuseTexture(getImage(LUT_IMG_INDEX));
        }
    }

    public void setLutFile(String path) {
        setImageFile(LUT_IMG_INDEX, path);
    }

    public void setLutAsset(String relativePath) {
        setImageAsset(LUT_IMG_INDEX, relativePath);
    }

    public void setLutBitmap(Bitmap bitmap, boolean recycle) {
        setImageBitmap(LUT_IMG_INDEX, bitmap, recycle);
    }

    @Override
    public void setProgress(float progress) {
        // The value is not clamped. For example, progress 0.5 gives 6 + 0.5 × 14 = 13, and
        // progress 1 gives 20. The cast truncates toward zero, so 0.99 gives 6 + 13.86 = 19.86,
        // which becomes 19.
        int sliceCount = (int) (MIN_SLICE_CNT + progress * (MAX_SLICE_CNT - MIN_SLICE_CNT));
        setSliceCount(sliceCount);
    }

    public int getSliceCount() {
        return mSliceCount;
    }

    public void setSliceCount(int sliceCount) {
        // The value is stored without checking its range and is sent to the shader on the next
        // draw.
        mSliceCount = sliceCount;
    }
}
