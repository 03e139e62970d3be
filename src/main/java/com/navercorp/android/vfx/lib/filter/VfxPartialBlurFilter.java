/*
 * Blurs chosen rectangular or circular patches of an image and pastes them back over the unblurred
 * picture. drawFrame first copies the source onto the screen. For each BlurPatch it then blurs the
 * whole source into a reused buffer sprite, crops the patch region out of it, can mask that crop
 * to a circle, and attaches the result back at the same region on the screen. A blur pass is rerun
 * only when a patch's effective intensity differs from the previous patch's, so neighbouring
 * patches with equal intensity share one pass. The attach, crop, circular-crop and plain
 * sub-filters follow this filter's create, prepareRelease and release.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.Rect;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.resource.VfxVBuffer;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class VfxPartialBlurFilter extends VfxBaseFilter {
    private VfxAttachFilter mAttachFilter;
    private VfxCropFilter mCropFilter;
    private VfxGaussianBlurFilter mGaussianBlurFilter;
    private VfxCircularCropFilter mCircularCropFilter;
    private VfxFilter mFilter;
    private List<BlurPatch> mBlurDataList;
    /**
     * mMinIntensity and mMinBlurRadius are used only as their ratio, which is the lower bound on
     * the normalization weight in drawFrame (2/11, about 0.18, by default).
     */
    private float mMinIntensity = 11.0f;
    private float mMinBlurRadius = 2.0f;

    private VfxSprite mBuffer;

    public VfxPartialBlurFilter() {
        this(new LinkedList<>());
    }

    public VfxPartialBlurFilter(List<BlurPatch> blurDataList) {
        mFilterName = "PartialBlur";

        mAttachFilter = new VfxAttachFilter();
        mCropFilter = new VfxCropFilter();
        mGaussianBlurFilter = new VfxGaussianBlurFilter();
        mFilter = new VfxFilter();
        mCircularCropFilter = new VfxCircularCropFilter();

        mBlurDataList = blurDataList;
        mBuffer = new VfxSprite();

        // The blur filter's own normalization is switched off once here, and drawFrame applies its
        // own per-patch intensity scaling.
        mGaussianBlurFilter.setNormalization(false);
    }

    @Override
    public void create(VfxContext vfxContext) {
        super.create(vfxContext);

        mAttachFilter.create(mVfxContext);
        mCropFilter.create(mVfxContext);
        mFilter.create(mVfxContext);
        mCircularCropFilter.create(mVfxContext);
        // The circular crop gets weight only on the fourth channel. This is set once at create and
        // reused for every circular patch.
        mCircularCropFilter.setChannelWeights(0f, 0f, 0f, 1f);
    }

    @Override
    public void drawFrame(VfxSprite screen, Map<Integer, VfxSprite> imageList, VfxVBuffer vbo, Rect roi) {
        super.drawFrame(screen, imageList, vbo, roi);

        // The unblurred source is drawn to the screen first, so the patches attached later sit on
        // top of it.
        mFilter.drawFrame(screen, imageList, vbo, roi);

        // The source image is expected under key 0 of imageList.
        VfxSprite srcImg = imageList.get(0);

        // The blur buffer is recreated only when it is missing or the source size changes, so it
        // is reused across frames of the same size.
        if (!mBuffer.isCreated() || mBuffer.getWidth() != srcImg.getWidth() || mBuffer.getHeight() != srcImg.getHeight()) {
            mBuffer.release();
            mBuffer.create(mVfxContext, srcImg.getWidth(), srcImg.getHeight());
        }

        VfxSprite croppedImg = new VfxSprite();
        VfxSprite circularCroppedImg = new VfxSprite();

        float prevIntensity = -1f;
        float weight_adj = mMinBlurRadius / mMinIntensity;

        for (int i = 0; i < mBlurDataList.size(); i++) {
            BlurPatch blurData = mBlurDataList.get(i);
            Rect region = blurData.getRegion();
            float intensity = blurData.getIntensity();

            // A normalized intensity is scaled by the longer image side divided by the norm
            // factor, and the weight never drops below weight_adj. Example: at 640x480 with factor
            // 1280 the weight is 0.5, so intensity 10 becomes 5. At 128x96 the weight of 0.1 is
            // raised to about 0.18, which gives about 1.82.
            if (blurData.isNormalized()) {
                int normFactor = blurData.getNormFactor();
                int maxVal = (srcImg.getWidth() > srcImg.getHeight()) ? srcImg.getWidth() : srcImg.getHeight();

                float weight = maxVal / (float) normFactor;

                if (weight < weight_adj) weight = weight_adj;

                intensity *= weight;
            }

            // 블러 강도가 바뀐 경우에만 전체 이미지를 다시 블러 처리한다.
            if (prevIntensity != intensity) {
                mGaussianBlurFilter.setSigma(intensity);
                mGaussianBlurFilter.create(mVfxContext);
                mGaussianBlurFilter.drawFrame(mBuffer, srcImg, mBuffer.getRoi());
                mGaussianBlurFilter.prepareRelease();
                mGaussianBlurFilter.release();

                prevIntensity = intensity;
            }

            // Both temporary sprites match the scaled patch size and are cleared to transparent.
            // They are released at the end of each iteration.
            croppedImg.create(mVfxContext, region.width(), region.height());
            circularCroppedImg.create(mVfxContext, region.width(), region.height());
            croppedImg.clear(0f, 0f, 0f, 0f);
            circularCroppedImg.clear(0f, 0f, 0f, 0f);

            mCropFilter.setCropRegion(region);
            mCropFilter.setViewRotationAngle(blurData.getImageRotationDegree());
            // The crop reads from the blurred buffer rather than from the source, with the patch's
            // rotation applied.
            mCropFilter.drawFrame(croppedImg, mBuffer, croppedImg.getRoi());

            VfxSprite attachedImg = croppedImg;

            // For circles, the rectangular crop is passed through the circular crop, and the
            // circular result is what gets attached.
            if (blurData.getBlurShape() == BlurPatch.BLUR_SHAPE.CIRCLE) {
                mCircularCropFilter.drawFrame(circularCroppedImg, croppedImg, circularCroppedImg.getRoi());
                attachedImg = circularCroppedImg;
            }

            mAttachFilter.setAttachRegion(region);
            mAttachFilter.setViewRotationAngle(blurData.getImageRotationDegree());
            // The patch is attached at the same region it was cropped from, drawing over the whole
            // screen roi.
            mAttachFilter.drawFrame(screen, attachedImg, screen.getRoi());

            croppedImg.release();
            circularCroppedImg.release();
        }
    }

    @Override
    public void prepareRelease() {
        super.prepareRelease();
        mAttachFilter.prepareRelease();
        mCropFilter.prepareRelease();
        mFilter.prepareRelease();
        mCircularCropFilter.prepareRelease();
    }

    @Override
    public void release() {
        super.release();
        mAttachFilter.release();
        mCropFilter.release();
        mFilter.release();
        mCircularCropFilter.release();
        // mBuffer is the only sprite kept between frames, so it is released together with the
        // filter.
        mBuffer.release();
    }

    public List<BlurPatch> getBlurDataList() {
        return mBlurDataList;
    }

    /**
     * Patches are edited in the live list, so any change takes effect on the next drawFrame.
     */
    public BlurPatch removeBlurData(int index) {
        return mBlurDataList.remove(index);
    }
    public boolean removeBlurData(BlurPatch blurData) {
        return mBlurDataList.remove(blurData);
    }

    public void clearBlurDataList() {
        mBlurDataList.clear();
    }

    public float getMinBlurRadius() {
        return mMinBlurRadius;
    }

    public void setBlurDataList(List<BlurPatch> blurDataList) {
        this.mBlurDataList = blurDataList;
    }

    public void setMinBlurRadius(float minBlurRadius) {
        this.mMinBlurRadius = minBlurRadius;
    }

    public float getMinIntensity() {
        return mMinIntensity;
    }

    public void setMinIntensity(float minIntensity) {
        this.mMinIntensity = minIntensity;
    }

    /**
     * One blur patch: a pixel region, a blur intensity, a rotation, a shape, and a scale applied
     * around the region's center. Normalization is on by default, with a factor of 1280.
     */
    public static class BlurPatch {
        public enum BLUR_SHAPE {RECTANGLE, CIRCLE}

        private Rect mRegion;
        private float mIntensity;
        private float mImageRotationDegree;
        private BLUR_SHAPE mBlurShape;
        private boolean mIsNormalized;
        private int mNormFactor = 1280;
        private float mScale = 1f;

        public BlurPatch(Rect region, int intensity, float imageRotationDegree, BLUR_SHAPE blurShape) {
            this(region, intensity, imageRotationDegree, blurShape, 1f);
        }

        /**
         * The intensity arrives as an int but is stored as a float, and setIntensity also accepts
         * fractional values.
         */
        public BlurPatch(Rect region, int intensity, float imageRotationDegree, BLUR_SHAPE blurShape, float scale) {
            this.mRegion = region;
            this.mIntensity = intensity;
            this.mImageRotationDegree = imageRotationDegree;
            this.mBlurShape = blurShape;
            this.mIsNormalized = true;
            this.mScale = scale;
        }

        /**
         * Scales the stored region around its center and truncates the half sizes to ints, leaving
         * the stored rect unchanged. Example: (100,100,300,200) at scale 0.5 has center (200,150)
         * and half sizes 50 and 25, which gives (150,125,250,175).
         */
        public Rect getRegion() {
            int centerX = mRegion.centerX();
            int centerY = mRegion.centerY();
            int widthScaleValue = (int) (mRegion.width() * mScale / 2f);
            int heightScaleValue = (int) (mRegion.height() * mScale / 2f);

            return new Rect(centerX - widthScaleValue, centerY - heightScaleValue, centerX + widthScaleValue, centerY + heightScaleValue);
        }

        public BLUR_SHAPE getBlurShape() {
            return mBlurShape;
        }

        public float getImageRotationDegree() {
            return mImageRotationDegree;
        }

        public float getIntensity() {
            return mIntensity;
        }

        public boolean isNormalized() {
            return mIsNormalized;
        }

        public int getNormFactor() {
            return mNormFactor;
        }

        public float getScale() {
            return mScale;
        }

        public void setRegion(Rect region) {
            this.mRegion = region;
        }

        public void setBlurShape(BLUR_SHAPE blurShape) {
            this.mBlurShape = blurShape;
        }

        public void setImageRotationDegree(float imageRotationDegree) {
            this.mImageRotationDegree = imageRotationDegree;
        }

        public void setIntensity(float intensity) {
            this.mIntensity = intensity;
        }

        public void setIsNormalized(boolean isNormalized) {
            this.mIsNormalized = isNormalized;
        }

        public void setNormFactor(int normFactor) {
            this.mNormFactor = normFactor;
        }

        public void setScale(float scale) {
            this.mScale = scale;
        }
    }
}
