/*
 * Collects textured quads between beginBatch and endBatch into one interleaved vertex list, then
 * draws them all in a single filter pass. beginBatch checks the sources, picks the smallest source
 * key as the standard source and settles the region of interest. Each drawSprite call turns
 * destination coordinates into clip space and source coordinates into normalized UVs. It reorders
 * the UV corners for the standard source's vtype and the requested matching, then appends two
 * triangles. endBatch packs the list into a VfxVBuffer, draws it into the destination and returns
 * the buffer. Calls must run begin, draw, end; a call out of order logs an error and does nothing.
 */
package com.navercorp.android.vfx.lib.sprite;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.util.Log;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.filter.VfxBaseFilter;
import com.navercorp.android.vfx.lib.filter.VfxFilter;
import com.navercorp.android.vfx.lib.resource.VfxVBuffer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class VfxSpriteBatcher {
    /**
     * Each value other than NORMAL permutes the four UV corners of a quad in transformCoords, so
     * the image is turned or mirrored without moving the destination vertices.
     */
    public enum TextureMatchingType {
        NORMAL,

        // rot
        ROT_90,
        ROT_180,
        ROT_270,

        // flip
        VERTICAL_FLIP,
        HORIZONTAL_FLIP
    }

    private static final String TAG = "Vfx";

    /**
     * The smallest key in mSrcs; only that source's size and vtype drive UV normalization and
     * compensation.
     */
    private int mStdSrcIdx = 0;
    private VfxSprite mDst = null;
    private Map<Integer, VfxSprite> mSrcs = null;
    /**
     * Viewport used to map pixel destination coordinates to clip space; it comes from the argument
     * or, failing that, from the destination sprite.
     */
    private Rect mRoi = null;
    /**
     * Flat list where each vertex is x, y, u, v; every successful drawSprite appends six vertices,
     * so 24 floats.
     */
    private List<Float> mVertices = new LinkedList<>();
    private boolean mIsBegan = false;

    public VfxSpriteBatcher() {
    }

    /**
     * Wraps a single source under key 0, so key 0 becomes the standard source.
     */
    public void beginBatch(final VfxSprite dst, final VfxSprite src, final Rect roi) {
        Map<Integer, VfxSprite> srcs = new HashMap<>();
        srcs.put(0, src);
        beginBatch(dst, srcs, roi);
    }

    /**
     * On any failed check no state changes and the batch stays unbegun, so later drawSprite and
     * endBatch calls only log errors.
     */
    public void beginBatch(final VfxSprite dst, final Map<Integer, VfxSprite> srcs, final Rect roi) {
        if (mIsBegan) {
            Log.e(TAG, "Batch is already began.");
            return;
        }

        if (srcs == null || srcs.size() <= 0) {
            Log.e(TAG, "Invalid batch source.");
            return;
        }

        // Validate source.
        for (VfxSprite src : srcs.values()) {
            if (src == null || !src.isCreated()) {
                Log.e(TAG, "Uncreated batch source. " + src);
                return;
            }
        }

        // Validate destination.
        if (dst == null && roi == null) {
            Log.e(TAG, "Invalid batch roi.");
            return;
        }

        mDst = dst;
        mSrcs = srcs;
        mRoi = roi;

        // Finds the smallest key; for keys {2, 5} the standard source is 2.
        mStdSrcIdx = Integer.MAX_VALUE;
        for (final int idx : mSrcs.keySet()) {
            if (idx < mStdSrcIdx) {
                mStdSrcIdx = idx;
            }
        }

        // An explicit roi wins over the destination's own; if neither exists, mRoi stays null and
        // every drawSprite call is rejected.
        if (mRoi == null && mDst != null && mDst.isTextureCreated()) {
            mRoi = dst.getRoi();
        }
        // Vertices from an earlier batch are dropped here, not in endBatch.
        mVertices.clear();
        mIsBegan = true;
    }

    public void drawSprite(
            final RectF dstCrop,
            final boolean dstCropNormalized,
            final RectF srcCrop,
            final boolean srcCropNormalized
    ) {
        drawSprite(dstCrop, 0.0f, dstCropNormalized, srcCrop, srcCropNormalized);
    }

    public void drawSprite(
            final RectF dstCrop,
            final float angle,
            final boolean dstCropNormalized,
            final RectF srcCrop,
            final boolean srcCropNormalized
    ) {
        drawSprite(dstCrop, angle, dstCropNormalized, srcCrop, srcCropNormalized, TextureMatchingType.NORMAL);
    }

    /**
     * Axis-aligned rectangle form, with an optional rotation in degrees around the rectangle's
     * center.
     */
    public void drawSprite(
            final RectF dstCrop,
            final float angle,
            final boolean dstCropNormalized,
            final RectF srcCrop,
            final boolean srcCropNormalized,
            final TextureMatchingType textureMatchingType
    ) {
        if (!mIsBegan) {
            Log.e(TAG, "Batch is not began.");
            return;
        }

        if (mSrcs == null || mSrcs.get(mStdSrcIdx) == null || !mSrcs.get(mStdSrcIdx).isCreated()) {
            Log.e(TAG, "Invalid batch source.");
            return;
        }

        // Convert position to normalized position.
        if (mRoi == null) {
            Log.e(TAG, "Invalid batch roi.");
            return;
        }

        float left = dstCrop.left;
        float top = dstCrop.top;
        float right = dstCrop.right;
        float bottom = dstCrop.bottom;
        // Pixel to clip space with y pointing up: for a 200x100 roi, x=50 gives 50/100-1 = -0.5
        // and y=25 gives (50-25)/50 = 0.5.
        if (!dstCropNormalized) {
            final float widthRoi = mRoi.width() / 2.0f;
            final float heightRoi = mRoi.height() / 2.0f;

            left = left / widthRoi - 1.0f;
            right = right / widthRoi - 1.0f;
            top = (heightRoi - top) / heightRoi;
            bottom = (heightRoi - bottom) / heightRoi;
        }

        // Vertices: top-left, top-right, bottom-right, bottom-left.
        float x0 = left;
        float y0 = top;
        float x1 = right;
        float y1 = top;
        float x2 = right;
        float y2 = bottom;
        float x3 = left;
        float y3 = bottom;

        // Rotate vertices around the center.
        if (angle % 360 != 0) {
            final float rad = (float) (angle * Math.PI / 180.0f);
            final float cosR = (float) Math.cos(rad);
            final float sinR = (float) Math.sin(rad);
            final float xe = Math.abs(right - left) / 2.0f;
            final float ye = Math.abs(top - bottom) / 2.0f;
            final float xCenter = xe + Math.min(left, right);
            final float yCenter = ye + Math.min(top, bottom);
            final float xeRoi = xe * mRoi.width();
            final float yeRoi = ye * mRoi.height();

            x0 = xCenter + (-xeRoi * cosR - yeRoi * sinR) / mRoi.width();
            x1 = xCenter + (xeRoi * cosR - yeRoi * sinR) / mRoi.width();
            x2 = xCenter + (xeRoi * cosR - -yeRoi * sinR) / mRoi.width();
            x3 = xCenter + (-xeRoi * cosR - -yeRoi * sinR) / mRoi.width();

            y0 = yCenter + (yeRoi * cosR + -xeRoi * sinR) / mRoi.height();
            y1 = yCenter + (yeRoi * cosR + xeRoi * sinR) / mRoi.height();
            y2 = yCenter + (-yeRoi * cosR + xeRoi * sinR) / mRoi.height();
            y3 = yCenter + (-yeRoi * cosR + -xeRoi * sinR) / mRoi.height();
        }

        // Convert texture coordinates to normalized texture coordinates.
        float u0 = srcCrop.left;
        float v0 = srcCrop.top;
        float u1 = srcCrop.left;
        float v1 = srcCrop.bottom;
        float u2 = srcCrop.right;
        float v2 = srcCrop.bottom;
        float u3 = srcCrop.right;
        float v3 = srcCrop.top;
        // Pixel UVs are divided by the standard source's size; for example, 64 on a 256-wide
        // source gives 0.25.
        if (!srcCropNormalized) {
            float width = mSrcs.get(mStdSrcIdx).getWidth();
            float height = mSrcs.get(mStdSrcIdx).getHeight();

            u0 /= width;
            u1 /= width;
            u2 /= width;
            u3 /= width;

            v0 /= height;
            v1 /= height;
            v2 /= height;
            v3 /= height;
        }

        float[] textureCoords = new float[] {
                u0, v0,
                u1, v1,
                u2, v2,
                u3, v3
        };

        // The vtype compensation runs before the requested matching, so the matching acts on
        // corners already aligned to the source's stored orientation.
        compensateSrcVType(mSrcs.get(mStdSrcIdx).getVbuffer().getVType(), textureCoords);
        transformCoords(textureMatchingType, textureCoords);

        u0 = textureCoords[0];
        v0 = textureCoords[1];
        u1 = textureCoords[2];
        v1 = textureCoords[3];
        u2 = textureCoords[4];
        v2 = textureCoords[5];
        u3 = textureCoords[6];
        v3 = textureCoords[7];

        // Add vertices.
        mVertices.add(x0);
        mVertices.add(y0);
        mVertices.add(u1);
        mVertices.add(v1);

        mVertices.add(x1);
        mVertices.add(y1);
        mVertices.add(u2);
        mVertices.add(v2);

        mVertices.add(x3);
        mVertices.add(y3);
        mVertices.add(u0);
        mVertices.add(v0);

        mVertices.add(x3);
        mVertices.add(y3);
        mVertices.add(u0);
        mVertices.add(v0);

        mVertices.add(x2);
        mVertices.add(y2);
        mVertices.add(u3);
        mVertices.add(v3);

        mVertices.add(x1);
        mVertices.add(y1);
        mVertices.add(u2);
        mVertices.add(v2);
    }

    /**
     * Free quad form: four destination points and four source points allow any convex shape or
     * perspective-like mapping.
     */
    public void drawSprite(
            final PointF[] dstPts,
            final boolean dstPtsNormalized,
            final PointF[] srcPts,
            final boolean srcPtsNormalized,
            final TextureMatchingType textureMatchingType
    ) {
        // The point arrays are only checked in verbose mode; otherwise the caller must pass at
        // least four points in each, or the indexing below throws.
        if (VfxContext.VERBOSE) {
            if (dstPts == null || srcPts == null || dstPts.length != 4 || srcPts.length != 4) {
                Log.e(TAG, "Invalid points to draw sprite (" + dstPts + ", " + srcPts + ").");
                return;
            }
        }

        if (!mIsBegan) {
            Log.e(TAG, "Batch is not began.");
            return;
        }

        if (mSrcs == null || mSrcs.get(mStdSrcIdx) == null || !mSrcs.get(mStdSrcIdx).isCreated()) {
            Log.e(TAG, "Invalid batch source.");
            return;
        }

        // Convert position to normalized position.
        if (mRoi == null) {
            Log.e(TAG, "Invalid batch roi.");
            return;
        }

        // Works on copies so normalization never alters the caller's PointF objects.
        PointF[] resultDstPts = new PointF[dstPts.length];
        for (int i = 0; i < dstPts.length; i++) {
            resultDstPts[i] = new PointF(dstPts[i].x, dstPts[i].y);
        }

        if (!dstPtsNormalized) {
            final float widthRoi = mRoi.width() / 2.0f;
            final float heightRoi = mRoi.height() / 2.0f;

            for (int i = 0; i < dstPts.length; i++) {
                resultDstPts[i].x = resultDstPts[i].x / widthRoi - 1.0f;
                resultDstPts[i].y = (heightRoi - resultDstPts[i].y) / heightRoi;
            }
        }

        // Destination points are reindexed so that, after the emit below, destination point 0
        // pairs with source point 1, 1 with 0, 2 with 3 and 3 with 2.
        float x0 = resultDstPts[1].x;
        float y0 = resultDstPts[1].y;
        float x1 = resultDstPts[0].x;
        float y1 = resultDstPts[0].y;
        float x2 = resultDstPts[3].x;
        float y2 = resultDstPts[3].y;
        float x3 = resultDstPts[2].x;
        float y3 = resultDstPts[2].y;

        PointF[] resultSrcPts = new PointF[srcPts.length];
        for (int i = 0; i < srcPts.length; i++) {
            resultSrcPts[i] = new PointF(srcPts[i].x, srcPts[i].y);
        }

        if (!srcPtsNormalized) {
            final float width = mSrcs.get(mStdSrcIdx).getWidth();
            final float height = mSrcs.get(mStdSrcIdx).getHeight();

            for (int i = 0; i < srcPts.length; i++) {
                resultSrcPts[i].x /= width;
                resultSrcPts[i].y /= height;
            }
        }

        float[] textureCoords = new float[] {
                resultSrcPts[0].x, resultSrcPts[0].y,
                resultSrcPts[1].x, resultSrcPts[1].y,
                resultSrcPts[2].x, resultSrcPts[2].y,
                resultSrcPts[3].x, resultSrcPts[3].y
        };

        compensateSrcVType(mSrcs.get(mStdSrcIdx).getVbuffer().getVType(), textureCoords);
        transformCoords(textureMatchingType, textureCoords);

        float u0 = textureCoords[0];
        float v0 = textureCoords[1];
        float u1 = textureCoords[2];
        float v1 = textureCoords[3];
        float u2 = textureCoords[4];
        float v2 = textureCoords[5];
        float u3 = textureCoords[6];
        float v3 = textureCoords[7];

        // Add vertices.
        mVertices.add(x1);
        mVertices.add(y1);
        mVertices.add(u1);
        mVertices.add(v1);

        mVertices.add(x2);
        mVertices.add(y2);
        mVertices.add(u2);
        mVertices.add(v2);

        mVertices.add(x0);
        mVertices.add(y0);
        mVertices.add(u0);
        mVertices.add(v0);

        mVertices.add(x0);
        mVertices.add(y0);
        mVertices.add(u0);
        mVertices.add(v0);

        mVertices.add(x3);
        mVertices.add(y3);
        mVertices.add(u3);
        mVertices.add(v3);

        mVertices.add(x2);
        mVertices.add(y2);
        mVertices.add(u2);
        mVertices.add(v2);
    }

    /**
     * Draws with a temporary default VfxFilter. With blending on, it uses the standard
     * source-alpha "over" equation and then disables blending whatever its earlier state was.
     */
    public void endBatch(final VfxContext context, boolean enableAlphaBlending) {
        if (!mIsBegan) {
            Log.e(TAG, "Batch is not began.");
            return;
        }

        // The value is zero only when no sprite was added, since each sprite adds 24 floats; the
        // batch then ends without drawing or requesting a buffer.
        int tris = mVertices.size() / 6 / 4;
        if (tris <= 0) {
            Log.w(TAG, "Empty batch (" + mVertices.size() +  ").");
            mIsBegan = false;
            return;
        }

        VfxVBuffer batchVBuffer = getVBuffer(context);

        if (enableAlphaBlending) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
        }

        // The filter is created and released on every call, so it holds no GL resources between
        // batches.
        VfxFilter filter = new VfxFilter();
        filter.create(context);
        filter.drawFrame(mDst, mSrcs, batchVBuffer, mRoi);
        filter.release();

        if (enableAlphaBlending) {
            GLES20.glDisable(GLES20.GL_BLEND);
        }

        // The buffer goes back to the manager only after the draw that reads it.
        context.getResourceManager().getVBufferManager().returnVBuffer(batchVBuffer);
        mIsBegan = false;
    }

    /**
     * Draws with the caller's filter. The filter is created only if it is not yet created and
     * released only in that case, so a filter the caller manages stays alive.
     */
    public void endBatch(final VfxContext context, final VfxBaseFilter filter) {
        if (!mIsBegan) {
            Log.e(TAG, "Batch is not began.");
            return;
        }

        int tris = mVertices.size() / 6 / 4;
        if (tris <= 0) {
            Log.w(TAG, "Empty batch (" + mVertices.size() +  ").");
            mIsBegan = false;
            return;
        }

        VfxVBuffer batchVBuffer = getVBuffer(context);

        // Draw frame.
        final boolean isCreated = filter.isCreated();
        if (!isCreated) {
            filter.create(context);
        }

        filter.drawFrame(mDst, mSrcs, batchVBuffer, mRoi);

        if (!isCreated) {
            filter.release();
        }

        context.getResourceManager().getVBufferManager().returnVBuffer(batchVBuffer);
        mIsBegan = false;
    }

    /**
     * Unboxes the list into a float array and requests a buffer named by this object's toString(),
     * with two attributes of two floats each: position then UV. It is public and can be called
     * before endBatch to inspect the pending geometry.
     */
    public VfxVBuffer getVBuffer(final VfxContext context) {
        float[] vertices = new float[mVertices.size()];
        int index = 0;
        for (final float v : mVertices) {
            vertices[index++] = v;
        }

        int[] vsizes = new int[] { 2,  2 };

        VfxVBuffer batchVBuffer = context.getResourceManager().getVBufferManager().requestVBuffer(
                toString(),
                vertices,
                vsizes,
                4,
                GLES20.GL_ARRAY_BUFFER,
                GLES20.GL_STATIC_DRAW,
                false,
                false
        );

        return batchVBuffer;
    }

    /**
     * Indices are 1-based; an index above its count returns null. For example, rows=2, cols=4,
     * rowIdx=1, colIdx=3 gives (0.5, 0, 0.75, 0.5).
     */
    public RectF getTextureUVSubRegion(int rows, int cols, int rowIdx, int colIdx) {
        if (rowIdx > rows) {
            Log.e(TAG, "Invalid rowIdx (0 < " + rowIdx + " <= " + rows + ").");
            return null;
        }

        if (colIdx > cols) {
            Log.e(TAG, "Invalid colIdx (0 < " + colIdx + " <= " + cols + ").");
            return null;
        }

        return new RectF(
                (colIdx - 1.0f) / (float) cols,
                (rowIdx - 1.0f) / (float) rows,
                colIdx / (float) cols,
                rowIdx / (float) rows
        );
    }

    /**
     * Corner slots are pairs at 0,2,4,6. ROT_90 shifts each slot to take the next corner (0←1,
     * 1←2, 2←3, 3←0), and ROT_270 shifts the other way. ROT_180 swaps 0↔2 and 1↔3. VERTICAL_FLIP
     * swaps 0↔1 and 2↔3, which exchanges top and bottom v. HORIZONTAL_FLIP swaps 0↔3 and 1↔2,
     * which exchanges left and right u. NORMAL leaves the array unchanged.
     */
    private void transformCoords(TextureMatchingType textureMatchingType, float[] uvCoords) {
        switch (textureMatchingType) {
            case ROT_90:
                float tempU = uvCoords[6];
                float tempV = uvCoords[7];

                uvCoords[6] = uvCoords[0];
                uvCoords[7] = uvCoords[1];

                uvCoords[0] = uvCoords[2];
                uvCoords[1] = uvCoords[3];

                uvCoords[2] = uvCoords[4];
                uvCoords[3] = uvCoords[5];

                uvCoords[4] = tempU;
                uvCoords[5] = tempV;
                break;

            case ROT_180:
                tempU = uvCoords[6];
                tempV = uvCoords[7];
                uvCoords[6] = uvCoords[2];
                uvCoords[7] = uvCoords[3];
                uvCoords[2] = tempU;
                uvCoords[3] = tempV;

                tempU = uvCoords[0];
                tempV = uvCoords[1];
                uvCoords[0] = uvCoords[4];
                uvCoords[1] = uvCoords[5];
                uvCoords[4] = tempU;
                uvCoords[5] = tempV;
                break;

            case ROT_270:
                tempU = uvCoords[6];
                tempV = uvCoords[7];

                uvCoords[6] = uvCoords[4];
                uvCoords[7] = uvCoords[5];

                uvCoords[4] = uvCoords[2];
                uvCoords[5] = uvCoords[3];

                uvCoords[2] = uvCoords[0];
                uvCoords[3] = uvCoords[1];

                uvCoords[0] = tempU;
                uvCoords[1] = tempV;
                break;

            case VERTICAL_FLIP:
                tempU = uvCoords[6];
                tempV = uvCoords[7];
                uvCoords[6] = uvCoords[4];
                uvCoords[7] = uvCoords[5];
                uvCoords[4] = tempU;
                uvCoords[5] = tempV;

                tempU = uvCoords[0];
                tempV = uvCoords[1];
                uvCoords[0] = uvCoords[2];
                uvCoords[1] = uvCoords[3];
                uvCoords[2] = tempU;
                uvCoords[3] = tempV;
                break;

            case HORIZONTAL_FLIP:
                tempU = uvCoords[6];
                tempV = uvCoords[7];

                uvCoords[6] = uvCoords[0];
                uvCoords[7] = uvCoords[1];
                uvCoords[0] = tempU;
                uvCoords[1] = tempV;

                tempU = uvCoords[4];
                tempV = uvCoords[5];
                uvCoords[4] = uvCoords[2];
                uvCoords[5] = uvCoords[3];
                uvCoords[2] = tempU;
                uvCoords[3] = tempV;
                break;

            default:
        }
    }

    /**
     * Maps the source buffer's vtype string to corner permutations; "quad" and any unrecognized
     * string leave the UVs unchanged. The combined vflip_rot types apply the flip first and the
     * rotation second, and the order matters because the permutations do not commute.
     */
    private void compensateSrcVType(String sourceVType, float[] uvCoords) {
        if ("quad".equals(sourceVType)) {
            return;
        }

        if ("vflip_quad".equals(sourceVType)) {
            transformCoords(TextureMatchingType.VERTICAL_FLIP, uvCoords);

        } else if ("hflip_quad".equals(sourceVType)) {
            transformCoords(TextureMatchingType.HORIZONTAL_FLIP, uvCoords);

        } else if ("dflip_quad".equals(sourceVType)) {
            transformCoords(TextureMatchingType.ROT_180, uvCoords);

        } else if ("rot_90".equals(sourceVType)) {
            transformCoords(TextureMatchingType.ROT_90, uvCoords);

        } else if ("rot_180".equals(sourceVType)) {
            transformCoords(TextureMatchingType.ROT_180, uvCoords);

        } else if ("rot_270".equals(sourceVType)) {
            transformCoords(TextureMatchingType.ROT_270, uvCoords);

        } else if ("vflip_rot_90".equals(sourceVType)) {
            transformCoords(TextureMatchingType.VERTICAL_FLIP, uvCoords);
            transformCoords(TextureMatchingType.ROT_90, uvCoords);

        } else if ("vflip_rot_180".equals(sourceVType)) {
            transformCoords(TextureMatchingType.VERTICAL_FLIP, uvCoords);
            transformCoords(TextureMatchingType.ROT_180, uvCoords);

        } else if ("vflip_rot_270".equals(sourceVType)) {
            transformCoords(TextureMatchingType.VERTICAL_FLIP, uvCoords);
            transformCoords(TextureMatchingType.ROT_270, uvCoords);
        }
    }
}
