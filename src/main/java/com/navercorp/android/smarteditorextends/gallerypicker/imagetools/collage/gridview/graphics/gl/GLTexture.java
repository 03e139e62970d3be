/*
 * Wraps one OpenGL ES 1.x texture for the collage view, built from a bitmap, an image file or a
 * resource. Loading pads the bitmap into a power-of-two sized copy when needed and uploads it
 * under a new texture name. It records both the image size and the padded size. Loading, bind,
 * setFilters and dispose all call the GL handle held by the grid view info, so they need that GL
 * context to be current. The id is -1 until a load succeeds and again after dispose.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.gl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.opengl.GLUtils;
import android.util.Log;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.CollageGridViewInfo;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.CollageTexture;

import javax.microedition.khronos.opengles.GL10;

public class GLTexture implements CollageTexture<Integer> {
    private static final String TAG = "GLTexture";
    /**
     * Upper bound for each padded texture side.
     */
    private static final int MAXIMUM_TEXTURE_SIZE = 2048;

    private final CollageGridViewInfo<GLDrawable> mGridViewInfo;

    /** texture info*/
    private int mTextureId = -1;
    private int mTextureWidth = 0; //2의 배수로 증가한 텍스처 사이즈
    private int mTextureHeight = 0;
    /**
     * Size of the source bitmap before padding, set during resizeBitmapForTexture.
     */
    private int mImageWidth = 0;
    private int mImageHeight = 0;
    /** filter */
    private int mMinFilter;
    private int mMagFilter;
    private final String mFileName;

    public GLTexture(CollageGridViewInfo<GLDrawable> gridViewInfo, Bitmap bitmap) {
        mFileName = null;
        mGridViewInfo = gridViewInfo;
        // This bitmap is not recycled here, so it stays the caller's to release.
        load(bitmap);
    }

    public GLTexture(CollageGridViewInfo<GLDrawable> gridViewInfo, String fileName) {
        mFileName = fileName;
        mGridViewInfo = gridViewInfo;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false; // 크기를 자동으로 조절한다. 즉 리소스는 160dpi 화면에서 1:1 픽셀로 표시되지만 240dpi 화면에서는 1.5의 크기로 보인다. 기본값은 true
        Bitmap bitmap = BitmapFactory.decodeFile(fileName, options);
        // A file that cannot be decoded leaves the texture unloaded, with id -1 and all sizes
        // zero.
        if (bitmap == null) return;
        load(bitmap);
        // Recycling after upload is possible because GL keeps its own copy of the pixels.
        bitmap.recycle();
    }

    public GLTexture(CollageGridViewInfo<GLDrawable> gridViewInfo, byte[] image, int imageLength) {
        mFileName = null;
        mGridViewInfo = gridViewInfo;
        // 나중에 파일 없어도 로드되면 좋겠다.
    }

    public GLTexture(CollageGridViewInfo<GLDrawable> gridViewInfo, int resId) {
        mFileName = null;
        mGridViewInfo = gridViewInfo;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false; // 크기를 자동으로 조절한다. 즉 리소스는 160dpi 화면에서 1:1 픽셀로 표시되지만 240dpi 화면에서는 1.5의 크기로 보인다. 기본값은 true
        Bitmap bitmap = BitmapFactory.decodeResource(mGridViewInfo.getContext().getResources(), resId, options);
        load(bitmap);
        bitmap.recycle();
    }

    @Override
    public void reload() {

    }

    private void load(Bitmap bitmap) {
        GL10 gl = mGridViewInfo.getDrawable().mDrawable;

        int[] textures = new int[1];
        gl.glGenTextures(1, textures, 0);
        mTextureId = textures[0];

        Bitmap copyBitmap = null;
        copyBitmap = resizeBitmapForTexture(bitmap);

        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureId);
        // Filter parameters apply to the currently bound texture, so this call must follow
        // glBindTexture.
        setFilters(GL10.GL_NEAREST, GL10.GL_LINEAR);
        gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);
        // The padded copy is uploaded when one was made, otherwise the original bitmap.
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, (copyBitmap != null) ? copyBitmap : bitmap, 0); // GLES 1.1 이식 glTexImage2D를 쓸수 있을때 쓴다.
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        gl.glDisable(GL10.GL_TEXTURE_2D);

        if(copyBitmap != null) copyBitmap.recycle();
    }

    private Bitmap resizeBitmapForTexture(Bitmap bitmap) {
        mImageWidth = bitmap.getWidth();
        mImageHeight = bitmap.getHeight();

        mTextureWidth = calculatorNecessaryTextureSize(mImageWidth);
        mTextureHeight = calculatorNecessaryTextureSize(mImageHeight);
        // Sizes that are already powers of two need no copy, signalled by null. A 256x128 image
        // returns null, while a 300x128 image gets a 512x128 copy.
        if((mImageWidth == mTextureWidth) && (mImageHeight == mTextureHeight)) return null;

        Bitmap copyBitmap = null;
        // image 보다 큰 bitmap 만들고, bitmap을 카피해와서 픽셀에 적용한다.
        copyBitmap = Bitmap.createBitmap(mTextureWidth, mTextureHeight, bitmap.getConfig());

        // One row at a time is copied into the top-left of the larger bitmap, so the padding stays
        // to the right and below the image.
        int[] values = new int[mImageWidth];
        for(int i=0; i<mImageHeight && i<mTextureHeight; i++) {
            // 배열에 값 설정하고 다시 배열을 통해서 카피본에 설정해도 되지만, 아래처럼 Pixels를 패치하고 카피본에 설정해도 된다.
            bitmap.getPixels(values, 0, mImageWidth, 0, i, Math.min(mImageWidth, mTextureWidth), 1);
            copyBitmap.setPixels(values, 0, mImageWidth, 0, i, Math.min(mImageWidth, mTextureWidth), 1);
        }

        return copyBitmap;
    }

    private int calculatorNecessaryTextureSize(int imageSize) {
        // Doubles from 1 until it reaches the image size or the cap. For 300 it steps through 256
        // to 512 and returns 512, and 2048 or any larger size stops at 2048.
        int powerSize = 1;
        while (powerSize < imageSize && powerSize < MAXIMUM_TEXTURE_SIZE) {
            powerSize <<= 1;
        }
        if (powerSize > MAXIMUM_TEXTURE_SIZE) {
            return -1;
        }
        return powerSize;
    }


    @Override
    public void bind() {
        GL10 gl = mGridViewInfo.getDrawable().mDrawable;

        gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureId);
    }

    @Override
    public void dispose() {
        // A texture that was never loaded or was already disposed is skipped, so dispose can be
        // called more than once.
        if(mTextureId < 0) return;
        Log.d(TAG, "dispose()");

        GL10 gl = mGridViewInfo.getDrawable().mDrawable;

        gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureId);
        gl.glDeleteTextures(1, new int[] {mTextureId}, 0);
        mTextureId = -1;
    }


    @Override
    public Rect getTextureSize() {
        // Reports the padded texture size, not the image size; both are zero when nothing was
        // loaded.
        return new Rect(0, 0, mTextureWidth, mTextureHeight);
    }

    @Override
    public void setFilters(int minFilter, int magFilter) {
        mMinFilter = minFilter;
        mMagFilter = magFilter;

        GL10 gl = mGridViewInfo.getDrawable().mDrawable;

        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, minFilter);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, magFilter);
    }


    @Override
    public Integer get() {
        // Returns -1 when no texture is loaded.
        return mTextureId;
    }

}
