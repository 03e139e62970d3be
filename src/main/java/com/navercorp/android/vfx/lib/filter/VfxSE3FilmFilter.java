/*
 * Applies a film look to a frame. It runs the frame through a LUT, then screen-blends a light-leak
 * image picked by the nearest standard aspect ratio, then a grain image and a dust image, then
 * multiply-blends a vignette. Each pass ping-pongs between two scratch sprites that are kept at
 * the input's size. When a stamp string and a character sprite sheet are both set, it also builds
 * a stamp image from sheet cells and screen-blends it, rotated, near the bottom-right corner.
 * Setters only store paths, intensities or the string and raise invalidate flags, which drawFrame
 * consumes on the next frame. create must run before drawFrame.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.VfxLutType;
import com.navercorp.android.vfx.lib.resource.VfxVBuffer;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;
import com.navercorp.android.vfx.lib.sprite.VfxSpriteBatcher;

import java.util.HashMap;
import java.util.Map;

/**
 * @brief This class is for "SE3 Film" filter
 *
 */
public class VfxSE3FilmFilter extends VfxBaseFilter {

    /**
     * findClosestRatio returns one of these exact fields, or a literal 1.0f equal to RATIO_1_1, so
     * the == comparisons in drawFrame match bit for bit.
     */
    private final float RATIO_16_9 = 16.0f / 9.0f;
    private final float RATIO_3_2 = 3.0f / 2.0f;
    private final float RATIO_4_3 = 4.0f / 3.0f;
    private final float RATIO_1_1 = 1.0f;

    private final float RATIO_9_16 = 9.0f / 16.0f;
    private final float RATIO_2_3 = 2.0f / 3.0f;
    private final float RATIO_3_4 = 3.0f / 4.0f;

    /**
     * Ratio the current light leak was chosen for. create sets it to -1, which findClosestRatio
     * never returns, so the first frame always picks a light-leak image.
     */
    private float mInputRatio;
    private String mLightLeakRelativePath_16_9;
    private String mLightLeakRelativePath_3_2;
    private String mLightLeakRelativePath_4_3;
    private String mLightLeakRelativePath_1_1;

    private String mLightLeakRelativePath_9_16;
    private String mLightLeakRelativePath_2_3;
    private String mLightLeakRelativePath_3_4;
    /**
     * Path last given to the light-leak filter, used to skip reloading the same image. release
     * resets it to null, so the next pick loads again.
     */
    private String mPrevLightLeakRelativePath;
    /**
     * Slot in the base filter's image list that holds the stamp sprite sheet; the setImage* calls
     * and getImage both use it.
     */
    private final int STAMP_SPRITE_SHEET_IMAGE_INDEX = 0;

    private VfxMultiLutFilter mLutFilter;
    private VfxScreenBlendFilter mLightLeakBlendFilter;

    private VfxScreenBlendFilter mGrainBlendFilter;
    private VfxScreenBlendFilter mDustBlendFilter;
    private VfxMultiplyBlendFilter mVignettBlendFilter;

    private VfxScreenBlendFilter mStampScreenBlendFilter;
    private VfxSprite mStampImage;

    private VfxFilter mFilter;
    private String mStampString;
    /**
     * Two scratch sprites that drawFrame alternates as source and target for the blend chain and
     * the stamp layer.
     */
    private VfxSprite[] mBuffers;

    /**
     * Sheet grid size from the last setStampSpriteSheet* call. Stamp building divides the sheet
     * size by these values, so they must be nonzero once a sheet and a string are both set.
     */
    private int mSpriteSheetRows;
    private int mSpriteSheetCols;
    /**
     * Set by setLightLeakBlendAsset so the next frame picks a path again even when the ratio is
     * unchanged.
     */
    private boolean mInvalidateLightLeak;
    private VfxLutType mLutType;

    /**
     * Set when the string or sheet changes, and true from construction, so the next frame that has
     * both rebuilds mStampImage.
     */
    private boolean mInvalidateString;
    /**
     * Maps each sheet character to a 1-based (column, row) pair; filled in row-major order by the
     * setStampSpriteSheet* methods.
     */
    private Map<Character, Pair<Integer, Integer>> mStampSpriteSheetCharacters;

