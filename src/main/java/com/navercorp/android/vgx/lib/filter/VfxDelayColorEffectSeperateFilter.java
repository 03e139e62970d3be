/*
 * Produces a delayed color-separation look. Each frame is run through a LUT, and downscaled copies
 * are stored in two ring buffers. Until the first ring has filled, the separation filter gets the
 * current frame as its delay image. After that, drawFrame reads the oldest slots of both rings
 * into full-size sprites before overwriting them with the current frame. VfxDelayedSeperateFilter
 * then combines the current frame with those two older frames using the chosen effect type. Ring
 * lengths come from setDelayTime, and create must run before drawFrame so the sprites exist.
 */
package com.navercorp.android.vgx.lib.filter;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.navercorp.android.vgx.lib.VgxSprite;
import com.navercorp.android.vgx.lib.resource.manager.VgxResourceManager;

import java.util.Map;

public class VfxDelayColorEffectSeperateFilter extends VgxFilter {
    private static int defaultDelay = 10;
    /**
     * Fixes each ring's capacity at 10, so delaySprites holds 20 slots and larger delays are
     * clamped to it.
     */
    private static int maxDelay = 10;
    private static float defaultScale = 2.0f;

    private VgxSprite[] frameSprites;
    /**
     * Slots 0 to maxDelay-1 form the ring indexed by frameIndex; slots from maxDelay form the
     * shorter ring indexed by maxDelay + loopIndex.
     */
    private VgxSprite[] delaySprites;

    private float scale;
    private int delayFrames;
    private int loopLength;

    private int frameIndex = 0;
    private int loopIndex = 0;
    /**
     * False while the rings are still filling after create; once true, stored frames are read back
     * as delay images.
     */
    private boolean delayFilling = true;

    private LookupFilter2 lutFilter;
    private VfxDelayedSeperateFilter delayFilter;
    private VgxFilter colorFilter;

    private VfxDelayedSeperateFilter.MOVIE_EFFECT_TYPE effectType = VfxDelayedSeperateFilter.MOVIE_EFFECT_TYPE.YELLOW_BLUE;

    public VfxDelayColorEffectSeperateFilter() {
        this(defaultDelay, defaultScale);
    }

    public VfxDelayColorEffectSeperateFilter(int delay, float scale) {
        this.filterName = "DelayedColorEffectFilter";
        // The constructor selects CYAN_RED, replacing the YELLOW_BLUE field default.
        setActiveDelay(VfxDelayedSeperateFilter.MOVIE_EFFECT_TYPE.CYAN_RED);
        setDelayTime(delay);
        this.scale = scale;

        lutFilter = new LookupFilter2();
        lutFilter.setIntensity(1.0f);
        delayFilter = new VfxDelayedSeperateFilter();
        colorFilter = new VgxFilter();

        this.frameSprites = new VgxSprite[3];
        for (int i = 0; i < frameSprites.length; i++) {
            frameSprites[i] = new VgxSprite();
        }

        this.delaySprites = new VgxSprite[maxDelay * 2];
        for (int i = 0; i < delaySprites.length; i++) {
            delaySprites[i] = new VgxSprite();
        }
    }

    @Override
    public void create(VgxResourceManager resourceManager) {
        this.resourceManager = resourceManager;
        lutFilter.create(this.resourceManager);
        delayFilter.create(this.resourceManager);
        colorFilter.create(this.resourceManager);

        // 크기는 drawFrame 에서 입력 이미지에 맞게 다시 생성됨
        for (int i = 0; i < frameSprites.length; i++) {
            frameSprites[i].create(this.resourceManager, 1, 1);
        }
        for (int i = 0; i < delaySprites.length; i++) {
            delaySprites[i].create(this.resourceManager, 1, 1);
        }

        // Each create returns the filter to the warm-up phase, in which the current frame serves
        // as both delay images.
        delayFilling = false;
    }

