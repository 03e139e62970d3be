/*
 * Pixelates chosen regions of an image. The input is first drawn in full into the output. Then,
 * for each Mosaic entry in list order, its region is cropped from the input using its rotation
 * angle and pixelated by a rectangular or circular mosaic filter. The intensity used may be scaled
 * to the image size, and the patch is attached back onto the output at the same region. Mosaic
 * holds the per-region settings, and the five sub-filters follow this filter through create,
 * prepareRelease and release.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.Rect;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.resource.VfxVBuffer;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * PartialMosaic
 *
 */
public class VfxPartialMosaicFilter extends VfxBaseFilter {
    /**
     * Only the ratio mMinPixelsToMerge / mMinIntensity is used, as the lowest scale allowed when
     * an intensity is normalized; with the defaults 2 / 11 that floor is about 0.182.
     */
    private float mMinIntensity = 11.0f;    // 렌더링 품질 관련 파라미터, 가급적 초기값 사용
    private float mMinPixelsToMerge = 2.0f; // 렌더링 품질 관련 파라미터, 가급적 초기값 사용

    /**
     * Settings for one mosaic region; a new instance is normalized with a norm factor of 1280
     * until the setters change it.
     */
    public static class Mosaic {
        public enum MOSAIC_SHAPE { RECTANGLE, CIRCLE };

        /**
         * Reference length compared with the longer side of the input image; an input whose longer
         * side equals it keeps the intensity unchanged.
         */
        private int mNormFactor = 1280;
        private Rect mRegion;
        private int mIntensity;
        private float mImageRotateDegree;
        private MOSAIC_SHAPE mMosaicShape;
        private boolean mIsNormalized;

        public Mosaic(Rect region, int intensity, float mImageRotateDegree, MOSAIC_SHAPE shape) {
            this.mRegion = region;
            this.mIntensity = intensity;
            this.mImageRotateDegree = mImageRotateDegree;
            this.mMosaicShape = shape;
            this.mIsNormalized = true;
        }

        public int getIntensity() { return mIntensity; }
        public MOSAIC_SHAPE getMosaicShape() { return mMosaicShape; }
        public int getNormFactor() { return mNormFactor; }
        public Rect getRegion() { return mRegion; }
        public float getRotateDegree() { return mImageRotateDegree; }
        public boolean isNormalized() { return mIsNormalized; }

        public void setIntensity(int intensity) { this.mIntensity = intensity; }
        public void setIsNormalized(boolean normalized) { this.mIsNormalized = normalized; }
        public void setMosaicShape(MOSAIC_SHAPE mosaicShape) { this.mMosaicShape = mosaicShape; }
        public void setNormFactor(int normFactor) { this.mNormFactor = normFactor; }
        public void setRegion(Rect region) { this.mRegion = region; }
        public void setRotateDegree(float degree) { this.mImageRotateDegree = degree; }
    }

    private VfxAttachFilter mAttachFilter;
    private VfxCropFilter mCropFilter;
    private VfxMosaicFilter mRectangleMosaicFilter;
    private VfxCircularMosaicFilter mCircularMosaicFilter;

    private VfxFilter mFilter;
    /**
     * Held by reference: the constructor and setMosaicDataList keep the caller's list itself, so
     * the remove and clear methods change that same list, and drawFrame reads it afresh on every
     * frame.
     */
    private List<Mosaic> mMosaicDataList;

    public VfxPartialMosaicFilter() {
        this(new ArrayList<>());
    }

    public VfxPartialMosaicFilter(List<Mosaic> mosaicDataList) {
        mFilterName = "PartialMosaic";

        mAttachFilter = new VfxAttachFilter();
        mCropFilter= new VfxCropFilter();
        mRectangleMosaicFilter = new VfxMosaicFilter();
        mCircularMosaicFilter = new VfxCircularMosaicFilter();
        mFilter = new VfxFilter();
        mMosaicDataList = mosaicDataList;
    }

    @Override
    public void create(VfxContext context) {
        super.create(context);
        mAttachFilter.create(context);
        mCropFilter.create(context);
        mRectangleMosaicFilter.create(context);
        mCircularMosaicFilter.create(context);
        mFilter.create(context);
    }