    /**
     * @brief Constructor
     */
    public VfxSE3FilmFilter() {
        super();

        mLutFilter = null;
        mLightLeakBlendFilter = null;

        mGrainBlendFilter = null;
        mDustBlendFilter = null;
        mVignettBlendFilter = null;
        mStampScreenBlendFilter = null;
        mStampImage = null;

        mFilter = null;
        mBuffers = null;

        mInvalidateLightLeak = false;
        mLutType = VfxLutType.LUT_16_256;

        mFilterName = "SE3 Film";

        // LUT defaults to the 16x256 layout and index (0, 0), matching the one-argument
        // setLutAsset.
        mLutFilter = new VfxMultiLutFilter();
        mLutFilter.setLutIndex(0, 0);
        mLightLeakBlendFilter = new VfxScreenBlendFilter(1.0f); // Full intensity

        mGrainBlendFilter = new VfxScreenBlendFilter(0.3f);
        mDustBlendFilter = new VfxScreenBlendFilter(0.3f);
        mVignettBlendFilter = new VfxMultiplyBlendFilter(0.5f);
        mStampScreenBlendFilter = new VfxScreenBlendFilter(1.0f);

        // Two sprites are enough because each pass reads one buffer and writes the other.
        mBuffers = new VfxSprite[2];
        for (int i = 0; i < mBuffers.length; ++i)
            mBuffers[i] = new VfxSprite();
        mFilter = new VfxFilter();
        mStampImage = new VfxSprite();
        mInvalidateString = true;

        mStampSpriteSheetCharacters = new HashMap<>();
    }

    /**
     * @brief Create the filter
     * @param vfxContext Vfx context to use
     */
    @Override
    public void create(VfxContext vfxContext) {
        super.create(vfxContext);

        mLutFilter.create(vfxContext);
        mLightLeakBlendFilter.create(vfxContext);

        mGrainBlendFilter.create(vfxContext);
        mDustBlendFilter.create(vfxContext);
        mVignettBlendFilter.create(vfxContext);
        mStampScreenBlendFilter.create(vfxContext);
        mFilter.create(vfxContext);

        // Sentinel so the first drawFrame always takes the light-leak selection branch.
        mInputRatio = -1.0f;
    }

