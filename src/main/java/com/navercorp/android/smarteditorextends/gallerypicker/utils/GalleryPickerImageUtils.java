/*
 * Decodes image files into bitmaps sized near a requested box, following the EXIF orientation tag,
 * and resolves content URIs to file paths. readImage drives the main path. readImageWithSampling
 * reads upright bounds through getFileSize, picks a power-of-two sample size with getSampleSize,
 * decodes, and rotates through rotateBitmap. resizeBitmapImage then matches the box to the
 * bitmap's orientation and either scales it or copies it. Intermediate bitmaps are recycled once
 * they are replaced, and most failures return null rather than throwing.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GalleryPickerImageUtils  {
    /**
     * Keeps the file's upright aspect ratio: with upright size 4000x3000 and resize 800, the
     * target is 800x600. Any Throwable, including out-of-memory, gives null. The decode config is
     * fixed at ARGB_8888, and options only reaches resizeBitmapImage.
     */
    public static Bitmap resizeFitBitmap(File file, float resize, GalleryPickerImageEditOptions options) throws Exception {
        try {
            RectF imageInfo = readThumbnailSize(file.getAbsolutePath());
            float tempHeight = (resize * imageInfo.height()) / imageInfo.width();
            return readImage(file.getAbsolutePath(), resize, tempHeight, Bitmap.Config.ARGB_8888, options);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The result is the raw EXIF orientation code rather than an angle, so pass it to
     * exifOrientationToDegrees. A missing tag or an unreadable file gives ORIENTATION_NORMAL,
     * which maps to 0 degrees.
     */
    public static int getExifDegree(String src) {
        try {
            ExifInterface exif = new ExifInterface(src);
            return exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    /**
     * Synchronized on the class together with readImageWithSampling, so decodes through these two
     * run one at a time. createScaledBitmap can hand back its input when the size already matches,
     * so the sampled bitmap is recycled only when a different object came back. The caller never
     * receives a recycled bitmap.
     */
    public static final synchronized Bitmap readImage(String imagePath, final float width, final float height, final Bitmap.Config prefereneceConfig, GalleryPickerImageEditOptions options) {
        Bitmap sampleBitmap = readImageWithSampling(imagePath, width, height, prefereneceConfig);

        if (sampleBitmap == null) {
            return null;
        }
        Bitmap resizeBitmap = resizeBitmapImage(sampleBitmap, width, height, options);

        if (resizeBitmap != sampleBitmap) {
            recycleImage(sampleBitmap);
        }
        return resizeBitmap;
    }

    /**
     * Treats width and height as an unordered pair and gives the longer side to the bitmap's
     * longer axis. For example, a 1200x800 bitmap with a 600x900 box is scaled to 900x600. A
     * square bitmap takes the else branch and gets the box as portrait, with the smaller side as
     * width. The input bitmap is never recycled here; readImage does that.
     */
    public static final Bitmap resizeBitmapImage(Bitmap bitmap, float width, float height, GalleryPickerImageEditOptions options) {
        float tempWidth;
        float tempHeight;

        if (bitmap.getWidth() > bitmap.getHeight()) {
            tempWidth = (width > height) ? width : height;
            tempHeight = (width > height) ? height : width;
        } else {
            tempWidth = (width > height) ? height : width;
            tempHeight = (width > height) ? width : height;
        }

        // The copy keeps the original size and is always ARGB_8888, whatever config the input had.
        if (showSmallOriginalImage(bitmap, options, tempWidth, tempHeight)) {
            return bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        return Bitmap.createScaledBitmap(bitmap, Math.round(tempWidth), Math.round(tempHeight), true);
    }

    /**
     * Compares pixel areas, not individual sides. A 500x500 bitmap (250,000 pixels) against a
     * 400x800 box (320,000 pixels) counts as small even though 500 exceeds 400. Null options
     * behave as if showing small originals is on.
     */
    private static boolean showSmallOriginalImage(Bitmap bitmap, GalleryPickerImageEditOptions options, float tempWidth, float tempHeight) {
        return (options == null || (options != null && options.isShowSmallOriginalImage())) && (bitmap.getWidth() * bitmap.getHeight()) < (tempWidth * tempHeight);
    }

    /**
     * Returns null when decoding throws an Exception, and also on out-of-memory during decode,
     * because the caught error leaves bitmap null. An out-of-memory error during rotation is
     * absorbed inside rotate, so that case yields the unrotated bitmap instead.
     */
    public static synchronized Bitmap readImageWithSampling(String src, float width, float height, final Bitmap.Config config) {
        float[] size = getFileSize(src);
        // The sizes come back already swapped for 90 and 270 orientation codes, so the request is
        // compared against the upright image.
        int sampleSize = getSampleSize(size[0], size[1], width, height);

        // inJustDecodeBounds is false - readImage bitmap
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = config;
        opt.inJustDecodeBounds = false;
        opt.inSampleSize = sampleSize;
        opt.inPurgeable = true;
        Bitmap bitmap = null;
        try {
            bitmap = rotateBitmap(src, BitmapFactory.decodeFile(src, opt));
        } catch (Exception e) {
            return null;
        } catch (OutOfMemoryError e) {
        }
        return bitmap;
    }

    /**
     * Picks the largest power of two not above the smaller of the two ratios, so neither decoded
     * side falls below the request. Example: a 4000x3000 file with an 800x600 request gives ratios
     * 5.0 and 5.0. index goes 1, 2, 4 and stops because 8 is above 5, so the decode is 1000x750.
     * Any ratio under 2 gives 1.
     */
    public static int getSampleSize(float fileWidth, float fileHeight, float reqWidth, float reqHeight) {
        double widthRatio = (double) fileWidth / reqWidth;
        double heightRatio = (double) fileHeight / reqHeight;

        double sampleSize = Math.min(widthRatio, heightRatio);
        float index = 1;
        while (index * 2 <= sampleSize) {
            index *= 2;
        }
        return (int) index;
    }

    /**
     * Only orientation codes for 90, 180 and 270 cause rotation; every other code maps to 0 and is
     * left as decoded. When rotate returns null, the original bitmap comes back untouched.
     * Otherwise the original is recycled and replaced by the rotated copy.
     */
    public static Bitmap rotateBitmap(String src, Bitmap bitmap) {
        final int degrees = exifOrientationToDegrees(getExifDegree(src));

        Bitmap rotate = rotate(bitmap, degrees);
        if (rotate != null) {
            recycleImage(bitmap);
            bitmap = rotate;
        }
        return bitmap;
    }

    /**
     * Takes a raw EXIF orientation code, not degrees, and appends a centred rotation to the given
     * matrix, which is changed in place and returned. For 90 and 270 it then shifts by the rotated
     * bounds' top-left so the image starts at the origin. For 400x200 turned 90 degrees about
     * (200,100), the bounds become (100,-100)-(300,300), so it translates by (-100,100). A
     * 180-degree turn needs no shift.
     */
    public static Matrix rotate(Matrix matrix, int degree, int width, int height) {
        int degrees = exifOrientationToDegrees(degree);

        if (degrees > 0) {
            RectF rect = new RectF(0, 0, width, height);
            matrix.postRotate(degrees, width / 2f, height / 2f);
            matrix.mapRect(rect);

            if (degree == ExifInterface.ORIENTATION_ROTATE_90
                    || degree == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postTranslate(-rect.left, -rect.top);
            }
        }
        return matrix;
    }


    // Returns null when no rotation was applied
    public static Bitmap rotate(Bitmap bitmap, int degree) {
        // Expects an angle in degrees, unlike the Matrix overload. An out-of-memory error during
        // the copy is swallowed and also yields null. Recycling the input is left to the caller.
        Bitmap rotated = null;
        if (degree != 0 && bitmap != null) {
            Matrix m = new Matrix();
            m.setRotate(degree, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
            try {
                Bitmap converted = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                if (converted != null) {
                    rotated = converted;
                }
            } catch (OutOfMemoryError ex) {
            }
        }
        return rotated;
    }

    public static void recycleImage(Bitmap bitmap) {
        // Null and already-recycled bitmaps are skipped, so calling this twice on one bitmap is
        // harmless.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Decodes bounds only, with no pixels, and returns them as a rect at the origin in upright
     * orientation.
     */
    public static RectF readThumbnailSize(String filePath) {
        float[] size = getFileSize(filePath);
        return new RectF(0, 0, size[0], size[1]);
    }

    /**
     * The returned pair is pixel width then height after the EXIF swap, not a byte count.
     */
    private static float[] getFileSize(String src) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        return getRotatedSize(src, options.outWidth, options.outHeight);
    }

    private static float[] getRotatedSize(String src, float width, float height) {
        float size[] = new float[2];
        size[0] = width;
        size[1] = height;

        int orientation = getExifDegree(src);
        // A 3000x4000 raw decode tagged ROTATE_90 is reported as 4000x3000.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90 ||
                orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            size[0] = height;
            size[1] = width;
        }

        return size;
    }


    /**
     * Sets inJustDecodeBounds on the caller's options as a side effect, so that flag must be
     * cleared before reusing them for a full decode. A null path returns without touching them,
     * and IO failures are swallowed. Unlike the one-argument overload, no EXIF swap is applied.
     */
    public static void readThumbnailSize(String src, BitmapFactory.Options option) {
        if (src == null) {
            return;
        }
        File file = new File(src);
        option.inJustDecodeBounds = true;
        try (FileInputStream is = new FileInputStream(file)) {
            BitmapFactory.decodeStream(is, null, option);
        } catch (IOException e) {
        }
    }

    /**
     * Returns null for a null, empty or nonexistent path. Otherwise it returns bounds-only options
     * whose outWidth and outHeight are in stored orientation, without the EXIF swap.
     */
    public static BitmapFactory.Options getBitmapSize(String filePath) {
        if (filePath == null || filePath.length() == 0 || !new File(filePath).exists()) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return options;
    }

    /**
     * Returns null when the query gives no cursor or no row. An IllegalArgumentException, for
     * example from getColumnIndexOrThrow when the DATA column is absent, falls back to copying the
     * content into the cache so a path can still be returned.
     */
    public static String getImageRealPathFromURI(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(uri, new String[]{
                MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor == null) {
                return null;
            }
            int _data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (!cursor.moveToFirst()) {
                return null;
            }

            return cursor.getString(_data);
        } catch (IllegalArgumentException e) {
            return getImagePathFromUri(context, uri);

        }
    }

    /**
     * Copies the stream in 4096-byte chunks into an ImageEditor folder under the cache directory.
     * The file is named by the current time in milliseconds with a .jpg suffix, whatever the
     * content is. Any IOException gives null.
     */
    private static String getImagePathFromUri(Context context, Uri uri) {
        File fileDir = new File(context.getCacheDir(), File.separator + "ImageEditor");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        final File file = new File(fileDir, System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            int lengthRead;
            while ((lengthRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, lengthRead);
            }
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Every code other than the three rotations, including normal, undefined and the mirrored
     * ones, gives 0.
     */
    public static int exifOrientationToDegrees(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
        }
        return 0;
    }
}
