package com.navercorp.android.vfx.lib.filter;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.resource.VfxVBuffer;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;
import com.navercorp.android.vfx.lib.sprite.VfxSpriteBatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 멀티플 스티커 필터
 * 스티커가 여러개이지만, 단 하나의 Sprite 에 그려진다.
 */
public class VfxMultipleStickerFilter extends VfxBaseFilter {

    /**
     * 스티커 스프라이트 시트 이미지가 있는 Sprite Index
     */
    private final int STICKER_SPRITE_SHEET_INDEX = 0;

    /**
     * 그려준 필터
     */
    private VfxFilter mFilter;

    /**
     * 그려줄 스티커 정보들
     * 캔버스 비율에 상관없이 0~1 사이의 값으로 영역을 들고 있어야 한다.
     */
    public List<StickerRegion> mStickerRegions;

    /**
     * sprite sheet 행 갯수
     */
    private int mRows = -1;

    /**
     * sprite sheet 열 갯수
     */
    private int mCols = -1;

    /**
     * Stickers are drawn over the base image with one sprite sheet, so every sticker must sit on
     * the grid set by a sprite sheet setter.
     */
    public VfxMultipleStickerFilter() {
        mFilterName = "MultipleSticker";
        mFilter = new VfxFilter();

        mStickerRegions = new ArrayList<>();
    }

    @Override
    public void create(VfxContext vfxContext) {
        super.create(vfxContext);

        // The base filter is owned here and follows this filter's create, prepareRelease and
        // release.
        mFilter.create(mVfxContext);
    }

    @Override
    public void drawFrame(VfxSprite screen, Map<Integer, VfxSprite> imageList, VfxVBuffer vbo, Rect roi) {
        super.drawFrame(screen, imageList, vbo, roi);

        // 베이스 그릴 필터
        mFilter.drawFrame(screen, imageList, roi);

        // 스프라이트 배치처리
        VfxSpriteBatcher spriteBatcher = new VfxSpriteBatcher();

        // The base image is drawn first and the stickers are drawn over it. Every sticker in the
        // batch takes its texture from the sheet at STICKER_SPRITE_SHEET_INDEX.
        spriteBatcher.beginBatch(screen, getImage(STICKER_SPRITE_SHEET_INDEX), roi);

        for (int i = 0; i < mStickerRegions.size(); i++) {
            StickerRegion stickerRegion = mStickerRegions.get(i);
            // mRows and mCols stay -1 until a sprite sheet setter runs, so set a sheet before
            // drawing.
            RectF uv = spriteBatcher.getTextureUVSubRegion(mRows, mCols, stickerRegion.getSubTextureRowIdx(), stickerRegion.getSubTextureColIdx());
            spriteBatcher.drawSprite(stickerRegion.getRegion(), stickerRegion.getRotationDegree(), false, uv, true);
        }

        // Nothing reaches the screen until the batch is ended.
        spriteBatcher.endBatch(mVfxContext, true);
    }

    @Override
    public void prepareRelease() {
        super.prepareRelease();
        mFilter.prepareRelease();
    }

    @Override
    public void release() {
        super.release();
        mFilter.release();
    }

    /**
     * Sticker Sprite sheet 를 설정해준다. (파일)
     * row 즉, 행은 세로개수를
     * col, 열은 가로개수를 나태낸다.
     * @param spriteSheet
     * @param mRows
     * @param mCols
     */
    public void setStickerSpriteSheetFile(String spriteSheet, int mRows, int mCols) {
        // The grid size is stored before the image so the indexes and the sheet always come from
        // the same call.
        this.mRows = mRows;
        this.mCols = mCols;
        setImageFile(STICKER_SPRITE_SHEET_INDEX, spriteSheet);
    }

    /**
     * Sticker Sprite sheet 를 설정해준다. (asset)
     * row 즉, 행은 세로개수를
     * col, 열은 가로개수를 나태낸다.
     * @param spriteSheet
     * @param mRows
     * @param mCols
     */
    public void setStickerSpriteSheetAsset(String spriteSheet, int mRows, int mCols) {
        this.mRows = mRows;
        this.mCols = mCols;
        setImageAsset(STICKER_SPRITE_SHEET_INDEX, spriteSheet);
    }

    /**
     * Sticker Sprite sheet 를 설정해준다. (비트맵)
     * row 즉, 행은 세로개수를
     * col, 열은 가로개수를 나태낸다.
     * @param spriteSheet
     * @param mRows
     * @param mCols
     */
    public void setStickerSpriteSheetBitmap(Bitmap spriteSheet, int mRows, int mCols, boolean recycle) {
        this.mRows = mRows;
        this.mCols = mCols;
        setImageBitmap(STICKER_SPRITE_SHEET_INDEX, spriteSheet, recycle);
    }