    /**
     * @brief Draw the filter
     * @param out  Output image buffer
     * @param src Map containing images
     * @param vertexBuffer Vertex buffer to use
     * @param mvpMatrix Region to draw
     */
    @Override
    public void drawFrame(VfxSprite out, Map<Integer, VfxSprite> src, VfxVBuffer vertexBuffer, Rect mvpMatrix) {
        super.drawFrame(out, src, vertexBuffer, mvpMatrix);

        // The input is the sprite under key 0; its size drives buffer allocation, ratio choice and
        // stamp placement.
        VfxSprite inTex0 = src.get(0);

        for (int i = 0; i < mBuffers.length; ++i) {
            // Buffers are reallocated only when missing or when the input size differs, so
            // same-sized frames reuse the GPU memory.
            if (!mBuffers[i].isCreated() || (mBuffers[i].getWidth() != inTex0.getWidth()) || (mBuffers[i].getHeight() != inTex0.getHeight())) {
                mBuffers[i].release();
                mBuffers[i].create(mVfxContext, inTex0.getWidth(), inTex0.getHeight());
            }
        }

        float curRatio = findClosestRatio(inTex0.getWidth(), inTex0.getHeight());
        // Runs only on a ratio change or after new paths are set, so the asset is not reloaded
        // every frame.
        if (curRatio != mInputRatio || mInvalidateLightLeak) {
            String lightLeakPath = "";
            if (curRatio == RATIO_16_9) {
                lightLeakPath = mLightLeakRelativePath_16_9;
            } else if (curRatio == RATIO_4_3) {
                lightLeakPath = mLightLeakRelativePath_4_3;
            } else if (curRatio == RATIO_3_2) {
                lightLeakPath = mLightLeakRelativePath_3_2;
            } else if (curRatio == RATIO_1_1) {
                lightLeakPath = mLightLeakRelativePath_1_1;
            } else if (curRatio == RATIO_2_3) {
                lightLeakPath = mLightLeakRelativePath_2_3;
            } else if (curRatio == RATIO_3_4) {
                lightLeakPath = mLightLeakRelativePath_3_4;
            } else if (curRatio == RATIO_9_16) {
                lightLeakPath = mLightLeakRelativePath_9_16;
            } else {
                // lightLeakPath stays empty here, so the warning below also fires and the previous
                // image stays bound.
                Log.w("Vfx", "Invalid input ratio (" + curRatio + ").");
            }

            if (!TextUtils.isEmpty(lightLeakPath)) {
                // Compares String references, not contents; the same field object picked twice
                // skips the reload.
                if (mPrevLightLeakRelativePath != lightLeakPath) { // for sync with prev
                    mLightLeakBlendFilter.setBlendImageAssetGL(lightLeakPath);
                    mPrevLightLeakRelativePath = lightLeakPath;
                }
            } else {
                Log.w("Vfx", "Invalid image path for light-leak: " + lightLeakPath);
            }

            // Recorded even when no valid path was found, so a bad ratio or empty path is not
            // retried until the ratio changes or new paths are set.
            mInputRatio = curRatio;
            mInvalidateLightLeak = false;
        }

        // The chain runs input to B0 (LUT), B0 to B1 (light leak), B1 to B0 (grain), B0 to B1
        // (dust), then B1 to B0 (vignette), leaving the film result in mBuffers[0].
        mLutFilter.drawFrame(mBuffers[0], inTex0, mvpMatrix);
        mLightLeakBlendFilter.drawFrame(mBuffers[1], mBuffers[0], mvpMatrix);

        mGrainBlendFilter.drawFrame(mBuffers[0], mBuffers[1], mvpMatrix);
        mDustBlendFilter.drawFrame(mBuffers[1], mBuffers[0], mvpMatrix);
        mVignettBlendFilter.drawFrame(mBuffers[0], mBuffers[1], mvpMatrix);

        VfxSprite spriteSheet = getImage(STAMP_SPRITE_SHEET_IMAGE_INDEX);
        // The stamp is rebuilt only when needed and only once the string exists and the sheet
        // texture is loaded; until then the last built stamp, if any, is reused.
        if ((!mStampImage.isCreated() || mInvalidateString) && mStampString != null && spriteSheet != null && spriteSheet.isCreated()) {
            // Cell size is the sheet size divided by the grid. For example, a 640x128 sheet with
            // 10 columns and 2 rows gives 64x64 cells, and an 8-character string gives a 512x64
            // stamp.
            int charWidth = spriteSheet.getWidth() / mSpriteSheetCols;
            int charHeight = spriteSheet.getHeight() / mSpriteSheetRows;
            int stampWidth = charWidth * mStampString.length();
            int stampHeight = charHeight;

            mStampImage.release();
            mStampImage.create(mVfxContext, stampWidth, stampHeight);
            // Cleared to transparent so cells skipped for unsupported characters add nothing when
            // screen-blended.
            mStampImage.clear(0.0f, 0.0f, 0.0f, 0.0f);

            VfxSpriteBatcher sb = new VfxSpriteBatcher();
            sb.beginBatch(mStampImage, spriteSheet, mStampImage.getRoi());
            // Advances only for mapped characters, while stampWidth counts every character, so
            // unsupported ones leave transparent space at the right end.
            int offsetX = 0;
            for (int i = 0; i < mStampString.length(); ++i) {
                char curChar = mStampString.charAt(i);
                Pair<Integer, Integer> curCharSpriteSheetIndex = mStampSpriteSheetCharacters.get(curChar);
                if (curCharSpriteSheetIndex != null) {
                    RectF srcDstRectF = new RectF(offsetX, 0, offsetX + charWidth, mStampImage.getHeight());
                    offsetX += charWidth;

                    int row = mSpriteSheetRows;
                    int col = mSpriteSheetCols;
                    // The third argument receives the pair's second value (row + 1) and the fourth
                    // receives the first value (column + 1).
                    int selectedCol = curCharSpriteSheetIndex.second;
                    int selectedRow = curCharSpriteSheetIndex.first;

                    sb.drawSprite(srcDstRectF, false, sb.getTextureUVSubRegion(row, col, selectedCol, selectedRow), true);
                } else {
                    Log.w("Vfx", "Unsupported character (" + curChar + ").");
                }
            }
            sb.endBatch(mVfxContext, true);
            mInvalidateString = false;
        }

        if (mStampImage.isCreated()) {
            // mBuffers[1] is free after the vignette pass wrote to mBuffers[0], so it is reused as
            // a transparent stamp layer.
            mBuffers[1].clear(0.0f, 0.0f, 0.0f, 0.0f);
            RectF rotStampDstRectF = null;
            // Margins are percentages of the input size: portrait uses 8% from the right and 4%
            // from the bottom, landscape 6% and 8%, square 6% and 6%. Portrait and square use a 3%
            // stamp height and landscape uses 2%.
            if (inTex0.getWidth() < inTex0.getHeight()) {
                rotStampDstRectF = getStampRegionRectF(inTex0, mStampImage, 8.0f, 4.0f, 3.0f);
            } else if (inTex0.getWidth() > inTex0.getHeight()) {
                rotStampDstRectF = getStampRegionRectF(inTex0, mStampImage, 6.0f, 8.0f, 2.0f);
            } else {
                rotStampDstRectF = getStampRegionRectF(inTex0, mStampImage, 6.0f, 6.0f, 3.0f);
            }

            VfxSpriteBatcher sb = new VfxSpriteBatcher();

            sb.beginBatch(mBuffers[1], mStampImage, mBuffers[1].getRoi());
            // ROT_270 turns the whole stamp texture, which is why getStampRegionRectF gives a
            // rectangle that is taller than it is wide.
            sb.drawSprite(rotStampDstRectF, 0.0f, false, new RectF(0.0f, 0.0f, 1.0f, 1.0f), true, VfxSpriteBatcher.TextureMatchingType.ROT_270);
            sb.endBatch(mVfxContext, true);

            mStampScreenBlendFilter.setBlendImageSpriteGL(mBuffers[1]);
            // The stamp layer is screen-blended over the film result, so its black or transparent
            // pixels leave the image unchanged.
            mStampScreenBlendFilter.drawFrame(out, mBuffers[0], mvpMatrix);
        } else {
            // With no stamp, mBuffers[0] is copied to out through a plain pass.
            mFilter.drawFrame(out, mBuffers[0], mvpMatrix);
        }
    }