    @Override
    public void drawFrame(VfxSprite out, Map<Integer, VfxSprite> in, VfxVBuffer vbuff, Rect roi) {
        super.drawFrame(out, in, vbuff, roi);

        final VfxSprite originSprite = in.get(0);
        // Runs before the loop, so every patch is attached on top of this full-frame pass.
        mFilter.drawFrame(out, in, vbuff, roi);

        // Two sprite objects are reused across the loop: each iteration creates them at the
        // region's size and releases them at its end.
        VfxSprite cropSprite = new VfxSprite();
        VfxSprite tempSprite = new VfxSprite();
        // Floor for imageNormScale below; see mMinIntensity.
        float minRatioFromMinPixels = mMinPixelsToMerge / mMinIntensity;
        for(int idx = 0; idx < mMosaicDataList.size(); idx++) {
            Mosaic mosaicData = mMosaicDataList.get(idx);
            Rect mosaicRegion = mosaicData.getRegion();
            cropSprite.create(mVfxContext, mosaicRegion.width(), mosaicRegion.height());
            tempSprite.create(mVfxContext, mosaicRegion.width(), mosaicRegion.height());

            // Cleared to transparent so nothing from an earlier use shows through; if the shape
            // matches neither case below, tempSprite is attached still cleared.
            cropSprite.clear(0.0f,0.0f,0.0f,0.0f);
            tempSprite.clear(0.0f,0.0f,0.0f,0.0f);

            mCropFilter.setCropRegion(mosaicRegion);
            mCropFilter.setViewRotationAngle(mosaicData.getRotateDegree());
            // Crops from the original input rather than from out, so each mosaic starts from
            // unmodified pixels even where regions overlap.
            mCropFilter.drawFrame(cropSprite, originSprite, cropSprite.getRoi());

            // 모자이크 강도
            float mosaicIntensity = mosaicData.getIntensity();

            // 분석 이미지 크기 보정
            // Mosaic은 이미지 크기가 클 수록 mosaic block의 크기가 작게 나오기 때문에, 이를 정규화하기 위해 분석이미지의 크기 비율로 모자이크 강도를 조절함
            if (mosaicData.isNormalized()) {
                // 원래 크기와 현재 이미지 크기 비율
                float imageNormScale = 1.0f;

                // Scales by the longer side, using the height when both sides are equal. A
                // 2560x1440 input with norm factor 1280 gives 2.0, so intensity 10 becomes 20. A
                // 200x150 input gives 0.156, which is raised to the 0.182 floor, so intensity 10
                // becomes about 1.82.
                if (originSprite.getWidth() > originSprite.getHeight()) {
                    imageNormScale = originSprite.getWidth() / (float) mosaicData.getNormFactor();
                } else {
                    imageNormScale = originSprite.getHeight() / (float) mosaicData.getNormFactor();
                }

                if (imageNormScale < minRatioFromMinPixels) {
                    imageNormScale = minRatioFromMinPixels; // 최소한의 mosaic block pixel 크기 보장
                }

                mosaicIntensity = imageNormScale * mosaicIntensity;
            }

            // The same intensity value goes to whichever filter matches the shape.
            if (mosaicData.getMosaicShape() == Mosaic.MOSAIC_SHAPE.RECTANGLE) {
                mRectangleMosaicFilter.setIntensity(mosaicIntensity);
                mRectangleMosaicFilter.drawFrame(tempSprite, cropSprite, tempSprite.getRoi());
            } else if (mosaicData.getMosaicShape() == Mosaic.MOSAIC_SHAPE.CIRCLE) {
                mCircularMosaicFilter.setIntensity(mosaicIntensity);
                mCircularMosaicFilter.drawFrame(tempSprite, cropSprite, tempSprite.getRoi());
            }

            mAttachFilter.setAttachRegion(mosaicRegion);
            mAttachFilter.setViewRotationAngle(mosaicData.getRotateDegree());
            // Pastes the pixelated patch back at the region with the same rotation used for the
            // crop, drawing into out across its full roi.
            mAttachFilter.drawFrame(out, tempSprite, out.getRoi());

            // The next iteration creates these again at its own region's size.
            cropSprite.release();
            tempSprite.release();
        }
    }

    @Override
    public void prepareRelease() {
        // Forwarded to every sub-filter after the base class.
        super.prepareRelease();
        mAttachFilter.prepareRelease();
        mCropFilter.prepareRelease();
        mRectangleMosaicFilter.prepareRelease();
        mCircularMosaicFilter.prepareRelease();
        mFilter.prepareRelease();
    }

    @Override
    public void release() {
        // Forwarded to every sub-filter after the base class.
        super.release();
        mAttachFilter.release();
        mCropFilter.release();
        mRectangleMosaicFilter.release();
        mCircularMosaicFilter.release();
        mFilter.release();
    }

    /**
     * Index-based overload; removes and returns the entry at idx from the shared list.
     */
    public Mosaic removeMosaicData(int idx) {
        return mMosaicDataList.remove(idx);
    }

    public boolean removeMosaicData(Mosaic mosaic) {
        return mMosaicDataList.remove(mosaic);
    }

    public void clearMosaicDataList() {
        mMosaicDataList.clear();
    }

    public float getMinIntensity() { return mMinIntensity; }
    public float getMinPixelsToMerge() { return mMinPixelsToMerge; }

    public void setMinIntensity(float minIntensity) { this.mMinIntensity = minIntensity; }
    public void setMinPixelsToMerge(float minPixelsToMerge) { this.mMinPixelsToMerge = minPixelsToMerge; }

    /**
     * Replaces the list reference; later frames draw the new list's entries.
     */
    public void setMosaicDataList(List<Mosaic> mosaicDataList) { this.mMosaicDataList = mosaicDataList; }
}
