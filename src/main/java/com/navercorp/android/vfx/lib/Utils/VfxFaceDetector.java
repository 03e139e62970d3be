/*
 * Finds faces in a GPU sprite with Android's FaceDetector. The sprite is first shrunk, never
 * enlarged, to fit a maximum size, drawn vertically flipped into a temporary sprite through a
 * transform filter, and read back into a direct buffer. detectFaces turns that buffer into an
 * ARGB_8888 bitmap, converts it to RGB_565 and runs the detector. Each found face is wrapped in a
 * VfxFace carrying the inverse scale, so positions and distances come back in the sprite's own
 * pixels. The sync path returns the list, and the async path hands it to the listener from a
 * worker thread.
 */
package com.navercorp.android.vfx.lib.Utils;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.FaceDetector;
import android.util.Log;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.filter.VfxTransformFilter;
import com.navercorp.android.vfx.lib.listener.VfxFaceDetectionListener;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;

public class VfxFaceDetector {
    /**
     * Defaults used by the short overloads of the find methods.
     */
    private int mNumOfMaxFaces;
    private int mMaxSrcWidth;
    private int mMaxSrcHeight;
    /**
     * Only reported by isSyncToGL; neither find path reads it.
     */
    private boolean mIsSynchronous;
    private VfxFaceDetectionListener mFaceDetectionListener;

    public VfxFaceDetector(int numOfMaxFaces, int maxSrcWidth, int maxSrcHeight,
                           VfxFaceDetectionListener listener, final boolean isSynchronous) {
        mNumOfMaxFaces = numOfMaxFaces;
        mMaxSrcWidth = maxSrcWidth;
        mMaxSrcHeight = maxSrcHeight;
        mFaceDetectionListener = listener;
        mIsSynchronous = isSynchronous;
    }

    public List<VfxFace> findFacesSyncGL(VfxContext context, final VfxSprite sprite) {
        return findFacesSyncGL(context, sprite, mNumOfMaxFaces, mMaxSrcWidth, mMaxSrcHeight, mFaceDetectionListener);
    }

    /**
     * Runs readback and detection on the calling thread. The listener is called before returning,
     * with the same list that is returned.
     */
    public List<VfxFace> findFacesSyncGL(VfxContext context,
                                         final VfxSprite sprite,
                                         final int numberOfMaxFaces,
                                         final int maxSupportedWidth,
                                         final int maxSupportedHeight,
                                         VfxFaceDetectionListener vfxFaceDetectionListener) {
        // Example: a 1920x1080 sprite with a 640x640 limit gives min(0.333, 0.593) = 0.333, about
        // 640x360; the int casts truncate.
        final float scale = getScale(sprite, maxSupportedWidth, maxSupportedHeight);
        final int scaledWidth = (int) (sprite.getWidth() * scale);
        final int scaledHeight = (int) (sprite.getHeight() * scale);

        Buffer byteBuffer = getScaledSpriteBuffer(context, sprite, scaledWidth, scaledHeight);

        List<VfxFace> faces = detectFaces(byteBuffer, scaledWidth, scaledHeight, scale, numberOfMaxFaces);

        if (vfxFaceDetectionListener != null) {
            vfxFaceDetectionListener.onDetected(faces);
        }
        return faces;
    }

    public void findFacesAsyncGL(final VfxContext context, final VfxSprite sprite) {
        findFacesAsyncGL(context, sprite, mNumOfMaxFaces, mMaxSrcWidth, mMaxSrcHeight, mFaceDetectionListener);
    }

    /**
     * The GPU readback happens on the caller's thread before the thread starts, and only detection
     * moves to a new thread. Each call starts its own thread, and the listener runs on that
     * thread.
     */
    public void findFacesAsyncGL(final VfxContext context,
                                 final VfxSprite sprite,
                                 final int numberOfMaxFaces,
                                 final int maxSupportedWidth,
                                 final int maxSupportedHeight,
                                 final VfxFaceDetectionListener vfxFaceDetectionListener) {

        final float scale = getScale(sprite, maxSupportedWidth, maxSupportedHeight);
        final int scaledWidth = (int) (sprite.getWidth() * scale);
        final int scaledHeight = (int) (sprite.getHeight() * scale);
        final Buffer byteBuffer = getScaledSpriteBuffer(context, sprite, scaledWidth, scaledHeight);

        new Thread(new Runnable() {
            @Override
            public void run() {
                List<VfxFace> faces = detectFaces(byteBuffer, scaledWidth, scaledHeight, scale, numberOfMaxFaces);
                if (vfxFaceDetectionListener != null) {
                    vfxFaceDetectionListener.onDetected(faces);
                }
            }
        }).start();
    }

    public float getScale(VfxSprite sprite, final int supportedWidth, final int supportedHeight) {
        return getScale(sprite.getWidth(), sprite.getHeight(), supportedWidth, supportedHeight);
    }

