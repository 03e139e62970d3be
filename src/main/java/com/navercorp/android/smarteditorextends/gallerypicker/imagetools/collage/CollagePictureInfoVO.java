/*
 * Holds one picked image's URI, file path, display-oriented size and rotation, and renders it as a
 * bitmap scaled to a requested width. Construction reads only the image bounds plus the rotation
 * from MediaStore, or from EXIF for an unindexed file. For 90 and 270 degrees it swaps width and
 * height, so the stored size matches how the image is shown. getBitmapFitWidth decodes a
 * subsampled copy and draws it rotated and scaled into a new ARGB_8888 bitmap, while the two
 * FitWidth size helpers predict its height and byte count with the same arithmetic. Instances
 * travel as Parcelables and compare by source URI.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerImageUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CollagePictureInfoVO implements Parcelable {
    private static final int ORIENTATION_NONE = -1;
    private String path;
    private int srcWidth;
    private int srcHeight;
    private Uri srcUri;
    /**
     * Rotation in degrees as read from MediaStore or EXIF; 0 when nothing was found.
     */
    private int orientation;

    public CollagePictureInfoVO() {

    }

    /**
     * path is set after init, so it is the given string even when the image could not be opened.
     */
    public CollagePictureInfoVO(Context context, String imagePath) {
        init(context, Uri.fromFile(new File(imagePath)));
        this.path = imagePath;
    }

    public CollagePictureInfoVO(Context context, Uri imageUri) {
        init(context, imageUri);
        // Leaves path null when the resolver returns no cursor or no row.
        getPathFromUri(context, imageUri);
    }

    private void init(Context context, Uri imageUri) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        // Bounds-only decode: fills outWidth/outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        InputStream stream = null;
        try {
            stream = context.getContentResolver().openInputStream(imageUri);
            //Decode image size
            BitmapFactory.decodeStream(stream , null, options);
            this.srcHeight = options.outHeight;
            this.srcWidth = options.outWidth;
            // srcUri is assigned only after the stream opened; if openInputStream throws, it stays
            // null and the size fields stay 0, so the FitWidth methods return null or 0.
            this.srcUri = imageUri;
            this.orientation = getOrientation(context, imageUri);
            // Swap so srcWidth/srcHeight describe the upright image: a file stored 4000 wide by
            // 3000 high with orientation 90 becomes 3000 wide and 4000 high.
            if (this.orientation == 90 || this.orientation == 270) {
                int temp = srcHeight;
                srcHeight = srcWidth;
                srcWidth = temp;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            closeSilently(stream);
        }
    }
    private void getPathFromUri(Context context, Uri uri){
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        if (cursor == null) return;
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndex(proj[0]);
            path = cursor.getString(column_index);
        }
        cursor.close();
    }

    public Bitmap getBitmapFitWidth(Context context, int width, boolean attachRect) {
        // rotated is true for 0 and 180 degrees, where the decoded bitmap's axes already match
        // dstWidth by dstHeight, and false for quarter turns, where they are swapped.
        final boolean rotated = (this.orientation == 0) || (this.orientation == 180);

        if (this.srcUri != null && width > 0) {
            // dstWidth comes back as width, give or take float rounding, and dstHeight keeps the
            // upright aspect: the 3000x4000 upright image at width 750 gives ratio 0.25 and a
            // 750x1000 target.
            final float ratio = (float)width / (float)this.srcWidth;
            final int dstWidth = (int) (this.srcWidth * ratio);
            int dstHeight = (int) (this.srcHeight * ratio);

            if (dstHeight < 1) {
                dstHeight = 1;
            }
            final float dx = (float)this.srcWidth / (float)dstWidth;
            final float dy = (float)this.srcHeight / (float)dstHeight;
            final float scale = Math.max(dx, dy);
            // Subsampling factor rounded to the nearest integer: in the example dx and dy are both
            // 4, so scale is 4 and sampleSize is (int)4.5 = 4, and the stored 4000x3000 decodes at
            // about 1000x750.
            final int sampleSize = (scale < 1) ? 1 : (int)(scale + 0.5);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inSampleSize = sampleSize;

            Bitmap sourceImage = null;
            Bitmap res = null;
            InputStream stream = null;
            try {
                stream = context.getContentResolver().openInputStream(this.srcUri);
                options.inScaled = false;
                sourceImage = BitmapFactory.decodeStream(stream, null, options);

                if (sourceImage != null) {
                    Matrix matrix = new Matrix();
                    matrix.reset();

                    // Scales the decoded bitmap to exactly the target size and moves its centre to
                    // the origin so the rotation below turns it in place.
                    if (rotated) {
                        final float scaleWidth = (float) dstWidth / (float) sourceImage.getWidth();
                        final float scaleHeight = (float) dstHeight / (float) sourceImage.getHeight();
                        matrix.setScale(scaleWidth, scaleHeight, 0, 0);
                        matrix.postTranslate(-dstWidth / 2, -dstHeight / 2);
                    } else {
                        // The decoded bitmap is still in stored orientation, so its width maps to
                        // dstHeight: the 1000x750 decode scales by 1 on both axes, is centred at
                        // (-500, -375), turned 90 degrees, then shifted by (375, 500) to fill
                        // 750x1000.
                        final float scaleWidth = (float) dstHeight / (float) sourceImage.getWidth();
                        final float scaleHeight = (float) dstWidth / (float) sourceImage.getHeight();
                        matrix.setScale(scaleWidth, scaleHeight, 0, 0);
                        matrix.postTranslate(-dstHeight / 2, -dstWidth / 2);
                    }

                    matrix.postRotate(this.orientation, 0, 0);
                    // Moves the turned image from the origin to the centre of the destination
                    // bitmap for both branches.
                    matrix.postTranslate(dstWidth / 2, dstHeight / 2);

                    res = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
                    final Canvas cv = new Canvas();
                    final Paint paint = new Paint();
                    paint.setAntiAlias(false);
                    paint.setFilterBitmap(true);
                    paint.setDither(false);
                    res.setDensity(sourceImage.getDensity());
                    cv.setBitmap(res);
                    cv.drawBitmap(sourceImage, matrix, paint);

                } else {
                    // A failed decode is routed through the same catch as a missing file, so the
                    // method returns null.
                    throw new FileNotFoundException("file can't be open!");
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Error e) {
                throw e;
            } finally {
                closeSilently(stream);
                // The intermediate decode is recycled so only the composed result stays in memory.
                if ((sourceImage != null) && (sourceImage != res)) {
                    sourceImage.recycle();
                }
            }
            // res is still null if the stream could not be opened or decoding failed.
            return res;
        }
        // Also null for a non-positive width or when the image could not be read at construction.
        return null;
    }

    private void closeSilently(final Closeable c) {
        // Close failures are swallowed so cleanup in finally blocks does not replace the method's
        // own result or exception.
        if (c == null) return;
        try {
            c.close();
        } catch (final IOException t) {
            // do nothing
        }
    }

    private int getOrientation(Context context, Uri imageUri) {
        Cursor cursor = null;
        int orientation = 0;
        try {
            final String scheme = imageUri.getScheme();

            // content: URIs are looked up directly in MediaStore by their own URI.
            if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {

                cursor = MediaStore.Images.Media.query(context.getContentResolver(), imageUri, new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);

            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                final File file = new File(URI.create(imageUri.toString()));
                final String absolutePath = file.getAbsolutePath();
                File parentFile = file.getParentFile();

                final List<File> internalRoots = new ArrayList<File>();
                Collections.addAll(internalRoots, File.listRoots());

                final File externalRoot = Environment.getExternalStorageDirectory();
                // Climbs parent directories until one is a filesystem root (internal store) or the
                // external storage directory (external store); if external storage is /sdcard,
                // /sdcard/DCIM/a.jpg checks DCIM, then /sdcard, and picks EXTERNAL_CONTENT_URI.
                while (true) {
                    final Uri contentUri;
                    if (internalRoots.contains(parentFile)) {
                        contentUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
                    } else if (externalRoot.equals(parentFile)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else {
                        parentFile = parentFile.getParentFile();
                        continue;
                    }

                    // Matches the row whose DATA column equals the file's absolute path.
                    cursor = MediaStore.Images.Media.query(context.getContentResolver(), contentUri,
                            new String[] { MediaStore.Images.ImageColumns.ORIENTATION },
                            MediaStore.Images.ImageColumns.DATA + " = ?",
                            new String[] { absolutePath }, null);
                    break;
                }
            }
            if ((cursor != null) && !cursor.isClosed()) {
                // Only the first row is read; with no row, a content URI keeps orientation 0.
                if (cursor.moveToFirst()) {
                    orientation = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));
                } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                    final File file = new File(URI.create(imageUri.toString()));
                    final String absolutePath = file.getAbsolutePath();
                    // Not found in the media store: fall back to the file's EXIF data
                    ExifInterface exif = new ExifInterface(absolutePath);
                    int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    orientation = GalleryPickerImageUtils.exifOrientationToDegrees(exifOrientation);
                }
            }
        } catch (IOException e) {
        } finally {
            if ((cursor != null) && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Any scheme other than content or file gets no cursor and yields 0; an IOException from
        // ExifInterface also leaves 0.
        return orientation;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match createFromParcel exactly; path is not written, so an
        // unparcelled instance returns null from getPath.
        dest.writeInt(srcWidth);
        dest.writeInt(srcHeight);
        dest.writeParcelable(srcUri, 0);
        dest.writeInt(orientation);
    }

    public static final Parcelable.Creator<CollagePictureInfoVO> CREATOR =
            new Parcelable.Creator<CollagePictureInfoVO>() {
                public CollagePictureInfoVO createFromParcel(Parcel in) {
                    CollagePictureInfoVO vo = new CollagePictureInfoVO();
                    vo.srcWidth = in.readInt();
                    vo.srcHeight = in.readInt();
                    vo.srcUri = in.readParcelable(Uri.class.getClassLoader());
                    vo.orientation = in.readInt();

                    return vo;
                }

                public CollagePictureInfoVO[] newArray(int size) {
                    return new CollagePictureInfoVO[size];
                }
            };

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;

        if (!(o instanceof CollagePictureInfoVO)) return false;
        final Uri targetUri = ((CollagePictureInfoVO) o).getSrcUri();
        final boolean result;
        // Equality uses only srcUri; an instance whose srcUri is null equals no object.
        if ((targetUri != null) && (this.srcUri != null)) {
            result = this.srcUri.equals(targetUri);
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // 0 for a null srcUri matches equals, which also looks only at srcUri.
        return (this.srcUri != null) ? this.srcUri.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the height getBitmapFitWidth would produce, without decoding; the 3000x4000 image at
     * width 750 returns 1000.
     */
    public int getBitmapHeightFitWidth(int width, boolean attachRect) {
        if(this.srcUri == null || width <= 0)
            return 0;
        float ratio = (float)width / (float)this.srcWidth;
        int dstHeight = (int)(this.srcHeight * ratio);

        if(dstHeight < 1)
            dstHeight = 1;

        return  dstHeight;
    }
    /**
     * Byte size of the getBitmapFitWidth result at 4 bytes per ARGB_8888 pixel: 750x1000 gives
     * 3,000,000; 0 for a non-positive width or an unread image.
     */
    public int getBitmapSizeFitWidth(int width, boolean attachRect) {
        if(this.srcUri == null || width <= 0)
            return 0;
        float ratio = (float)width / (float)this.srcWidth;
        int dstWidth = (int)(this.srcWidth * ratio);
        int dstHeight = (int)(this.srcHeight * ratio);

        if(dstHeight < 1)
            dstHeight = 1;

        return  dstWidth*dstHeight*4;
    }

    public String getPath() {
        return this.path;
    }

    public Uri getSrcUri() {
        return srcUri;
    }

    public int getSrcWidth() {
        return this.srcWidth;
    }
}
