package com.navercorp.vtech.filtergraph.components.multiclip.internal;

import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Helper class to read an image's EXIF orientation and to derive the transformation it implies.
 */
public final class ExifHelper
{
    /**
     * Reads the EXIF orientation from the filePath supplied
     *
     * @param filePath the path of the file whose orientation has to be read
     * @return the orientation, one of the {@code ORIENTATION_} values in {@link android.media.ExifInterface}
     * @throws IOException if there was an error while reading the orientation from the file.
     */
    public static int readExifOrientation( final String filePath ) throws IOException
    {
        // Reading is file-based, so an unreadable path surfaces as the IOException declared here.
        ExifInterface exif = new ExifInterface( filePath );
        // A file without an orientation tag is treated as ORIENTATION_NORMAL, which yields an
        // identity matrix and no dimension swap.
        return exif.getAttributeInt( ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL );
    }

    /**
     * Creates a matrix which, if applied to an image, will transform it as per its EXIF orientation.
     * The premultiplication of the media data by this matrix will produce a final image having {@link
     * ExifInterface#ORIENTATION_NORMAL} orientation.
     *
     * @param orientation one of the {@code ORIENTATION_} values in {@link android.media.ExifInterface}.
     * @return a {@code Matrix} object.
     */
    public static Matrix orientationMatrix( int orientation )
    {
        // NORMAL, UNDEFINED and any unlisted value leave this identity matrix unchanged.
        final Matrix matrix = new Matrix();
        // Every transform here pivots around the origin (0,0), so callers must move the image
        // centre there first and back afterwards, as SurfaceImageSource does.
        switch( orientation )
        {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale( -1, 1 );
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate( 180 );
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setRotate( 180 );
                // postScale applies the mirror after the rotation; swapping to preScale changes
                // the result for the combined cases.
                matrix.postScale( -1, 1 );
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate( 90 );
                matrix.postScale( -1, 1 );
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate( 90 );
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate( -90 );
                matrix.postScale( -1, 1 );
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate( -90 );
                break;
        }

        return matrix;
    }

    /**
     * @param orientation one of the {@code ORIENTATION_} values in {@link android.media.ExifInterface}.
     * @return {@code true} if the {@code orientation} requires swapping of image dimensions, {@code false} otherwise.
     */
    public static boolean swapsDimensions( final int orientation )
    {
        // These are exactly the orientations that orientationMatrix rotates by plus or minus 90
        // degrees, so the output width and height trade places.
        switch( orientation )
        {
            case ExifInterface.ORIENTATION_TRANSPOSE:
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_TRANSVERSE:
            case ExifInterface.ORIENTATION_ROTATE_270:
                return true;
            default:
                return false;
        }
    }
}