    /**
     * Returns 1 when the source already fits, otherwise the smaller of the two ratios, so the
     * aspect ratio is kept and both sides fit.
     */
    public float getScale(final int srcWidth, final int srcHeight, final int dstWidth, final int dstHeight) {
        if ((srcWidth <= dstWidth) && (srcHeight <= dstHeight)) {
            return 1.0f;
        }

        return Math.min(((float) dstWidth) / ((float) srcWidth), ((float) dstHeight) / ((float) srcHeight));
    }

    /**
     * Returns null for a missing or uncreated sprite. A width or height of zero or less falls back
     * to the sprite's own size. The temporary sprite and filter are created per call and released
     * before returning.
     */
    public Buffer getScaledSpriteBuffer(VfxContext context, VfxSprite sprite, int width, int height) {
        if (sprite == null || !sprite.isCreated()) {
            Log.e("Vfx", "Invalid sprite.");
            return null;
        }

        if (width <= 0) {
            width = sprite.getWidth();
        }

        if (height <= 0) {
            height = sprite.getHeight();
        }

        VfxSprite tempSprite = new VfxSprite();
        tempSprite.create(context, width, height);

        VfxTransformFilter effectRenderer = new VfxTransformFilter();
        effectRenderer.create(context);

        float[] originalTextureMatrix = sprite.getTextureMatrix();

        // The texture matrix is only swapped for this draw and then restored, so the caller's
        // sprite keeps its own matrix.
        sprite.setTextureMatrix(VfxSprite.vFlipTextureMat);
        effectRenderer.drawFrame(tempSprite, sprite, tempSprite.getRoi());
        sprite.setTextureMatrix(originalTextureMatrix);
        effectRenderer.release();

        // 4 bytes per pixel, matching the ARGB_8888 bitmap that detectFaces fills from this
        // buffer.
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4);
        tempSprite.readData(buffer);
        tempSprite.release();
        return buffer;
    }

    public List<VfxFace> detectFaces(Buffer buffer, int width, int height, float scale, int numOfFaces) {
        Bitmap src = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        src.copyPixelsFromBuffer(buffer);
        // Android's FaceDetector works on RGB_565 bitmaps, hence this conversion.
        Bitmap rgbBitmap = BitmapUtil.convertTo(src, Bitmap.Config.RGB_565);

        FaceDetector faceDetector = new FaceDetector(width, height, numOfFaces);
        // The detector fills only the first actualFaceCount slots; the rest stay null and are not
        // read.
        FaceDetector.Face[] faces = new FaceDetector.Face[numOfFaces];

        int actualFaceCount = faceDetector.findFaces(rgbBitmap, faces);

        List<VfxFace> results = new LinkedList<>();
        for (int i = 0; i < actualFaceCount; ++i) {
            results.add(new VfxFace(faces[i], scale));
        }

        // Both temporary bitmaps are recycled; each VfxFace keeps only its FaceDetector.Face.
        if (rgbBitmap != null && !rgbBitmap.isRecycled()) {
            rgbBitmap.recycle();
        }

        if (src != null && !src.isRecycled()) {
            src.recycle();
        }

        return results;
    }

    public boolean isSyncToGL() {
        return mIsSynchronous;
    }

    /**
     * An inner class, so it needs a VfxFaceDetector instance to be built. It reports results in
     * unscaled sprite coordinates, except confidence, which is passed through.
     */
    public class VfxFace {

        private FaceDetector.Face mFace;
        private float mInvScale;

        public VfxFace(FaceDetector.Face face, float scale) {
            mFace = face;
            // Example: a detection scale of 0.5 gives 2, so a midpoint at (100, 50) is reported as
            // (200, 100).
            mInvScale = 1.0f / scale;
        }

        public PointF getMidPointF() {
            PointF pt = new PointF();
            mFace.getMidPoint(pt);
            pt.x *= mInvScale;
            pt.y *= mInvScale;
            return pt;
        }

        public float getEyesDistance() {
            return mFace.eyesDistance() * mInvScale;
        }

        public float getConfidence() {
            return mFace.confidence();
        }

        public RectF getFaceRectF() {
            return getFaceRectF(1.0f);
        }

        /**
         * Builds a square centred on the midpoint, with half its side equal to the eye distance
         * times scaleFactor. Example: midpoint (200, 100), eye distance 40 and factor 1.5 give
         * (140, 40, 260, 160).
         */
        public RectF getFaceRectF(float scaleFactor) {
            PointF midPoint = getMidPointF();
            float eyesDistance = getEyesDistance() * scaleFactor;
            float leftX = midPoint.x - eyesDistance;
            float leftY = midPoint.y - eyesDistance;
            float rightX = midPoint.x + eyesDistance;
            float rightY = midPoint.y + eyesDistance;
            return new RectF(leftX, leftY, rightX, rightY);
        }
    }
}
