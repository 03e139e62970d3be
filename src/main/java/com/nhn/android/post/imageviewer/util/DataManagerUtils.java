/*
 * Static helpers for the image viewer's file, media-store and memory work, with no shared mutable
 * state beyond one constant. Path helpers place a picture folder under the external storage root's
 * DCIM directory, and makeTakePictureFolder must succeed before makeTempFileFromContentUri or
 * getCopiedNaverPostFile write there. Content and media URIs are turned into file paths either by
 * querying the media store's DATA column or by copying the stream into that folder. Copy and
 * naming helpers build "_edit" destinations with a numeric suffix that skips existing files, while
 * the memory helpers estimate free native heap and choose a target image rectangle that fits a
 * quarter of a given budget.
 */
package com.nhn.android.post.imageviewer.util;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;

import com.navercorp.android.smarteditorextends.gallerypicker.utils.MediaStoreUtils;
import com.nhn.android.post.imageviewer.tools.ImageUtils;
import com.nhn.android.post.network.utils.IOUtils;
import com.nhn.android.post.write.attach.PostImageSizeType;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.lang3.StringUtils;

public final class DataManagerUtils {
    /**
     * Longest base name kept before "_edit" and the extension are appended by the copy-path
     * helpers; a name whose last dot sits at index 300 is cut to its first 242 characters.
     */
    private static final int MAX_FILE_NAME_SIZE_WITHOUT_EXT = 242;

    /**
     * Joins the storage root, the relative DCIM location and the given name with the platform
     * separator, e.g. "<root>/DCIM/<folder>/123.jpg".
     */
    public static String getTakePictureFilePath( String fileName ) {
        return getExternalSDcardDirectory() + File.separator + getRelativeTakenPictureLocation() + File.separator
             + fileName;
    }

    /**
     * Relative to the external storage root; makeTakePictureFolder and makeTempFileFromContentUri
     * both build on it, so changing it moves both.
     */
    public static String getRelativeTakenPictureLocation() {
        return Environment.DIRECTORY_DCIM + "/NaverPost";
    }

    /**
     * Name comes from the current epoch milliseconds, so two calls within the same millisecond
     * yield the same name.
     */
    public static String getTakePictureFileName() {
        return System.currentTimeMillis() + ".jpg";
    }

    /**
     * Returns false without creating anything when the storage root is null or missing. Otherwise
     * makeDirectory calls mkdir, which creates only the last level, so the DCIM directory must
     * already exist for this to return true.
     */
    public static boolean makeTakePictureFolder() {
        File file = getExternalSDcardDirectory();
        if( file == null || file.exists() == false ) {
            return false;
        }

        return makeDirectory( file.toString(), getRelativeTakenPictureLocation() );
    }

    /**
     * Returns true if the ".nomedia" marker already exists or was just created as an empty file,
     * and false when creation throws.
     */
    private static boolean makeNoMediaFile( File file ) {
        File noMediaFile = new File( file + "/.nomedia" );
        if( noMediaFile.exists() ) {
            return true;
        }

        if( noMediaFile.exists() ) {
            return true;
        } else {
            try {
                return noMediaFile.createNewFile();
            } catch( IOException e ) {
                return false;
            }
        }
    }

    /**
     * Creates the full path including missing parents; null is ignored and the mkdirs result is
     * discarded, so callers can't tell whether it worked.
     */
    public static void makeDriectorys( String directoryPath ) {
        if( directoryPath == null ) {
            return;
        }

        File storageDir = new File( directoryPath );
        if( !storageDir.exists() ) {
            storageDir.mkdirs();
        }
    }

    /**
     * Creates a single directory level named dir under makePath; a plain file already at that path
     * is deleted and replaced by a directory. Null makePath gives false.
     */
    public static boolean makeDirectory( String makePath, String dir ) {
        boolean isOk = false;
        if( makePath == null ) {
            return false;
        }

        File file = new File( makePath, dir );
        if( !file.exists() ) {
            isOk = file.mkdir();
        } else if( !file.isDirectory() ) {
            file.delete();
            isOk = file.mkdir();
        }

        // Only the exact string "/.post" gets a ".nomedia" marker, and a successful marker returns
        // true at once.
        if( "/.post".equals( dir ) ) {
            if( makeNoMediaFile( file ) ) {
                return true;
            }
        }

        // An existing directory counts as success even when no mkdir ran in this call, so isOk
        // decides only when the directory is absent afterwards.
        return file.exists() && file.isDirectory() ? true : isOk;
    }

