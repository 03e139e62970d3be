/*
 * Balances colour automatically by stretching each channel's contrast. drawFrame runs the whole
 * pipeline on every call. It draws the source into a reduced buffer, renders red, green and blue
 * histograms there and reads each into a byte buffer. It then builds a per-channel lookup table on
 * the CPU and applies it to the full source through an equalization filter. create must run first
 * so the context and the three sub-filters exist. Intermediate sprites are recreated only when
 * their size changes, and the readback buffers are allocated once and reused.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.Rect;
import android.util.Log;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.resource.VfxVBuffer;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.nio.ByteBuffer;
import java.util.Map;

public class VfxAutoColorBalanceFilterGPU extends VfxFilter {
    private static final int REFERENCE_SIZE_LARGE = 512;
    private static final int REFERENCE_SIZE_SMALL = 256;
    private static final int HIST_WIDTH_SIZE = 256;
    private static final int HIST_HEIGHT_SIZE = 3;

    private int mResizeWidth = REFERENCE_SIZE_LARGE;
    private int mResizeHeight = REFERENCE_SIZE_LARGE;
    private float mMinSector = 1.5f;
    private float mMaxSector = 1.5f;
    private float mResizeFactor = 1.0f;

    private VfxHistogramGenerateFilter mHistGenerateFilter = new VfxHistogramGenerateFilter();
    private VfxSprite mBuffer = new VfxSprite();
    private VfxFilter mFilter = new VfxFilter();
    private VfxSprite mLutBuffer = new VfxSprite();
    private VfxEqualizationFilter mEqFilter = new VfxEqualizationFilter();

    private boolean mIsNativeSupport = false;

    private ByteBuffer redHistBuffer;
    private ByteBuffer greenHistBuffer;
    private ByteBuffer blueHistBuffer;
    private ByteBuffer lutBuffer;

    private VfxSprite mHistBuffer = new VfxSprite();

    public VfxAutoColorBalanceFilterGPU() {
        this(1.0f);
    }

    public VfxAutoColorBalanceFilterGPU(float factor) {
        this.mFilterName = "AutoColorBalanceFilterGPU";
        this.mResizeFactor = factor;
    }

    @Override
    public void create(VfxContext vfxContext) {
        this.mVfxContext = vfxContext;
        super.create(this.mVfxContext);
        mHistGenerateFilter.create(this.mVfxContext);
        mFilter.create(this.mVfxContext);
        mEqFilter.create(this.mVfxContext);
    }

    /**
     * dm is the smaller of two ratios: longer side to 512 and shorter side to 256. For a 4000x3000
     * source, dm = min(7.8125, 11.72) = 7.8125, which gives 512x384 at factor 1. Each side is
     * floored at 5, and a larger factor gives a smaller buffer.
     */
    private void onInitSizeFactor(VfxSprite src) {
        float dm = Math.min(Math.max(src.getWidth(), src.getHeight()) / (float) REFERENCE_SIZE_LARGE,
                Math.min(src.getWidth(), src.getHeight()) / (float) REFERENCE_SIZE_SMALL);
        mResizeWidth = (int) Math.max(5, src.getWidth() / (dm * mResizeFactor));
        mResizeHeight = (int) Math.max(5, src.getHeight() / (dm * mResizeFactor));
    }

    @Override
    public void drawFrame(VfxSprite sprite, Map<Integer, VfxSprite> srcSprites, VfxVBuffer vBuffer, Rect roi) {
        super.drawFrame(sprite, srcSprites, vBuffer, roi);

        final VfxSprite src = srcSprites.get(0);
        onInitSizeFactor(src);
        final VfxSprite dst = sprite;

        // alloc histogram texture memory
        if (!mHistBuffer.isCreated() || mHistBuffer.getWidth() != HIST_WIDTH_SIZE || mHistBuffer.getHeight() != HIST_HEIGHT_SIZE) {
            mHistBuffer.release();
            mHistBuffer.create(mVfxContext, HIST_WIDTH_SIZE, HIST_HEIGHT_SIZE);
        }

        // resize
        if (!mBuffer.isCreated() || mBuffer.getWidth() != mResizeWidth || mBuffer.getHeight() != mResizeHeight) {
            mBuffer.release();
            mBuffer.create(mVfxContext, mResizeWidth, mResizeHeight);
        }

        // lut
        if (!mLutBuffer.isCreated() || mLutBuffer.getWidth() != HIST_WIDTH_SIZE || mLutBuffer.getHeight() != 1) {
            mLutBuffer.release();
            mLutBuffer.create(mVfxContext, HIST_WIDTH_SIZE, 1);
        }

        mFilter.drawFrame(mBuffer, src, mBuffer.getRoi());

        if (redHistBuffer == null || greenHistBuffer == null || blueHistBuffer == null || lutBuffer == null) {
            // Each buffer holds 3072 bytes, matching the 256x3 histogram sprite at 4 bytes per
            // pixel.
            redHistBuffer = ByteBuffer.allocateDirect(HIST_WIDTH_SIZE * 12);
            greenHistBuffer = ByteBuffer.allocateDirect(HIST_WIDTH_SIZE * 12);
            blueHistBuffer = ByteBuffer.allocateDirect(HIST_WIDTH_SIZE * 12);

            lutBuffer = ByteBuffer.allocateDirect(HIST_WIDTH_SIZE * 4);
        }

        // All three channels share mHistBuffer, so each read must finish before the next channel's
        // draw overwrites it.
        mHistGenerateFilter.setHistType(VfxHistogramGenerateFilter.HIST_TYPE.RED);
        mHistGenerateFilter.drawFrame(mHistBuffer, mBuffer, mHistBuffer.getRoi());
        mHistBuffer.readData(redHistBuffer);
        mHistGenerateFilter.setHistType(VfxHistogramGenerateFilter.HIST_TYPE.GREEN);
        mHistGenerateFilter.drawFrame(mHistBuffer, mBuffer, mHistBuffer.getRoi());
        mHistBuffer.readData(greenHistBuffer);
        mHistGenerateFilter.setHistType(VfxHistogramGenerateFilter.HIST_TYPE.BLUE);
        mHistGenerateFilter.drawFrame(mHistBuffer, mBuffer, mHistBuffer.getRoi());
        mHistBuffer.readData(blueHistBuffer);

        if (mIsNativeSupport) {
            // In this branch the LUT is not recomputed, so lutBuffer keeps its previous contents.
            Log.e("Vfx", "VFX-lite does not supports native filters.");
        } else {
            getAutoColorBalanceLUT(lutBuffer.array(), redHistBuffer.array(), greenHistBuffer.array(),
                    blueHistBuffer.array(), mMinSector, mMaxSector);
        }

        mLutBuffer.updateData(ByteBuffer.wrap(lutBuffer.array()));
        mEqFilter.setLutTexture(mLutBuffer);
        mEqFilter.drawFrame(dst, src, roi);
    }

    @Override
    public void prepareRelease() {
        super.prepareRelease();
        mHistGenerateFilter.prepareRelease();
        mFilter.prepareRelease();
        mEqFilter.prepareRelease();
    }

    /**
     * release also frees the three sprites this class owns, which prepareRelease does not touch.
     */
    @Override
    public void release() {
        super.release();
        mHistGenerateFilter.release();
        mFilter.release();
        mLutBuffer.release();
        mEqFilter.release();
        mBuffer.release();
        mHistBuffer.release();
    }

    public void setHistScale(int scale) {
        mHistGenerateFilter.setSamplingFactor(scale);
    }

    public void getAutoColorBalanceLUT(byte[] outLUT, byte[] red, byte[] Green, byte[] blue, float minSector, float maxSector) {
        int i, k;
        int minPos, maxPos;
        final int[] cumHistLUT = new int[768];
        int widthStep = 256;
        int lutStep = 4;

        // Each channel is read from byte 1024 onward with a stride of 4: offset 0 for red, 1 for
        // green and 2 for blue. cumHistLUT interleaves the running totals, so entry i*3+k is the
        // cumulative count of channel k through bin i.
        int gTmp = Green[1025] & 0xff;
        int bTmp = blue[1026] & 0xff;
        int rTmp = red[1024] & 0xff;
        cumHistLUT[0] = rTmp;
        cumHistLUT[1] = gTmp;
        cumHistLUT[2] = bTmp;
        for (i = 1; i < widthStep; i++) {
            rTmp = (red[1024 + (i << 2)] & 0xff);
            cumHistLUT[i * 3] = cumHistLUT[(i * 3) - 3] + rTmp;

            gTmp = (Green[(i << 2) + 1025] & 0xff);
            cumHistLUT[i * 3 + 1] = cumHistLUT[(i * 3) - 2] + gTmp;

            bTmp = (blue[(i << 2) + 1026] & 0xff);
            cumHistLUT[i * 3 + 2] = cumHistLUT[(i * 3) - 1] + bTmp;
        }
        for (k = 0; k < 3; k++) {
            // Entry 765+k is bin 255, the channel's total. Sectors are percentages. With sector
            // 1.5 and a total of 1000, minTh = 15 and maxTh = 985.
            int total = cumHistLUT[765 + k];
            int minTh = (int) (total * (minSector / 100));
            int maxTh = (int) (total * (1 - maxSector / 100));

            int histStep = 3;

            // search minimum point in current lut
            for (i = 0; i < widthStep; i++) {
                int val = cumHistLUT[i * histStep + k];
                if (val > minTh) {
                    break;
                }
            }
            // minPos is the first bin whose cumulative count exceeds minTh. For an empty histogram
            // no bin qualifies, minPos becomes 256, and only bin 255 ends up at 255.
            minPos = i;

            // search maximum point in current lut
            for (i = widthStep - 1; i > minPos; i--) {
                int val = cumHistLUT[i * histStep + k];
                if (val <= maxTh) {
                    break;
                }
            }
            maxPos = i;

            // The bin where the downward search stops still lies below the upper cut, so the
            // ramp's end moves one bin past it.
            if (maxPos < widthStep - 1) {
                maxPos += 1;
            }

            // make new lut
            for (i = 0; i < minPos; i++) {
                outLUT[i * lutStep + k] = 0;
            }

            // make new lut
            for (i = minPos; i < maxPos; i++) {
                // The ramp runs only while minPos < maxPos, so its divisor is never zero. With
                // minPos 10 and maxPos 200, bin 105 maps to 95*255/190 + 0.5 = 128.
                int tmp = (i - minPos) * 255;
                outLUT[i * lutStep + k] = (byte) (((float) tmp / (maxPos - minPos)) + 0.5f);
            }

            // make new lut
            for (i = maxPos; i < widthStep; i++) {
                // Byte k of each 4-byte entry is written, and the fourth byte is left untouched.
                outLUT[i * lutStep + k] = (byte) 255;
            }
        }
    }

    public boolean isNativeSupport() {
        return mIsNativeSupport;
    }

    public void setIsNativeSupport(boolean isNativeSupport) {
        this.mIsNativeSupport = isNativeSupport;
    }

    /**
     * The value is clamped to 0..10 percent; the 1.5 default is set on the field and does not pass
     * through this setter.
     */
    public void setMaxSector(float maxSector) {
        if (maxSector > 10) {
            maxSector = 10;
        } else if (maxSector < 0) {
            maxSector = 0;
        }
        this.mMaxSector = maxSector;
    }

    public void setMinSector(float minSector) {
        if (minSector > 10) {
            minSector = 10;
        } else if (minSector < 0) {
            minSector = 0;
        }
        this.mMinSector = minSector;
    }
}
