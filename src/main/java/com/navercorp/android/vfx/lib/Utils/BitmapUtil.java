/*
 * Loads image files and assets downsampled to roughly fit a target size, reads EXIF rotation,
 * renders text into a bitmap, and crops, mirrors, rotates or converts bitmaps. The loaders decode
 * twice: a bounds-only pass gives the source size, getScale turns it into a ratio, and its ceiling
 * becomes inSampleSize for the real decode. The bitmap transforms recycle their input whenever
 * they return a new bitmap, so drawTextToBitmap can chain them and hand back only the final
 * bitmap.
 */
package com.navercorp.android.vfx.lib.Utils;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.ExifInterface;

import java.io.InputStream;

public class BitmapUtil {

    /**
     * Decodes the file at full size when it already fits width x height; otherwise it subsamples
     * by the rounded-up ratio. For example, a 2500x1000 file with a 1000x1000 target gives a scale
     * of 2.5 and an inSampleSize of 3.
     */
    public static Bitmap loadBitmap(final String path, final int width, final int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);

        Bitmap ret = null;

        double scale = getScale(opts.outWidth, opts.outHeight, width, height);
        // The fitting case decodes with default options, so nothing set on opts carries over.
        if (scale <= 1.0) {
            ret = BitmapFactory.decodeFile(path);
        } else {
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = (int) Math.ceil(scale);
            ret = BitmapFactory.decodeFile(path, opts);
        }
        return ret;
    }

    /**
     * Same two-pass load for an asset, but the stream is used up by the bounds pass, so it is
     * opened twice. Both branches decode with inPremultiplied off. Returns null if either open
     * fails or the first close fails.
     */
    public static Bitmap loadBitmap(AssetManager assets, final String path, final int width, final int height) {
        InputStream inStream = null;

        try {
            inStream = assets.open(path);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inStream, null, opts);

        try {
            inStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        double scale = getScale(opts.outWidth, opts.outHeight, width, height);

        // Reset input stream.
        try {
            inStream = assets.open(path);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        Bitmap ret = null;
        if (scale <= 1.0) {
            opts.inJustDecodeBounds = false;
            opts.inPremultiplied = false;
            ret = BitmapFactory.decodeStream(inStream, null, opts);
        } else {
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = (int) Math.ceil(scale);
            opts.inPremultiplied = false;
            ret = BitmapFactory.decodeStream(inStream, null, opts);
        }

        try {
            inStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Bounds go into a separate tmpOpts so the caller's options are never switched to bounds-only.
     * The caller's opts are used only when downsampling, and their inSampleSize is overwritten;
     * when the image fits they are ignored.
     */
    public static Bitmap loadBitmap(final String path, final int width, final int height, BitmapFactory.Options opts) {
        BitmapFactory.Options tmpOpts = new BitmapFactory.Options();
        tmpOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, tmpOpts);

        Bitmap ret = null;

        double scale = getScale(tmpOpts.outWidth, tmpOpts.outHeight, width, height);
        if (scale <= 1.0) {
            ret = BitmapFactory.decodeFile(path);
        } else {
            opts.inSampleSize = (int) Math.ceil(scale);
            ret = BitmapFactory.decodeFile(path, opts);
        }
        return ret;
    }

    /**
     * Asset form of the caller-options loader. Unlike the other asset loader, it also returns null
     * when the final close fails, even after a successful decode.
     */
    public static Bitmap loadBitmap(AssetManager assets, final String path, final int width, final int height, BitmapFactory.Options opts) {
        InputStream inStream = null;

        try {
            inStream = assets.open(path);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        BitmapFactory.Options tmpOpts = new BitmapFactory.Options();
        tmpOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inStream, null, tmpOpts);

        try {
            inStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        double scale = getScale(tmpOpts.outWidth, tmpOpts.outHeight, width, height);

        // Reset input stream.
        try {
            inStream = assets.open(path);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        Bitmap ret = null;
        if (scale <= 1.0) {
            ret = BitmapFactory.decodeStream(inStream);
        } else {
            opts.inSampleSize = (int) Math.ceil(scale);
            ret = BitmapFactory.decodeStream(inStream, null, opts);
        }

        try {
            inStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return ret;
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees (90, 180 or 270). It gives 0 for normal,
     * missing (the -1 default) or mirrored values, and also when reading the file throws.
     */
    public static int getOrientation(final String path) {
        int ret = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int attribute = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            switch (attribute) {
                case ExifInterface.ORIENTATION_ROTATE_90: {
                    ret = 90;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_180: {
                    ret = 180;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_270: {
                    ret = 270;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns the source-to-target ratio of the tighter axis, so dividing by it makes both sides
     * fit: 4000x3000 into 1000x1000 gives max(4, 3) = 4.
     */
    private static double getScale(double basisWidth, double basisHeight, double angleWidth, double angleHeight) {
        return Math.max(basisWidth / angleWidth, basisHeight / angleHeight);
    }

    /**
     * Draws the text bold italic in textColor on a black width x height canvas, with the baseline
     * at the text's bounds height and x at 0. It then cuts out a strip of bounds width + 2 by
     * bounds height and turns it a quarter turn. The canvas must be at least the strip size, or
     * createBitmap throws.
     */
    public static Bitmap drawTextToBitmap(String text, String fontFamily, float textSize, int textColor, int width, int height) {
        Bitmap canvasOfBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvasOfBitmap.eraseColor(Color.BLACK);
        final Canvas canvas = new Canvas(canvasOfBitmap);
        Typeface font = Typeface.create(fontFamily, Typeface.BOLD_ITALIC);
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setColor(textColor);
        paint.setTypeface(font);
        Rect boundary = new Rect();
        paint.getTextBounds(text, 0, text.length(), boundary);
        canvas.drawText(text, 0, Math.abs(boundary.top - boundary.bottom), paint);

        // cropBitmap also mirrors the strip vertically, so the rotation works on an upside-down
        // copy.
        canvasOfBitmap = cropBitmap(canvasOfBitmap, 0, 0, boundary.width() + 2, boundary.height());
        canvasOfBitmap = rotateBitmap(canvasOfBitmap, boundary.width() / 2, boundary.height() / 2, 90);
        return canvasOfBitmap;
    }

    /**
     * Cuts out the region and mirrors it vertically with a (1, -1) scale. The input is recycled
     * whenever a different bitmap comes back, so callers must use only the returned one.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, int x, int y, int width, int height) {
        Matrix matrix = new Matrix();
        matrix.postScale(1.0F, -1.0F);

        Bitmap bm = Bitmap.createBitmap(bitmap, x, y, width, height, matrix, false);
        if (bm != bitmap) {
            bitmap.recycle();
        }
        return bm;
    }

    /**
     * Passes -radian to Matrix.postRotate, which takes degrees, so 90 turns the image a quarter
     * turn counterclockwise and swaps width and height. The input is recycled as in cropBitmap.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int centerX, int centerY, float radian) {
        Bitmap bm = null;
        Matrix matrix = new Matrix();
        matrix.postRotate(-radian, centerX, centerY);

        bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        if (bm != bitmap) {
            bitmap.recycle();
        }
        return bm;
    }

    /**
     * Copies the pixels into a new bitmap of the given config by drawing the source at the origin.
     * The source is not recycled and stays with the caller.
     */
    public static Bitmap convertTo(Bitmap srcBitmap, Bitmap.Config config) {
        Bitmap bm = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), config);
        if (bm != null) {
            Canvas canvas = new Canvas(bm);
            Paint paint = new Paint();

            int backgroundColor = Color.BLACK;
            paint.setColor(backgroundColor);
            canvas.drawBitmap(srcBitmap, 0f, 0f, paint);
        }
        return bm;
    }
}