    @Override
    public void drawFrame(VgxSprite targetSprite, Map<Integer, VgxSprite> sources, Rect rect) {
        VgxSprite srcSprite = sources.get(0);
        // Delay slots are stored at the source size divided by scale: a 1280x720 source with scale
        // 2 gives 640x360 slots.
        int w2 = (int) (srcSprite.getWidth() / scale);
        int h2 = (int) (srcSprite.getHeight() / scale);

        for (int i = 0; i < frameSprites.length; i++) {
            if ((frameSprites[i].getWidth() != srcSprite.getWidth()) || (frameSprites[i].getHeight() != srcSprite.getHeight())) {
                frameSprites[i].release();
                frameSprites[i].create(resourceManager, srcSprite.getWidth(), srcSprite.getHeight());
            }
        }

        for (int i = 0; i < delaySprites.length; i++) {
            if ((delaySprites[i].getWidth() != w2) || (delaySprites[i].getHeight() != h2)) {
                delaySprites[i].release();
                delaySprites[i].create(resourceManager, w2, h2);
            }
        }

        // frameSprites[0] holds this frame after the LUT; both the rings and the final pass use
        // it, never the raw source.
        lutFilter.drawFrame(frameSprites[0], srcSprite, frameSprites[0].getRoi());

        // Old slot contents must be copied out before the current frame overwrites them; swapping
        // these steps would return the current frame as its own delay.
        if (delayFilling) {
            // 출력 버퍼 -> 프레임 버퍼로 이동
            colorFilter.drawFrame(frameSprites[1], delaySprites[frameIndex], srcSprite.getRoi());
            colorFilter.drawFrame(frameSprites[2], delaySprites[maxDelay + loopIndex], srcSprite.getRoi());

            // 프레임 버퍼에서 딜레이 적용, 출력 -> 출력 버퍼로 이동
            delayFilter.setDelayFrame(frameSprites[1], frameSprites[2]);
            colorFilter.drawFrame(delaySprites[frameIndex], frameSprites[0], delaySprites[frameIndex].getRoi());
            colorFilter.drawFrame(delaySprites[maxDelay + loopIndex], frameSprites[0], delaySprites[maxDelay + loopIndex].getRoi());
        } else {
            colorFilter.drawFrame(delaySprites[frameIndex], frameSprites[0], delaySprites[frameIndex].getRoi());
            colorFilter.drawFrame(delaySprites[maxDelay + loopIndex], frameSprites[0], delaySprites[maxDelay + loopIndex].getRoi());
            // During warm-up the separation filter gets the current frame for both delay samplers,
            // so no stale slot is shown.
            delayFilter.setDelayFrame(frameSprites[0]);
        }

        delayFilter.setActiveDelay(this.effectType);
        delayFilter.drawFrame(targetSprite, frameSprites[0], rect);

        // 프레임 버퍼 관리
        loopIndex = (loopIndex + 1) % this.loopLength;
        frameIndex++;
        // A full pass of the first ring ends warm-up for good; only create sets it back.
        if (frameIndex >= this.delayFrames) {
            frameIndex = 0;
            delayFilling = true;
        }
    }

    @Override
    public void release() {
        super.release();
        lutFilter.release();
        for (int i = 0; i < frameSprites.length; i++) {
            frameSprites[i].release();
        }
        for (int i = 0; i < delaySprites.length; i++) {
            delaySprites[i].release();
        }
        delayFilter.release();
        colorFilter.release();
    }

    public void setActiveDelay(VfxDelayedSeperateFilter.MOVIE_EFFECT_TYPE mode) {
        effectType = mode;
    }

    public void setDelayTime(int frames) {
        // Clamps to maxDelay (15 becomes 10); loopLength is 2 shorter but at least 1, so delay 2
        // or less gives a second ring of one slot.
        delayFrames = frames > maxDelay ? maxDelay : frames;
        loopLength = Math.max(delayFrames - 2, 1);
    }

    public void setLutAsset(String assetName) {
        lutFilter.setLutAsset(assetName);
    }

    public void setLutBitmap(Bitmap bitmap) {
        lutFilter.setLutBitmap(bitmap, false);
    }

    public void setLutFile(String filePath) {
        lutFilter.setLutFile(filePath);
    }
}
