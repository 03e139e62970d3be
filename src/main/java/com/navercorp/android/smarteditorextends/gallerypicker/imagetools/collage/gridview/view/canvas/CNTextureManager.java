/*
 * Loads images for collage cells into textures sized to fit a share of free bitmap memory. Before
 * the first texture, calculateAvailableMemory picks a basket: a width, plus a height 640/480 of
 * it, whose ARGB pixels fit in 40% of free memory. For each image, the cell polygon's share of the
 * canvas polygon area sets a target size. The file is then decoded with a sample size and drawn
 * through a scale-and-rotate matrix that applies the EXIF orientation. The result is wrapped in a
 * CollageTextureRegion and kept in a list. setCanvasPolygon must be called before adding textures,
 * or loading fails and the texture stays null.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.view.canvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerImageSizeType;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.CollageGridViewInfo;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.CollageTextureManager;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.CollageTextureRegion;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.canvas.CNDrawable;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.canvas.CNTexture;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.view.CollagePolygon;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerDataManagerUtils;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerImageUtils;

import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class CNTextureManager implements CollageTextureManager {

    public static final int DEFAULT_IMAGE_HEIGHT = 640;
    public static final int DEFAULT_IMAGE_WIDTH = 480;
    /**
     * Pixel size of the whole collage budget; 0 until calculateAvailableMemory runs.
     */
    protected int mImageBasketWidth;
    protected int mImageBasketHeight;
    /**
     * Area of the canvas polygon, used as the denominator when the basket is shared among cells.
     */
    protected Double mAreaOfCanvasPolygon = 0.0;

    /**
     * Candidate basket widths, largest first; the first one whose area fits the memory budget is
     * used.
     */
    private static final int[] TEXTURE_BASKET_WIDTH_SIZE = {
            1200,
            GalleryPickerImageSizeType.WIDTH_900.getWidth(),
            GalleryPickerImageSizeType.WIDTH_740.getWidth(),
            GalleryPickerImageSizeType.WIDTH_650.getWidth(),
            GalleryPickerImageSizeType.WIDTH_550.getWidth(),
            GalleryPickerImageSizeType.WIDTH_480.getWidth(),
            GalleryPickerImageSizeType.WIDTH_400.getWidth(),
            GalleryPickerImageSizeType.WIDTH_320.getWidth()
    };

    /** 한 픽셀 ARGB * byte변환 */
    protected static final int BYTE_PER_PIXEL = 4;
    protected final Context mContext;
    private final CollageGridViewInfo<CNDrawable> mGridInfo;
    private CollagePolygon mCanvasPolygon = null;
    private ArrayList<TextureInfo> mTextureList = new ArrayList<TextureInfo>();

    public CNTextureManager(CollageGridViewInfo<CNDrawable> gridInfo) {
        this.mContext = gridInfo.getContext();
        mGridInfo = gridInfo;
    }

    /**
     * Must be set before addTextureInfo, because getBitmapFitInAvailableMemory throws without it.
     */
    public void setCanvasPolygon(CollagePolygon polygon) {
        mCanvasPolygon = polygon;
        mAreaOfCanvasPolygon = polygon.getArea();
    }

    @Override
    public CollageTextureRegion addTextureInfo(CollagePolygon viewPolygon, Uri uri) {
        // The memory budget is recomputed only when the list is empty, that is, for the first
        // image of a set.
        if (mTextureList.size() == 0) {
            calculateAvailableMemory();
        }
        TextureInfo textureInfo = new TextureInfo(viewPolygon, uri);
        // On failure generateTexture leaves mTexture null but the entry is still added, so null
        // can come back here and from getTexture.
        generateTexture(textureInfo);
        mTextureList.add(textureInfo);

        return textureInfo.mTexture;
    }

    @Override
    public void deleteTextureInfo(CollageTextureRegion texture) {
        TextureInfo textureInfo;
        // Matches by equals and removes only the first match; the loop breaks right after
        // removing, so shifted indices are never read.
        for (int i = 0, size = mTextureList.size(); i < size; i++) {
            textureInfo = mTextureList.get(i);
            if (textureInfo != null && textureInfo.mTexture != null
                    && textureInfo.mTexture.equals(texture)) {
                // 비트맵이미지에 대한 메모리 할당 해제
                textureInfo = mTextureList.remove(i);
                textureInfo.mTexture.dispose();
                textureInfo.mTexture = null;
                break;
            }
        }
    }

    @Override
    public CollageTextureRegion getTexture(int index) {
        // Indices follow insertion order, less removed entries; an out-of-range index throws.
        return mTextureList.get(index).mTexture;
    }

    private void generateTexture(CNTextureManager.TextureInfo textureInfo) {
        // Catching Throwable means out-of-memory errors while decoding also leave the texture null
        // instead of crashing.
        try {
            Bitmap generatedBitmap = getBitmapFitInAvailableMemory(textureInfo.mViewPolygon, textureInfo.mImageUri);

            textureInfo.mTexture = new CollageTextureRegion(new CNTexture(mGridInfo, generatedBitmap),
                    0, 0, generatedBitmap.getWidth(), generatedBitmap.getHeight());
        } catch(Throwable e) {
            // 생성에 실패하면 mTexture는 null로 남는다
        }
    }

    private Bitmap getBitmapFitInAvailableMemory(CollagePolygon viewPolygon, Uri imageUri)
            throws Throwable {
        if (mCanvasPolygon == null) {
            throw new RuntimeException("MainPolygon is null");
        }
        BitmapFactory.Options options = null;
        // File URIs use their path directly; other schemes are resolved to a file path through
        // GalleryPickerImageUtils.
        String realFilePath = StringUtils.contains(imageUri.getScheme(), "file") ?
                imageUri.getPath() : GalleryPickerImageUtils.getImageRealPathFromURI(mContext, imageUri);
        // Reads only the image bounds into options; a null result produces no bitmap.
        options = GalleryPickerImageUtils.getBitmapSize(realFilePath);
        int exifDegree = GalleryPickerImageUtils.getExifDegree(realFilePath);
        if (options == null) {
            return null;
        }
        // The target size already has width and height swapped for 90 and 270 degree images.
        Rect scaledImageSize = getScaleImageSize(viewPolygon, options, exifDegree);

        // The second pass decodes pixels at the sample size, with no density scaling, in
        // ARGB_8888.
        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateInSampleSize(
                options, scaledImageSize.width(), scaledImageSize.height(), exifDegree);
        options.inScaled = false;
        options.inPurgeable = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        try {
            Bitmap sourceBitmap = BitmapFactory.decodeFile(realFilePath, options);
            if (sourceBitmap == null) {
                throw new FileNotFoundException("file can't be open!");
            }

            // 90/270도 회전이 아닌 경우 가로/세로를 바꾸지 않고 스케일한다
            boolean keepsOrientation = !isVertical(exifDegree);
            Matrix matrix = new Matrix();

            matrix.reset();

            // The matrix scales the image to its size before rotation, moves its center to the
            // origin, rotates by the EXIF angle, then moves it to the target's center. For a
            // 90-degree image with a 300x400 target, the source is scaled to 400x300, rotated, and
            // fills 300x400.
            if (keepsOrientation) {
                matrix.setScale((float) scaledImageSize.width() / sourceBitmap.getWidth(),
                        (float) scaledImageSize.height() / sourceBitmap.getHeight(), 0, 0);
                matrix.postTranslate(-scaledImageSize.width() / 2, -scaledImageSize.height() / 2);
            } else {
                matrix.setScale((float) scaledImageSize.height() / sourceBitmap.getWidth(),
                        (float) scaledImageSize.width() / sourceBitmap.getHeight(), 0, 0);
                matrix.postTranslate(-scaledImageSize.height() / 2, -scaledImageSize.width() / 2);
            }

            matrix.postRotate(getDegree(exifDegree), 0, 0);
            matrix.postTranslate(scaledImageSize.width() / 2, scaledImageSize.height() / 2);

            Bitmap rotatedBitmap = Bitmap.createBitmap(scaledImageSize.width(),
                    scaledImageSize.height(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(rotatedBitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(false);
            c.drawBitmap(sourceBitmap, matrix, paint);
            // The source is recycled right after drawing, so only the rotated copy stays in
            // memory.
            sourceBitmap.recycle();

            return rotatedBitmap;
        } catch (Throwable e) {
            // On any failure the free-memory query runs again before the error is rethrown.
            GalleryPickerDataManagerUtils.getFreeMemoryForBitmapDefault(mContext);
            throw e;
        }
    }

    /**
     * bitmap을 load할때 decode alias size를 계산하는 함수
     *
     * @param options
     * @param reqWidth 생성하고자 하는 사진 넓이
     * @param reqHeight 생성하고자 하는 사진 높이
     * @return decode alias size
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqHeight, int reqWidth, int exifDegree) {
        // Raw height and width of image
        final int height, width;
        // Raw dimensions are kept as they are for 90 and 270 degree images, and swapped otherwise.
        if (isVertical(exifDegree)) {
            height = options.outHeight;
            width = options.outWidth;
        } else {
            height = options.outWidth;
            width = options.outHeight;
        }
        int inSampleSize = 1;
        // Decode only at smaller than reqWidth and reqHeight
        if (width > reqWidth || height > reqHeight) {
            // The sample size is the rounded ratio along one side, chosen by which side is longer;
            // width 4000 against 1000 gives 4. A ratio under 0.5 rounds to 0, and the final clamp
            // raises that to 1.
            if (height > width) {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            } else {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            }
        }
        return inSampleSize >= 1 ? inSampleSize : 1;
    }

    /**
     * 캔버스 대비 폴리곤 면적에 맞춰 이미지를 생성할 크기를 계산한다.<br>
     * 원본보다 크게 확대하지 않으며, 세로 방향 이미지는 가로/세로를 바꾼다.
     *
     * @param viewPolygon 이미지가 표시될 폴리곤
     * @param options 원본 이미지 크기 정보
     * @param exifDegree EXIF 방향값
     */
    public Rect getScaleImageSize(CollagePolygon viewPolygon, BitmapFactory.Options options, int exifDegree) {
        // Computes the basket here if addTextureInfo has not already done so.
        if (mImageBasketWidth == 0 || mImageBasketHeight == 0) {
            calculateAvailableMemory();
        }
        // Basket area divided by canvas area gives pixels per unit of canvas area; its square root
        // is a linear factor.
        double scale = Math.sqrt(mImageBasketWidth * mImageBasketHeight / mAreaOfCanvasPolygon);

        // The cell's area in basket pixels, divided by the image's pixel count and square-rooted,
        // gives the linear scale. A 900x1200 basket on a canvas of area 1,080,000 gives a factor
        // of 1. A cell of area 270,000 with a 3000x4000 image then gives
        // sqrt(270000/12000000)=0.15, which is 450x600.
        scale = Math.sqrt(viewPolygon.getArea() * scale * scale / (options.outWidth * options.outHeight));
        // Capped at 1, so an image is never enlarged beyond its original size.
        if (scale > 1) {
            scale = 1;
        }

        // For 90 and 270 degree images, width and height are swapped so the result matches the
        // displayed orientation.
        return isVertical(exifDegree) ? new Rect(0, 0, (int) (options.outHeight * scale),
                (int) (options.outWidth * scale)) : new Rect(0, 0, (int) (options.outWidth * scale),
                (int) (options.outHeight * scale));
    }

    private void calculateAvailableMemory() {
        // The budget is 40% of free bitmap memory in bytes, converted to a pixel count at 4 bytes
        // per ARGB pixel.
        double availableMemory = GalleryPickerDataManagerUtils.getFreeMemoryForBitmapDefault(mContext) * 0.4;

        long pixelCount = (long) (availableMemory / BYTE_PER_PIXEL);
        long scaledImageMemory = 0;
        for (int collageWidth : TEXTURE_BASKET_WIDTH_SIZE) {
            // The height keeps the 640:480 ratio, so width 1200 gives 1600, which is 1,920,000
            // pixels or 7,680,000 bytes.
            int collageHeight = (int) (collageWidth * (double) CNTextureManager.DEFAULT_IMAGE_HEIGHT
                    / CNTextureManager.DEFAULT_IMAGE_WIDTH);
            int collagePixels = collageWidth * collageHeight;
            if (collagePixels <= pixelCount) {
                scaledImageMemory = collagePixels * BYTE_PER_PIXEL;
                mImageBasketWidth = collageWidth;
                mImageBasketHeight = collageHeight;
                break;
            }
        }

        // If even the smallest width does not fit, the basket is scaled down from 480x640 so its
        // pixel count matches the budget. A 300,000-byte budget gives 75,000 pixels and a scale of
        // sqrt(75000/307200)≈0.494, about 237x316.
        if (scaledImageMemory == 0) {
            final double scale = Math.sqrt((int) ((long) availableMemory / 4L)
                    / (double) (DEFAULT_IMAGE_HEIGHT * DEFAULT_IMAGE_WIDTH));

            mImageBasketWidth = (int) (DEFAULT_IMAGE_WIDTH * scale);
            mImageBasketHeight = (int) (DEFAULT_IMAGE_HEIGHT * scale);
        }
    }

    @Override
    public void dispose() {
        TextureInfo textureInfo;
        // Walks backwards, so each remove(i) takes the last element and no index shifts.
        for (int i = mTextureList.size() - 1; i >= 0; i--) {
            textureInfo = mTextureList.remove(i);
            if (textureInfo != null && textureInfo.mTexture != null) {
                textureInfo.mTexture.dispose();
                textureInfo.mTexture = null;
            }
        }
    }

    /**
     * Maps EXIF orientation constants to rotation angles; every other value, flips included, gives
     * 0.
     */
    private float getDegree(int exifDegree) {
        if (exifDegree == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifDegree == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifDegree == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    private boolean isVertical(int exifDegree) {
        // True for the 90 and 270 orientations, where the displayed width and height are swapped.
        return (exifDegree == ExifInterface.ORIENTATION_ROTATE_90
                || exifDegree == ExifInterface.ORIENTATION_ROTATE_270);
    }

    /**
     * Pairs a cell polygon and image URI with the texture made from them; mTexture stays null if
     * loading failed.
     */
    private class TextureInfo {

        CollagePolygon mViewPolygon;
        Uri mImageUri;
        CollageTextureRegion mTexture = null;

        TextureInfo(CollagePolygon viewPolygon, Uri imageUri) {
            mViewPolygon = viewPolygon;
            mImageUri = imageUri;
        }
    }
}