    /**
     * @brief Prepare release
     */
    @Override
    public void prepareRelease() {
        // Child filters are prepared for release along with the base class; sprites are released
        // only in release().
        super.prepareRelease();

        mFilter.prepareRelease();
        mVignettBlendFilter.prepareRelease();
        mDustBlendFilter.prepareRelease();
        mGrainBlendFilter.prepareRelease();

        mLightLeakBlendFilter.prepareRelease();
        mLutFilter.prepareRelease();
        mStampScreenBlendFilter.prepareRelease();
    }

    /**
     * @brief Release the filter
     */
    @Override
    public void release() {
        super.release();

        mStampImage.release();
        mFilter.release();
        for (int i = 0; i < mBuffers.length; ++i)
            mBuffers[i].release();
        mVignettBlendFilter.release();
        mDustBlendFilter.release();
        mGrainBlendFilter.release();
        mLightLeakBlendFilter.release();
        mLutFilter.release();
        mStampScreenBlendFilter.release();

        // Cleared so a later create and draw loads the light-leak image again instead of treating
        // it as loaded.
        mPrevLightLeakRelativePath = null;
    }

    /**
     * @brief Set LUT asset to use
     * @param relativePath Asset path
     */
    public void setLutAsset(String relativePath) {
        // Defaults to the 16x256 LUT layout.
        setLutAsset(relativePath, VfxLutType.LUT_16_256);
    }

    /**
     * @brief Set LUT asset to use
     * @param relativePath Asset path
     * @param lutType Lookup table type
     */
    public void setLutAsset(String relativePath, VfxLutType lutType) {
        mLutType = lutType;
        // Sets image size, color depth and index for the chosen layout before loading; any other
        // type leaves the earlier settings in place.
        if (mLutType == VfxLutType.LUT_16_256) {
            mLutFilter.setSingleLutImageSize(256, 16);
            mLutFilter.setMultipleLutImageSize(256, 16);
            mLutFilter.setColorDepth(16);
            mLutFilter.setLutIndex(0, 0);
        } else if (mLutType == VfxLutType.LUT_512_512) {
            mLutFilter.setSingleLutImageSize(512, 512);
            mLutFilter.setMultipleLutImageSize(512, 512);
            mLutFilter.setColorDepth(64);
            mLutFilter.setLutIndex(0, 0);
        }

        mLutFilter.setLutAsset(relativePath);
    }

    /**
     * @brief Set LUT intensity
     * @param intensity Intensity value
     */
    public void setLutIntensity(float intensity) {
        mLutFilter.setIntensity(intensity);
    }