    /**
     * Deletes the direct children of a directory, then the directory itself; File.delete fails on
     * a non-empty directory, so a subdirectory holding files, and therefore the parent, survives.
     * Exceptions are printed, not thrown.
     */
    public static void deleteFiles( String path ) {
        try {
            File file = new File( path );
            if( file.isDirectory() ) {
                File[] fileList = file.listFiles();
                if( fileList != null && fileList.length > 0 ) {
                    for( File temporaryFile : fileList ) {
                        temporaryFile.delete();
                    }
                }
            }

            file.delete();
        } catch( Exception e ) {
            e.printStackTrace();
        }
    }

    public static File getExternalSDcardDirectory() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * getAvailableSpaceOnSDCard
     * <p/>
     *
     * @return the number of bytes available on sdcard
     */
    public static long getAvailableSpaceOnSDCard() {
        StatFs stat = new StatFs( getExternalSDcardDirectory().toString() );
        // Available blocks times block size in long arithmetic, e.g. 1,000,000 blocks of 4096
        // bytes give 4,096,000,000 bytes.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * getAvailableSpaceOnSDCardInMB
     *
     * @return the number of megabytes available on sdcard
     */
    public static Long getAvailableSpaceOnSDCardInMB() {
        // Integer division truncates: 5,000,000 bytes gives 4 MB, not 4.77.
        return getAvailableSpaceOnSDCard() / ( 1024 * 1024 );
    }

    /**
     * Decodes the whole stream at full size; BitmapFactory returns null when the data can't be
     * decoded.
     */
    public static Bitmap createBitmap( InputStream is ) {
        return BitmapFactory.decodeStream( is );
    }

    /**
     * Returns null for an empty path or a missing file; otherwise decodes the file and hands the
     * result to ImageUtils.rotateBitmap. A FileNotFoundException is printed and leaves the result
     * null, while other exceptions propagate after the stream is closed.
     */
    public static Bitmap loadBitmap( String downloadFilePath, boolean noMakeSmallImage ) throws Exception {
        Bitmap bitmap = null;
        final File file = new File( downloadFilePath );

        if( downloadFilePath == null || downloadFilePath.length() == 0 || !file.exists() ) {
            return null;
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream( downloadFilePath );

            final BitmapFactory.Options opts = new BitmapFactory.Options();
            if( noMakeSmallImage ) {
                // When the flag is true the decoder samples down; it rounds 10 down to a power of
                // two, so each dimension comes out at 1/8.
                opts.inSampleSize = 10;
            }
            opts.outHeight = 30;
            opts.outWidth = 30;

            bitmap = BitmapFactory.decodeStream( fis, null, opts );
            // The absolute path goes along with the decoded bitmap, and rotateBitmap's return
            // value replaces it as the result.
            bitmap = ImageUtils.rotateBitmap( file.getAbsolutePath(), bitmap );

        } catch( FileNotFoundException e ) {
            e.printStackTrace();
        } finally {
            if( fis != null ) {
                try {
                    fis.close();
                } catch( IOException e ) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    /**
     * query is passed straight through as the JPEG quality, expected in 0 to 100.
     */
    public static boolean saveJpegDataToFile( String targetPath, Bitmap bitmap, int query ) {
        return saveDataToFile( targetPath, bitmap, Bitmap.CompressFormat.JPEG, query );
    }

    /**
     * A null bitmap returns false without touching the disk. Otherwise missing parent directories
     * are created and the bitmap is compressed into the target; any exception inside the try gives
     * false, and the stream is always closed through IOUtils.closeSilently.
     */
    public static boolean saveDataToFile( String targetPath, Bitmap bitmap, Bitmap.CompressFormat format, int query ) {
        if( bitmap == null ) {
            return false;
        }

        File targetFile = new File( targetPath );
        File targetDir = new File( targetFile.getParent() );

        FileOutputStream fos = null;
        boolean bRet = false;

        try {
            if( !targetDir.exists() ) {
                DataManagerUtils.makeDriectorys( targetFile.getParent() );
            }

            // createNewFile leaves an existing file alone; the FileOutputStream on the next line
            // then truncates it, so old content is replaced.
            targetFile.createNewFile();
            fos = new FileOutputStream( targetFile );
            // The result is exactly what compress reports; a partially written file can remain
            // when it returns false.
            bRet = bitmap.compress( format, query, fos );
        } catch( Exception e ) {
            bRet = false;
        } finally {
            IOUtils.closeSilently( fos );
        }

        return bRet;
    }

    /**
     * get a video thumbnail in galleryDB
     */
    public static Bitmap getVideoThumbnailInGalleryDB( ContentResolver contentResolver, String mediaDataPath, int kind ) {

        // Finds the video row whose DATA column equals the path, takes the first row's _ID and
        // asks the media store for a thumbnail of the given kind. Null when the query gives no
        // cursor or no rows.
        Bitmap bitmap = null;
        final String selection = MediaStore.Video.Media.DATA + "=?";
        final String[] selectionArgs = new String[] { mediaDataPath };
        Cursor cursor = contentResolver.query( MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection,
                selectionArgs, null );
        if( cursor == null ) {
            return null;
        }
        if( cursor.getCount() == 0 ) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            int videoIndex = cursor.getInt( cursor.getColumnIndex( MediaStore.Video.Media._ID ) );

            int mediaLocIndexLon = cursor.getColumnIndex( MediaStore.Video.Media.LONGITUDE );
            int mediaLocIndexLat = cursor.getColumnIndex( MediaStore.Video.Media.LATITUDE );

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Sample size 1 requests the thumbnail at its stored size.
            opts.inSampleSize = 1;
            opts.inPurgeable = true;
            bitmap = MediaStore.Video.Thumbnails.getThumbnail( contentResolver, videoIndex, kind, opts );
            cursor.close();
        }

        return bitmap;
    }

    public static String getThumbnailPath( ContentResolver contentResolver, String inputVideoPath ) {
        // Two-step lookup: the file path maps to the video's _ID, then the thumbnails table is
        // searched by VIDEO_ID. A blank id, no thumbnail row or a null cursor all give null.
        String mediaId = getMediaId( contentResolver, inputVideoPath );

        if( StringUtils.isBlank( mediaId ) ) {
            return null;
        }

        String selection = MediaStore.Video.Thumbnails.VIDEO_ID + "=?";
        String[] selectionArgs = new String[] { mediaId };
        String thumbnailFilePath = null;

        Cursor cursor = contentResolver.query( MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Video.Media.DATA }, selection, selectionArgs, null );

        if( cursor != null && !cursor.isClosed() && cursor.getCount() > 0 ) {
            cursor.moveToFirst();

            // Only the first matching thumbnail row is used; column 0 is DATA because it is the
            // sole projected column.
            thumbnailFilePath = cursor.getString( 0 );
        }
        if( cursor != null ) {
            cursor.close();
        }

        return thumbnailFilePath;
    }

    /**
     * Returns the _ID of the first video row whose DATA equals the path, as a string, or null when
     * nothing matches.
     */
    private static String getMediaId( ContentResolver contentResolver, String videoFilePath ) {
        String selection = MediaStore.Video.Media.DATA + "=?";
        String[] selectionArgs = new String[] { videoFilePath };
        String mediaId = null;

        Cursor cursor = contentResolver.query( MediaStore.Video.Media.EXTERNAL_CONTENT_URI,  new String[] { MediaStore.Video.Media._ID }, selection, selectionArgs, null );

        if( cursor != null && !cursor.isClosed() && cursor.getCount() > 0 ) {
            cursor.moveToFirst();

            mediaId = cursor.getString( 0 );
        }
        if( cursor != null ) {
            cursor.close();
        }

        return mediaId;
    }

    /**
     * get Filename From File path
     */
    public static String getFileName( String filepath ) {
        // Null gives an empty string; otherwise the text after the last "/", so "a/b/c.jpg" gives
        // "c.jpg", "dir/" gives "" and "c.jpg" (no slash, index -1 + 1 = 0) is returned whole.
        if( filepath == null ) {
            return "";
        }
        return filepath.substring( filepath.lastIndexOf( "/" ) + 1, filepath.length() );
    }

    /**
     * A missing file reports 0, the same as an empty file.
     */
    public static long getFileSize( String filepath ) {
        File file = new File( filepath );
        if( file.exists() ) {
            return file.length();
        }

        return 0;
    }

    /**
     * get Absolute File path
     */
    public static String getAbsolutePath( Context context, Uri uri ) {
        // Uses only the URI's path part in the fallback branch.
        return getAbsolutePath( context, uri, false );
    }

    /**
     * Resolves in order: a URI from one photos provider host is first re-inserted into the media
     * store; a URI whose path contains "/media/" is looked up through its DATA column; any other
     * content URI is copied into the picture folder; anything else is accepted only if it contains
     * a dot. Null context or URI gives null.
     */
    public static String getAbsolutePath( Context context, Uri uri, boolean isFullUri ) {
        String result = null;
        Cursor cursor = null;
        if( context == null || uri == null ) {
            return result;
        }

        // For this host the image is decoded and inserted into the media store, and the new URI
        // falls into the "/media/" branch below; if that step yields null the method returns null.
        if( uri != null && uri.getHost() != null && uri.getHost().contains( "com.google.android.apps.photos.contentprovider" ) ) {
            uri = getImageUriWithAuthority( context, uri );
            if( uri == null ) {
                return result;
            }
        }

        if( uri != null && uri.getPath().contains( "/media/" ) ) {
            cursor = context.getContentResolver().query( uri, new String[] { MediaStore.Images.Media.DATA }, null, null,
                    null );
            if( cursor != null ) {
                if( cursor.moveToFirst() ) {
                    result = cursor.getString( 0 );
                }
                cursor.close();
            }
        } else if( StringUtils.equals( ContentResolver.SCHEME_CONTENT, uri.getScheme() ) ) {
            // The copy helper reports failure as "" rather than null, so callers must check for
            // both.
            result = makeTempFileFromContentUri( context, uri );
        } else {
            if( uri != null ) {
                String path = isFullUri ? uri.toString() : uri.getPath();
                // The first dot is used, not the last: "/sdcard/a.b/c" passes (dot at 9), while
                // "/sdcard/photo" (no dot) and "/x." (dot is the last character) are rejected.
                int lastIndex = path.indexOf( "." );
                if( lastIndex > 0 && lastIndex < path.length() - 1 ) {
                    result = path;
                }
            }
        }
        return result;
    }

    /**
     * Copies a content URI into the picture folder under the URI's last path segment and returns
     * the new path. Any Throwable, including a null segment or a failed open, gives "".
     */
    private static String makeTempFileFromContentUri( Context context, Uri contentUri ) {
        String result = "";

        if( !makeTakePictureFolder() ) {
            return result;
        }

        try {
            File baseDir = new File( getExternalSDcardDirectory(), getRelativeTakenPictureLocation() );
            // getName keeps only the text after the last separator, so a decoded segment like
            // "a/../b.jpg" becomes "b.jpg"; a bare ".." survives here and is rejected by the check
            // below.
            File targetFile = new File( baseDir, new File( contentUri.getLastPathSegment() ).getName() );
            if( !isInsideDirectory( baseDir, targetFile ) ) {
                return result;
            }

            InputStream inputStream = context.getContentResolver().openInputStream( contentUri );

            FileOutputStream out = null;
            byte[] buf = new byte[1024];

            try {
                out = new FileOutputStream( targetFile );
                int len;
                // Copies in 1 KB chunks; a file already in the folder with the same name is
                // overwritten.
                while( ( len = inputStream.read( buf ) ) != -1 )
                    out.write( buf, 0, len );
                out.flush();
            } finally {
                inputStream.close();
                if( out != null ) {
                    out.close();
                }
            }

            result = targetFile.getPath();
        } catch( Throwable th ) {
        }

        return result;
    }

    /**
     * Compares canonical paths so "..", "." and symbolic links are resolved first; appending the
     * separator keeps "/a/bc" from counting as inside "/a/b", and the directory itself is not
     * inside. IOException from canonicalization propagates to the caller.
     */
    private static boolean isInsideDirectory( File directory, File file ) throws IOException {
        String dirPath = directory.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith( dirPath + File.separator );
    }

    /**
     * A URI without an authority gives null. Otherwise the image is decoded at full size and
     * stored again through the media store, and the new URI is returned; FileNotFoundException is
     * printed and gives null.
     */
    public static Uri getImageUriWithAuthority( Context context, Uri uri ) {
        Uri resultUri = null;
        if( uri.getAuthority() != null ) {
            InputStream is = null;
            try {
                is = context.getContentResolver().openInputStream( uri );
                Bitmap thumbnailBitmap = BitmapFactory.decodeStream( is );
                resultUri = writeToTempImageAndGetPathUri( context, thumbnailBitmap );
            } catch( FileNotFoundException e ) {
                e.printStackTrace();
            } finally {
                if( is != null ) {
                    try {
                        is.close();
                    } catch( IOException e ) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return resultUri;
    }

    /**
     * The stored copy is made by MediaStore.Images.Media.insertImage under a fixed title, and the
     * URI string it returns is parsed into the result.
     */
    public static Uri writeToTempImageAndGetPathUri( Context inContext, Bitmap inImage ) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress( Bitmap.CompressFormat.JPEG, 90, bytes );
        String path = MediaStore.Images.Media.insertImage( inContext.getContentResolver(), inImage, "Title", null );
        return Uri.parse( path );
    }

    /**
     * get latitude and longitude from the media DB
     */
    public static double[] getLocationFromMediaDB( Context context, Uri uri ) {
        // Null context or URI gives null; a URI whose path lacks "/media/", a null cursor or no
        // row gives {0.0, 0.0}, which looks the same as a real fix at 0,0. Index 0 holds latitude,
        // index 1 longitude.
        if( context == null || uri == null ) {
            return null;
        }
        Cursor cursor = null;
        double[] latlon = { 0.0, 0.0 };
        if( uri != null && uri.getPath().contains( "/media/" ) ) {
            cursor = context.getContentResolver().query( uri, new String[] { MediaStore.Images.Media.LATITUDE, MediaStore.Images.Media.LONGITUDE },
                            null, null, null );
            if( cursor != null ) {
                if( cursor.moveToFirst() ) {
                    latlon[0] = cursor.getDouble( 0 );
                    latlon[1] = cursor.getDouble( 1 );
                }
                cursor.close();
            }
        }
        return latlon;
    }

    /**
     * get file extension
     */
    public static String getFileExt( String fileName, String defaultExt ) {
        // Lower-cases the name and returns the text after the last dot without the dot:
        // "Photo.JPG" gives "jpg", "a.tar.gz" gives "gz", "name." gives "", no dot gives
        // defaultExt and null gives null. A dot in a directory part counts too, so "dir.v2/file"
        // gives "v2/file".
        String ext = null;
        try {
            if( fileName == null ) {
                return ext;
            }
            fileName = fileName.toLowerCase();
            int index = fileName.lastIndexOf( "." );
            if( index != -1 ) {
                ext = fileName.substring( index + 1 );
            } else {
                ext = defaultExt;
            }
        } catch( Exception ex ) {
        }

        return ext;
    }

    public static int getDpToPx( Resources resources, float dp ) {
        // Adding 0.5 before the cast rounds to nearest for positive values: density 1.5 and 3 dp
        // give 4.5 + 0.5 = 5.
        return (int) ( dp * resources.getDisplayMetrics().density + 0.5f );
    }


    /**
     * Creates missing parent directories and copies src into dst in 1 KB chunks, replacing any
     * existing content. Returns true only when the whole copy finishes; any exception is printed
     * and gives false, possibly leaving a partial dst.
     */
    public static boolean copy( File src, File dst ) {
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream( src );
            if( dst.getParentFile() != null ) {
                dst.getParentFile().mkdirs();
            }

            if( !dst.exists() ) {
                dst.createNewFile();
            }

            outputStream = new FileOutputStream( dst, false );
            byte temp[] = new byte[1024];
            int amount;

            while( ( amount = inputStream.read( temp ) ) != -1 ) {
                outputStream.write( temp, 0, amount );
            }
            outputStream.close();
            inputStream.close();
        } catch( Exception e ) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly( outputStream );
            closeQuietly( inputStream );
        }
        return true;
    }

    private static void closeQuietly( Closeable closeable ) {
        if( closeable == null ) {
            return;
        }
        try {
            closeable.close();
        } catch( IOException e ) {
            e.printStackTrace();
        }
    }

    /**
     * Copies then deletes the source; true follows from the copy alone, since the delete result
     * isn't checked and the source may remain.
     */
    public static boolean move( File src, File dst ) {
        boolean result = copy( src, dst );
        if( !result ) {
            return false;
        }
        src.delete();
        return true;
    }

    /**
     * Copies the file to a fresh "_edit" name in the picture folder and returns its absolute path,
     * or null if the folder can't be made or the copy fails.
     */
    public static String getClonedNaverBlogFilePath( String path ) {
        File src = new File( path );
        File dst = getCopiedNaverPostFile( path );
        if( dst == null ) {
            return null;
        }
        if( !copy( src, dst ) ) {
            return null;
        }
        return dst.getAbsolutePath();
    }

    /**
     * Only computes the destination and copies nothing, so two calls with no write between them
     * return the same path.
     */
    public static String getCopiedNaverPostFilePath( String path ) {
        File dst = getCopiedNaverPostFile( path );
        if( dst == null ) {
            return null;
        }
        return dst.getAbsolutePath();
    }

    /**
     * "IMG_1.jpg" becomes "IMG_1_edit.jpg"; if that exists, "IMG_1_edit1.jpg", "IMG_1_edit2.jpg"
     * and so on are tried. A name without a dot gets no "_edit": "photo" becomes "photo", then
     * "photo1". Null means the picture folder couldn't be made.
     */
    private static File getCopiedNaverPostFile( String path ) {
        File src = new File( path );
        File dst = null;

        if( !makeTakePictureFolder() ) {
            return null;
        }

        String edittedName = "";
        String fileExt = "";
        int indexOfDot = src.getName().lastIndexOf( "." );

        if( indexOfDot != -1 ) {
            fileExt = src.getName().substring( indexOfDot );
            // Caps the base name at 242 characters before "_edit" and the extension are added.
            int fileNameIndex = indexOfDot > MAX_FILE_NAME_SIZE_WITHOUT_EXT ? MAX_FILE_NAME_SIZE_WITHOUT_EXT
                                    : indexOfDot;
            edittedName = src.getName().substring( 0, fileNameIndex ) + "_edit";
        } else {
            edittedName = src.getName();
        }

        // In scoped-storage mode the public DCIM directory is used and must exist; otherwise the
        // storage root is used. Both lead to the same folder name.
        if( MediaStoreUtils.isScopeStorageMode() ) {
            File dir = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DCIM );
            if( dir == null || !dir.exists() ) {
                return null;
            }
            dst = new File( dir, "/NaverPost/" + edittedName + fileExt );
        } else {
            if( !makeTakePictureFolder() ) {
                return null;
            }
            dst = new File( getExternalSDcardDirectory() + "/NaverPost/" + edittedName + fileExt );
        }

        int i = 0;
        // After 9999 attempts the last candidate is returned even if it already exists.
        while( dst.exists() && i < 9999 ) {
            i++;
            String filename = edittedName + i + fileExt;
            dst = new File( dst.getParent(), filename );
        }
        return dst;
    }

    /**
     * Same naming scheme as getCopiedNaverPostFile, but inside cacheDirectory, which is created if
     * needed; null only when the source is missing, and nothing is copied.
     */
    public static String getEditedClipImagesFilePath( String path, String cacheDirectory ) {
        File src = new File( path );
        File dst;
        if( !src.exists() ) {
            return null;
        }

        File dir = new File( cacheDirectory );
        if( !dir.exists() ) {
            makeDriectorys( dir.getAbsolutePath() );
        }

        String edittedName = "";
        String fileExt = "";

        int indexOfDot = src.getName().lastIndexOf( "." );

        if( indexOfDot != -1 ) {
            fileExt = src.getName().substring( indexOfDot );
            int fileNameIndex = indexOfDot > MAX_FILE_NAME_SIZE_WITHOUT_EXT ? MAX_FILE_NAME_SIZE_WITHOUT_EXT
                                : indexOfDot;
            edittedName = src.getName().substring( 0, fileNameIndex ) + "_edit";
        } else {
            edittedName = src.getName();
        }

        dst = new File( dir.getAbsolutePath() + "/" + edittedName + fileExt );
        int i = 0;
        while( dst.exists() && i < 9999 ) {
            i++;
            String filename = edittedName + i + fileExt;
            dst = new File( dst.getParent(), filename );
        }

        return dst.getAbsolutePath();
    }

    public static String getNaverBlogDirectoryPath() {
        // Joins with "/" rather than File.separator; it names the same folder the picture helpers
        // use.
        return getExternalSDcardDirectory() + "/NaverPost";
    }

    /**
     * Copies 13 GPS, flash, time, focal-length, camera and white-balance tags and saves the target
     * once. An IOException on either file or on save drops the whole copy silently.
     */
    public static void copyExifAll( String fromPath, String toPath ) {
        ExifInterface fromExif;
        ExifInterface toExif;
        try {
            fromExif = new ExifInterface( fromPath );

            toExif = new ExifInterface( toPath );

            copyExif( fromExif, toExif, ExifInterface.TAG_GPS_ALTITUDE );
            copyExif( fromExif, toExif, ExifInterface.TAG_GPS_ALTITUDE_REF );
            copyExif( fromExif, toExif, ExifInterface.TAG_GPS_PROCESSING_METHOD );
            copyExif( fromExif, toExif, ExifInterface.TAG_GPS_LATITUDE );
            copyExif( fromExif, toExif, ExifInterface.TAG_GPS_LATITUDE_REF );
            copyExif( fromExif, toExif, ExifInterface.TAG_GPS_LONGITUDE );
            copyExif( fromExif, toExif, ExifInterface.TAG_GPS_LONGITUDE_REF );

            copyExif( fromExif, toExif, ExifInterface.TAG_FLASH );
            copyExif( fromExif, toExif, ExifInterface.TAG_DATETIME );
            copyExif( fromExif, toExif, ExifInterface.TAG_FOCAL_LENGTH );
            copyExif( fromExif, toExif, ExifInterface.TAG_MAKE );
            copyExif( fromExif, toExif, ExifInterface.TAG_MODEL );

            copyExif( fromExif, toExif, ExifInterface.TAG_WHITE_BALANCE );

            toExif.saveAttributes();
        } catch( IOException e ) {

        }

    }

    private static void copyExif( ExifInterface fromExif, ExifInterface toExif, String key ) {
        // Tags absent from the source are skipped, so the target's own value for that tag is kept
        // instead of being cleared.
        if( fromExif.getAttribute( key ) == null ) {
            return;
        }

        toExif.setAttribute( key, fromExif.getAttribute( key ) );
    }

    public static File getExternalFilesDir(Context context) {
        // App-specific external directory; Android returns null here when shared storage isn't
        // available.
        return context.getExternalFilesDir(null);
    }

    /**
     * 원본 이미지 삭제
     */
    public static void deleteImage( Context context, String fullPath ) {
        // Null is ignored. Deletes the file and also the media-store row whose DATA equals the
        // path; the row is removed even if the file delete failed.
        if( fullPath == null ) {
            return;
        }
        File file = new File( fullPath );
        file.delete();

        context.getContentResolver().delete( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?",
                new String[] { fullPath } );
    }

    /**
     * 여유 가용 메모리 `보다 조금 여유있게'
     */
    public static long getFreeMemoryForBitmap( Context context ) {
        // 80% of the default estimate, cut to a long: 100,000,000 bytes give 80,000,000.
        return (long) ( 0.8f * getFreeMemoryForBitmapDefault( context ) );
    }

    /**
     * 여유 가용 메모리
     */
    public static long getFreeMemoryForBitmapDefault( Context context ) {
        // Takes the smaller of the low-memory threshold and the system's available memory, raises
        // it to at least the native heap size, then subtracts the native bytes already allocated.
        // With threshold 200 MB, availMem 1 GB, heap 50 MB and 30 MB allocated, the result is 170
        // MB; negative results become 0.
        ActivityManager activityManager = (ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE );
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo( mi );

        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo( memoryInfo );

        long availHeapSizeInBytes = Math.max( Math.min( mi.threshold, mi.availMem ), Debug.getNativeHeapSize() )
                                    - Debug.getNativeHeapAllocatedSize();
        if( availHeapSizeInBytes < 0 ) {
            return 0;
        }
        return availHeapSizeInBytes;
    }

    public static float findAvailableWidth( Context context, long allocateWindows, PostImageSizeType maxWidth,
                                            RectF rImageRectF ) {
        // Only the width of the chosen rectangle is returned.
        return findAvailableWidthRectF( context, allocateWindows, maxWidth, rImageRectF ).width();
    }

    /**
     * 이미지 사이즈 지정
     */
    public static RectF findAvailableWidthRectF( Context context, long allocateWindows, PostImageSizeType maxWidth,
                                                 RectF rImageRectF ) {

        // The budget is a quarter of allocateWindows and is compared with pixel counts (width
        // times height), not bytes: 40,000,000 gives a 10,000,000-pixel budget.
        long freeMemory = allocateWindows / 4;

        // SIZE_ORG leads to the original size whether or not it fits, since the fall-through below
        // returns the same rectangle; for other sizes an empty result from findSuitableWidth also
        // falls back to the original.
        if( maxWidth == PostImageSizeType.SIZE_ORG ) {
            float tempMemory = rImageRectF.width() * rImageRectF.height();
            if( tempMemory < freeMemory ) {
                return new RectF( 0, 0, rImageRectF.width(), rImageRectF.height() );
            }
        } else {
            RectF rectF = findSuitableWidth( maxWidth, rImageRectF, freeMemory );
            if (rectF.width() > 0) {
                return rectF;
            }
        }

        return new RectF( 0, 0, rImageRectF.width(), rImageRectF.height() );
    }

    private static RectF findSuitableWidth( PostImageSizeType maxWidth, RectF rImageRectF, long freeMemory ) {
        // A wider image is scaled to the target width with its aspect kept, e.g. 4000x3000 at
        // width 960 gives 960x720 = 691,200 pixels, checked against the budget. An image no wider
        // than the target is kept whole if it fits. A zero-width RectF signals that nothing fits.
        if( maxWidth.getWidth() < rImageRectF.width() ) {
            float defaultHeight = maxWidth.getWidth() * rImageRectF.height() / rImageRectF.width();
            // check memory enough
            if( (double) ( maxWidth.getWidth() * defaultHeight ) <= freeMemory ) {
                return new RectF( 0, 0, maxWidth.getWidth(), defaultHeight );
            }
        } else {
            if( (double) ( rImageRectF.width() * rImageRectF.height() ) <= freeMemory ) {
                return new RectF( 0, 0, rImageRectF.width(), rImageRectF.height() );
            }
        }
        return new RectF();
    }

    /**
     * Null gives an empty Rect. Adding 0.5 and truncating rounds each edge: 10.4 gives 10, 10.5
     * gives 11, but -0.7 gives 0 because the cast truncates toward zero.
     */
    public static Rect rectFToRectRound( RectF dst ) {
        if( dst == null ) {
            return new Rect();
        }
        return new Rect( (int) ( dst.left + 0.5f ), (int) ( dst.top + 0.5f ), (int) ( dst.right + 0.5f ),
                (int) ( dst.bottom + 0.5f ) );
    }

    /**
     * Deletes each direct child of the directory unless its absolute path equals one of the
     * exceptions exactly, so exceptions must be absolute paths in the same form File produces. The
     * directory itself is kept, and non-empty subdirectories fail to delete. A null or
     * non-directory target does nothing.
     */
    public static void deleteFolderExceptParamList( String targetDirectory, String... exceptions ) {
        if( targetDirectory == null ) {
            return;
        }

        File f = new File( targetDirectory );
        if( !f.isDirectory() ) {
            return;
        }

        File[] tempFiles = f.listFiles();
        for( File file : tempFiles ) {

            if( exceptions != null ) {
                boolean isException = false;
                for( String exception : exceptions ) {
                    if( file.getAbsolutePath().equals( exception ) ) {
                        isException = true;
                    }
                }
                if( isException ) {
                    continue;
                }
            }

            file.delete();
        }
    }

}
