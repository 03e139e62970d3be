/*
 * Captures a sprite to a JPEG file after a frame is drawn. onPostDrawFrame renders the sprite
 * through a transform filter into a same-sized temporary sprite, reads the pixels back into a
 * bitmap and calls saveBitmapAsJpg. That method writes path/name.jpg, asks the media scanner to
 * index it and passes the File to the listener. The listener gets null when the sprite is missing
 * or not created, or when saving throws. release and destroyInUIThread only drop references and
 * free no GL resources.
 */
package com.navercorp.android.vfx.lib.io.output;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.filter.VfxTransformFilter;
import com.navercorp.android.vfx.lib.listener.VfxCaptureListener;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

public class VfxImageOutput extends VfxOutput {

    Context mContext;
    String mPath;
    String mName;
    VfxCaptureListener mCaptureListener;

    public VfxImageOutput(final VfxContext vfxContext, final Context context, final VfxSprite image, final String path, final String name, final VfxCaptureListener listener, boolean isCopied) {
        this(vfxContext, context, image, path, name, listener, isCopied, false);
    }

    public VfxImageOutput(final VfxContext vfxContext, final Context context, final VfxSprite image, final String path, final String name, final VfxCaptureListener listener, boolean isCopied, boolean isDisposable) {
        super(vfxContext, image, isCopied, isDisposable);

        this.mContext = context;
        this.mPath = path;
        this.mName = name;
        this.mCaptureListener = listener;
    }

    @Override
    public void create() {

    }

    @Override
    public void release() {
        mContext = null;
        mPath = null;
        mName = null;
        mCaptureListener = null;
        mImage = null;
    }

    @Override
    public void destroyInUIThread() {
        mContext = null;
        mPath = null;
        mName = null;
        mCaptureListener = null;
        mImage = null;
    }

    @Override
    public void onPreDrawFrame() {

    }

    @Override
    public void onPostDrawFrame() {
        if (mImage != null && mImage.isCreated()) {

            VfxSprite input = new VfxSprite();
            input.create(mVfxContext, mImage.getWidth(), mImage.getHeight());

            // to prevent vertical flipping when save image data to a bitmap.
            float[] originTextureMat = mImage.getTextureMatrix();
            mImage.setTextureMatrix(VfxSprite.vFlipTextureMat);

            VfxTransformFilter filter = new VfxTransformFilter();
            filter.create(this.mVfxContext);

            filter.drawFrame(input, mImage, input.getRoi());
            filter.release();
            mImage.setTextureMatrix(originTextureMat);

            // Four bytes per pixel, matching ARGB_8888 as copyPixelsFromBuffer needs; a 640x480
            // sprite takes 1,228,800 bytes.
            ByteBuffer buffer = ByteBuffer.allocateDirect(mImage.getWidth() * mImage.getHeight() * 4);
            input.readData(buffer);

            Bitmap bitmap = Bitmap.createBitmap(mImage.getWidth(), mImage.getHeight(), Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(buffer);
            saveBitmapAsJpg(mContext, bitmap, mPath, mName, mCaptureListener);

            // saveBitmapAsJpg catches its own exceptions, so the temporary sprite and the bitmap
            // are freed whether or not the save worked.
            input.release();
            bitmap.recycle();
        } else {
            if (mCaptureListener != null) {
                mCaptureListener.onCaptured(null);
            }
        }
    }

    @Override
    public void onPause() {
        release();
    }

    @Override
    public void onResume() {

    }

    /**
     * The mkdirs result is ignored. If the directory cannot be made, opening the stream throws and
     * the listener gets null. The name always gets ".jpg" after a "/" separator, at JPEG quality
     * 100.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void saveBitmapAsJpg(Context context, Bitmap bitmap, String path, String filename, VfxCaptureListener listener) {
        try {
            File file = new File(path);
            if (!file.exists() || !file.isDirectory()) {
                file.mkdirs();
            }
            String saveFilePathExtension = path + "/" + filename + ".jpg";
            FileOutputStream out = new FileOutputStream(saveFilePathExtension);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();

            File savedFile = new File(saveFilePathExtension);
            // context must be non-null here; a null context throws inside the try and reports null
            // to the listener even though the file was written.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(savedFile)));

            if (listener != null) {
                listener.onCaptured(savedFile);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onCaptured(null);
            }
        }
    }

}