    /**
     * Uses the same image for all seven ratios.
     */
    public void setLightLeakBlendAsset(String relativePath) {
        setLightLeakBlendAsset(relativePath, relativePath, relativePath, relativePath, relativePath, relativePath, relativePath);
    }

    public void setLightLeakBlendIntensity(float intensity) {
        mLightLeakBlendFilter.setBlendIntensity(intensity);
    }

    public void setGrainBlendImageAsset(String relativePath) {
        mGrainBlendFilter.setBlendImageAsset(relativePath);
    }

    public void setGrainIntensity(float intensity) {
        mGrainBlendFilter.setBlendIntensity(intensity);
    }

    public void setDustBlendAsset(String relativePath) {
        mDustBlendFilter.setBlendImageAsset(relativePath);
    }

    public void setDustBlendIntensity(float intensity) {
        mDustBlendFilter.setBlendIntensity(intensity);
    }

    public void setVignettBlendAsset(String relativePath) {
        mVignettBlendFilter.setBlendImageAsset(relativePath);
    }

    public void setVignettBlendIntensity(float intensity) {
        mVignettBlendFilter.setBlendIntensity(intensity);
    }

    public void setStampIntensity(float intensity) {
        mStampScreenBlendFilter.setBlendIntensity(intensity);
    }

    /**
     * Cells are read row-major, so character k sits at row k / cols and column k % cols. For
     * example, with rows=2, cols=3 and "ABCDE", 'E' (index 4) maps to (2, 2) and 'D' to (1, 2).
     * Extra characters are ignored, missing ones leave cells unmapped, and a repeated character
     * keeps its last cell.
     */
    public void setStampSpriteSheetBitmap(Bitmap srcBitmap, boolean recycle, int rows, int cols, String orderedCharSequence) {
        setImageBitmap(STAMP_SPRITE_SHEET_IMAGE_INDEX, srcBitmap, recycle);
        mSpriteSheetRows = rows;
        mSpriteSheetCols = cols;

        mStampSpriteSheetCharacters.clear();
        for (int r = 0; r < rows; ++r) {
            for (int c = 0; c < cols; ++c) {
                int charIndex = (r * cols) + c;
                if (charIndex < orderedCharSequence.length()) {
                    char charKey = orderedCharSequence.charAt(charIndex);
                    mStampSpriteSheetCharacters.put(charKey, new Pair<>(c + 1, r + 1));
                }
            }
        }

        mInvalidateString = true;
    }

    /**
     * Same grid mapping as the Bitmap version, with the sheet loaded from a file path.
     */
    public void setStampSpriteSheetFile(String path, int rows, int cols, String orderedCharSequence) {
        setImageFile(STAMP_SPRITE_SHEET_IMAGE_INDEX, path);
        mSpriteSheetRows = rows;
        mSpriteSheetCols = cols;

        mStampSpriteSheetCharacters.clear();
        for (int r = 0; r < rows; ++r) {
            for (int c = 0; c < cols; ++c) {
                int charIndex = (r * cols) + c;
                if (charIndex < orderedCharSequence.length()) {
                    char charKey = orderedCharSequence.charAt(charIndex);
                    mStampSpriteSheetCharacters.put(charKey, new Pair<>(c + 1, r + 1));
                }
            }
        }

        mInvalidateString = true;
    }


    /**
     * Same grid mapping as the Bitmap version, with the sheet loaded from an asset path.
     */
    public void setStampSpriteSheetAsset(String relativePath, int rows, int cols, String orderedCharSequence) {
        setImageAsset(STAMP_SPRITE_SHEET_IMAGE_INDEX, relativePath);
        mSpriteSheetRows = rows;
        mSpriteSheetCols = cols;

        mStampSpriteSheetCharacters.clear();
        for (int r = 0; r < rows; ++r) {
            for (int c = 0; c < cols; ++c) {
                int charIndex = (r * cols) + c;
                if (charIndex < orderedCharSequence.length()) {
                    char charKey = orderedCharSequence.charAt(charIndex);
                    mStampSpriteSheetCharacters.put(charKey, new Pair<>(c + 1, r + 1));
                }
            }
        }

        mInvalidateString = true;
    }