    /**
     * 스티커들의 스프라이트 션이미지값(인덱스)를 랜덤으로 변경해준다.
     */
    public void sparselyRandomizeStickerIndexes(int randCountVal) {
        // 멤버 변수로 들고있는 카운트 값이 아닌 랜덤으로 돌려줄 갯수를 받아준다.

        // 카운트 갯수가 비어 있으면 다시 채워준다.
        List<Integer> randomNumbers = new ArrayList<>();
        int idx = 0;
        for (StickerRegion stickerRegion : mStickerRegions) {

            // When the pool is empty it is refilled with 0..randCountVal-1. Every value is used
            // once before any value repeats. randCountVal must be at least 1, or the pool stays
            // empty.
            if (randomNumbers.isEmpty()) {
                for (int i = 0; i < randCountVal; i++) {
                    randomNumbers.add(i);
                }
            }

            // The chosen value is removed from the pool, so it cannot be drawn again until the
            // pool is refilled.
            int randIdx = (int)Math.round(Math.random() * (randomNumbers.size() - 1)); // 랜덤 인덱스
            int randNumber = randomNumbers.remove(randIdx);
            // Values run row by row and give 1-based indexes. For example, with mCols = 4 the
            // value 6 gives row 2, column 3. mCols must already be set to a positive value.
            int subTextureRowIdx = (randNumber / mCols) + 1;
            int subTextureColIdx = (randNumber % mCols) + 1;
            Log.i("현재거 변경", idx + " " + subTextureRowIdx + " " + subTextureColIdx);
            stickerRegion.setSubTextureIdx(subTextureRowIdx, subTextureColIdx);
            idx++;
        }
    }

    public List<StickerRegion> getStickerRegionList() {
        // This returns the live list, so outside changes show up in the next frame.
        return mStickerRegions;
    }

    public void setStickerRegionList(List<StickerRegion> stickerRegionList) {
        // The list is kept as given, by reference, not copied.
        this.mStickerRegions = stickerRegionList;
    }

    public static class StickerRegion {

        /**
         * 그려질 영역 0~1 사이의 값이다.
         */
        private RectF mRegion;

        /**
         * 회전 각도
         */
        private float mRotationDegree;

        /**
         * 텍스쳐 row 값
         */
        private int mSubTextureRowIdx;

        /**
         * 텍스쳐 col 값
         */
        private int mSubTextureColIdx;

        private float mScale = 1.0f;

        public StickerRegion(RectF region, float rotationDegree,
                             int subTextureRowIdx, int subTextureColIdx) {
            this(region, rotationDegree, subTextureRowIdx, subTextureColIdx, 1f);
        }

        public StickerRegion(RectF region, float rotationDegree,
                             int subTextureRowIdx, int subTextureColIdx, float scale) {
            this.mRegion = region;
            this.mRotationDegree = rotationDegree;
            this.mSubTextureRowIdx = subTextureRowIdx;
            this.mSubTextureColIdx = subTextureColIdx;
            this.mScale = scale;
        }

        /**
         * The region is scaled around its center and a new RectF is returned. For example, (0.2,
         * 0.2, 0.4, 0.6) at scale 0.5 has center (0.3, 0.4) and becomes (0.25, 0.3, 0.35, 0.5).
         */
        public RectF getRegion() {
            float centerX = mRegion.centerX();
            float centerY = mRegion.centerY();
            float widthScaleValue = mRegion.width() * mScale / 2f;
            float heightScaleValue = mRegion.height() * mScale / 2f;

            return new RectF(
                    centerX - widthScaleValue, centerY - heightScaleValue, centerX + widthScaleValue, centerY + heightScaleValue);
        }

        public float getRotationDegree() {
            return mRotationDegree;
        }

        public float getScale() {
            return mScale;
        }

        public int getSubTextureColIdx() {
            return mSubTextureColIdx;
        }

        public int getSubTextureRowIdx() {
            return mSubTextureRowIdx;
        }

        public void setRegion(RectF region) {
            this.mRegion = region;
        }

        public void setRotationDegree(float rotationDegree) {
            this.mRotationDegree = rotationDegree;
        }

        public void setScale(float scale) {
            this.mScale = scale;
        }

        public void setSubTextureIdx(int subTextureRowIdx, int subTextureColIdx) {
            this.mSubTextureRowIdx = subTextureRowIdx;
            this.mSubTextureColIdx = subTextureColIdx;
        }
    }
}
