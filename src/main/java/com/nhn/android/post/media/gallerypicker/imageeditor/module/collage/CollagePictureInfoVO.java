/*
 * Describes one picture chosen for a collage: its source Uri, its bounds corrected for rotation,
 * its rotation in degrees and, when it can be resolved, a filesystem path. init reads the image
 * bounds with a bounds-only decode and then gets the rotation from MediaStore, falling back to
 * EXIF for unindexed files. When the picture is rotated 90 or 270 degrees, init swaps width and
 * height. Only width, height, Uri and orientation go through a Parcel, so a copy rebuilt from a
 * parcel has a null path. Two instances are equal when both Uris are non-null and equal.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.nhn.android.post.imageviewer.tools.ImageUtils;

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

    public static final Parcelable.Creator<CollagePictureInfoVO> CREATOR =
            new Parcelable.Creator<CollagePictureInfoVO>() {
                public CollagePictureInfoVO createFromParcel(
                        Parcel source) {
                    // Fields are read in the order writeToParcel writes them; path is not in the
                    // parcel and stays null.
                    CollagePictureInfoVO p = new CollagePictureInfoVO();
                    p.srcWidth = source.readInt();
                    p.srcHeight = source.readInt();
                    p.srcUri = source.readParcelable(Uri.class.getClassLoader());
                    p.orientation = source.readInt();
                    return p;
                }

                public CollagePictureInfoVO[] newArray(int size) {
                    return new CollagePictureInfoVO[size];
                }
            };

    private int srcWidth;
    private int srcHeight;
    private Uri srcUri;
    private int orientation;

    /**
     * gallery에서 선택한 사진들을 collage사진편집으로 넘기기 위한 데이터
     *
     * @param context
     * @param srcUri
     */
    public CollagePictureInfoVO(Context context, Uri srcUri) {
        // The path is looked up after init and does not depend on whether init succeeded.
        init(context, srcUri);
        getPathFromUri(context, srcUri);
    }

    /**
     * Here the path is the argument itself, so no MediaStore lookup is done.
     */
    public CollagePictureInfoVO(Context context, String path) {
        File f = new File(path);
        init(context, Uri.fromFile(f));
        this.path = path;
    }

    /**
     * Used by CREATOR, which fills the fields from a Parcel.
     */
    public CollagePictureInfoVO() {

    }

    private void init(Context context, Uri srcUri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        InputStream is = null;
        // Only the dimensions are decoded; no pixel memory is allocated.
        options.inJustDecodeBounds = true;

        try {
            is = context.getContentResolver().openInputStream(srcUri);
            BitmapFactory.decodeStream(is, null, options);
            this.srcHeight = options.outHeight;
            this.srcWidth = options.outWidth;
            // srcUri is set only after the stream opened, so a missing file leaves srcUri null and
            // both sizes 0.
            this.srcUri = srcUri;

            
            orientation = getOrientation(context, srcUri);
            // For example, a 4000x3000 stored image with orientation 90 ends up with srcWidth 3000
            // and srcHeight 4000, matching how it is shown.
            if (orientation == 90 || orientation == 270) {
                int temp = srcHeight;
                srcHeight = srcWidth;
                srcWidth = temp;
            }
        } catch (FileNotFoundException fne) {
            // The finally block still runs and closes whatever stream was opened.
            return;
        } finally {
            closeSilently(is);
        }
    }

    private String path;

    /**
     * Stores the MediaStore DATA column of the first row; path stays null when the query returns
     * no cursor or no rows.
     */
    private void getPathFromUri(Context context, Uri srcUri) {
        String results[] = {
                MediaStore.Images.Media.DATA
        };
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(srcUri, results, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(results[0]));
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Silently close the given closeable object (e.g. {@link InputStream},
     * {@link java.io.OutputStream}, etc.
     * 
     * @param inputStream the closeable object to close.
     */
    private void closeSilently(Closeable inputStream) {
        // Lets callers pass a stream that was never opened.
        if (inputStream == null) {
            return;
        }
        try {
            // A failure while closing is ignored, because the stream is no longer needed.
            inputStream.close();
            // CHECKSTYLE IGNORE check FOR NEXT 1 LINE
        } catch (IOException e) {
        }
    }

    /***
     * 사진 정보에서 회전 방향값을 불러온다.
     * 
     * @param context
     * @param uri - 사진 고유 URI 정보
     * @return
     */
    private int getOrientation(Context context, Uri uri) {
    	// Defaults to 0 degrees when no MediaStore row and no EXIF value can be read.
    	int degrees = 0;
        Cursor c = null;
        String[] MediaColumns = new String[]{MediaStore.Images.Media.ORIENTATION};
        try {
            /**
             * if your image path is like
             * scheme: content type: image/jpeg path:
             * /external/images/media/1314 you code : by this code u can get
             * your image orientation and apply the orientation to the image
             */
            final String scheme = uri.getScheme();
            if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                // A content Uri is queried directly for its ORIENTATION column.
                c = MediaStore.Images.Media.query(context.getContentResolver(), uri, MediaColumns, null, null, null);
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            	File file = new File(URI.create(uri.toString()));
            	String imagePath = file.getAbsolutePath();
            	
            	// Walks up from the file's folder until it reaches a filesystem root, which
            	// selects the internal media table, or the external storage directory, which
            	// selects the external table. For example, if external storage is
            	// /storage/emulated/0, a file in /storage/emulated/0/DCIM resolves to the external
            	// table after one step up.
            	File parent = file.getParentFile();
            	
            	List<File> internalFiles = new ArrayList<File>();
            	Collections.addAll(internalFiles, File.listRoots());
            	File removeableStorage = Environment.getExternalStorageDirectory();
            	while (true) {
            		Uri contentUri = null;
            		if (internalFiles.contains(parent)) {
            			contentUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
            		} else if (removeableStorage.equals(parent)) {
            			contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            		} else {
            			parent = parent.getParentFile();
            			continue;
            		}
            		
            		// Looks up the row whose _data column equals the file's absolute path.
            		c = MediaStore.Images.Media.query(context.getContentResolver(), contentUri, MediaColumns, "_data = ?", new String[]{imagePath}, null);
            		break;
            	}
            }
            
            /* 사진의 회전값을 추가로 불러올때 팅기는 부분에 대한 예외처리 */ 
            if(c != null && !c.isClosed()){
                // Takes the orientation from the first matching row; other rows are ignored.
                if (c.moveToFirst()) {
                    degrees = c.getInt(c.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
                } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                    //When image is not in the MediaStore
                    File file = new File(URI.create(uri.toString()));
                    String imagePath = file.getAbsolutePath();
                    // EXIF is read only for file Uris whose MediaStore query returned a cursor
                    // with no rows; the missing-tag default of 1 is passed to ImageUtils for
                    // conversion to degrees.
                    ExifInterface exif = new ExifInterface(imagePath);
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                    degrees = ImageUtils.exifOrientationToDegrees(orientation);
                }
            }
            
        } catch (IOException e) {
            //로드 하다 사진파일을 삭제하면 IO Exception 발생
        } finally {
            // Closes the cursor on both the normal and the exception path.
            if (c != null && !c.isClosed()){
                c.close();
            }
        }
        
        return degrees;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Uri getSrcUri() {
        return srcUri;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(srcWidth);
        dest.writeInt(srcHeight);
        dest.writeParcelable(srcUri, 0);
        dest.writeInt(orientation);
    }

    @Override
    public boolean equals(Object o) {

        if (o == null)
            return false;

        if (!(o instanceof CollagePictureInfoVO)) {
            return false;
        }

        Uri uri = ((CollagePictureInfoVO) o).srcUri;

        // Both Uris must be non-null; a null srcUri on either side makes the objects unequal.
        return ((uri != null) && (this.srcUri != null) && (this.srcUri.equals(uri)));
    }

    @Override
    public int hashCode() {
        // Uses the Uri hash, matching equals; a null Uri hashes to 0.
        return srcUri == null ? 0 : srcUri.hashCode();
    }
}