    /**
     * @brief Get the position of date stamp
     * @param inTex Input texture
     * @param stampTex Target texture
     * @param xPosPercent Position in X
     * @param yPosPercent Position in Y
     * @param heightPercent Height
     * @return Target rectangle
     */
    private RectF getStampRegionRectF(VfxSprite inTex, VfxSprite stampTex, float xPosPercent, float yPosPercent, float heightPercent) {
        // Right and bottom edges are inset by the given percentages. The scale makes the stamp's
        // short side heightPercent of the input width. Portrait 1000x1500 with a 512x64 stamp
        // gives right 920, bottom 1440 and scale 0.46875, so the rectangle is (890, 1200, 920,
        // 1440): 30 wide and 240 tall because the stamp is rotated.
        float rightPos = inTex.getWidth() * (1.0f - (xPosPercent / 100.0f));
        float bottomPos = inTex.getHeight() * (1.0f - (yPosPercent / 100.0f));
        float stampScaleSize = ((float) inTex.getWidth() / stampTex.getHeight()) * heightPercent / 100.0f;

        float scaledWidth = stampTex.getWidth() * stampScaleSize;
        float scaledHeight = stampTex.getHeight() * stampScaleSize;

        float orgTx0 = rightPos - scaledHeight;
        float orgTx1 = bottomPos - scaledWidth;

        return new RectF(orgTx0, orgTx1, rightPos, bottomPos);
    }

    /**
     * @brief Calculate the most similar ratio
     * @param width Input width
     * @param height Input height
     * @return The most similar ratio
     */
    private float findClosestRatio(float width, float height) {
        // Walks the candidates in ascending distance from 1 and stops at the first one that is
        // farther than the previous one. 1920x1080 (1.78) passes 1, 4/3 and 3/2 and returns 16/9.
        // 1000x750 returns 4/3. Ties go to the farther candidate because the test is strict. 0/0
        // gives NaN, which fails both tests and returns 1.0f.
        float inputRatio = width / height;
        float prevDiff;
        float curDiff;
        if (inputRatio > 1) {
            prevDiff = Math.abs(RATIO_1_1 - inputRatio);
            curDiff = Math.abs(RATIO_4_3 - inputRatio);
            if (prevDiff < curDiff) {
                return RATIO_1_1;
            } else {
                prevDiff = curDiff;
                curDiff = Math.abs(RATIO_3_2 - inputRatio);
                if (prevDiff < curDiff) {
                    return RATIO_4_3;
                } else {
                    prevDiff = curDiff;
                    curDiff = Math.abs(RATIO_16_9 - inputRatio);
                    if (prevDiff < curDiff) {
                        return RATIO_3_2;
                    } else {
                        return RATIO_16_9;
                    }
                }
            }
        } else if (inputRatio < 1) {
            prevDiff = Math.abs(RATIO_1_1 - inputRatio);
            curDiff = Math.abs(RATIO_3_4 - inputRatio);
            if (prevDiff < curDiff) {
                return RATIO_1_1;
            } else {
                prevDiff = curDiff;
                curDiff = Math.abs(RATIO_2_3 - inputRatio);
                if (prevDiff < curDiff) {
                    return RATIO_3_4;
                } else {
                    prevDiff = curDiff;
                    curDiff = Math.abs(RATIO_9_16 - inputRatio);
                    if (prevDiff < curDiff) {
                        return RATIO_2_3;
                    } else {
                        return RATIO_9_16;
                    }
                }
            }
        } else {
            return 1.0f;
        }
    }

    /**
     * The arguments come in the order 16:9, 4:3, 3:2, 1:1, 2:3, 3:4, 9:16, not the field order.
     * The flag makes the next frame pick a path again.
     */
    public void setLightLeakBlendAsset(String relativePath_16_9, String relativePath_4_3, String relativePath_3_2, String relativePath_1_1, String relativePath_2_3, String relativePath_3_4, String relativePath_9_16) {
        mLightLeakRelativePath_16_9 = relativePath_16_9;
        mLightLeakRelativePath_4_3 = relativePath_4_3;
        mLightLeakRelativePath_3_2 = relativePath_3_2;
        mLightLeakRelativePath_1_1 = relativePath_1_1;

        mLightLeakRelativePath_2_3 = relativePath_2_3;
        mLightLeakRelativePath_3_4 = relativePath_3_4;
        mLightLeakRelativePath_9_16 = relativePath_9_16;

        mInvalidateLightLeak = true;
    }

    /**
     * The flag makes the next frame rebuild the stamp image from the new string.
     */
    public void setStampString(String string) {
        mStampString = string;
        mInvalidateString = true;
    }
}
