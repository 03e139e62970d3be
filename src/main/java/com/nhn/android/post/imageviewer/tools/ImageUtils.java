/*
 * Static helpers that decode, scale, rotate, crop and save images held in files. Decoding first
 * reads only the bounds, picks an inSampleSize from the size ratio, decodes the pixels, then turns
 * the bitmap by its EXIF orientation tag. Several steps that make a new bitmap recycle the one
 * they replaced, so a bitmap passed in must not be used afterwards unless the same object comes
 * back. Saved files go either under the app's external files directory with a timestamped name, or
 * beside the source with a cropped_ prefix.
 */
package com.nhn.android.post.imageviewer.tools;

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

import com.nhn.android.post.comm.ContextHolder;
import com.nhn.android.post.imageviewer.util.DataManagerUtils;
import com.nhn.android.post.write.attach.PostImageSizeType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class ImageUtils {
	
	/**
	 * JPEG quality used only for cropped files; resizeTempBitmapFile saves at 100 instead.
	 */
	private static final int JPEG_QUALITY = 90;
	
	/**
	 * Prefix of every generated file name, followed by a yyyyMMdd_HHmmss timestamp.
	 */
	private static final String FILE_PREFIX = "post";

	/**
	 * Passes null options, which lets a source smaller than the target stay at its own size.
	 */
	public static Bitmap resizeFitBitmap(File sourceFile, int targetSize ) throws Throwable {
		return resizeFitBitmap(sourceFile, targetSize, null);
	}
	
	public static Bitmap resizeFitBitmap(File sourceFile, int targetSize, ImageEditOptions options) throws Throwable {
		Bitmap bitmap = null;
		
		BitmapFactory.Options bitmapOption = new BitmapFactory.Options();
		bitmapOption.inJustDecodeBounds = true;
		FileInputStream boundsStream = new FileInputStream(sourceFile);
		try {
			BitmapFactory.decodeStream(boundsStream, null, bitmapOption);
		} finally {
			boundsStream.close();
		}
		int srcWidth = bitmapOption.outWidth;
		int srcHeight = bitmapOption.outHeight;
		
		// Outside the 90 and 270 EXIF orientations, the decoded width and height are exchanged
		// before the ratio below is taken.
		int orientation = getExifDegree(sourceFile.getAbsolutePath());
		if ((orientation == ExifInterface.ORIENTATION_ROTATE_90) || (orientation == ExifInterface.ORIENTATION_ROTATE_270)) {
			srcWidth = bitmapOption.outWidth;
			srcHeight = bitmapOption.outHeight;
		} else {
			srcWidth = bitmapOption.outHeight;
			srcHeight = bitmapOption.outWidth;
		}
		// Integer math keeps the ratio and truncates: srcWidth 3000, srcHeight 4000 and targetSize
		// 800 give 3000*800/4000 = 600. The pair then goes to readImage as (targetSize,
		// targetWidth).
		int targetWidth = srcWidth * targetSize / srcHeight;
		bitmap = readImage(sourceFile.getAbsolutePath(), targetSize, targetWidth, Bitmap.Config.ARGB_8888, options);

		return bitmap;
	}
	
    /**
     *
     * @return 잘못찍힌 사진의 경우, 해당 뷰에서 -1,-1을 리턴하므로, 해당 값처리 필수
     */
    public static float[] getImageLocation(String path) {
        // Stays {-1, -1} when the file can't be read, and also when the EXIF data holds no
        // coordinates, because getLatLong fills the array only on success.
        float[] latLong = {-1f, -1f};

        try {
            ExifInterface exif = new ExifInterface(path);
            exif.getLatLong(latLong);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return latLong;

    }

    /**
     * Returns the raw EXIF orientation tag, not degrees; exifOrientationToDegrees converts it. An
     * unreadable file or a missing tag yields ORIENTATION_NORMAL.
     */
    public static int getExifDegree(String path) {
        ExifInterface exif = null;

        try {
            exif = new ExifInterface(path);

        } catch (IOException e) {
            e.printStackTrace();
        }
        // ORIENTATION_NORMAL is a static constant, so reading it through exif works even when exif
        // is null.
        int orientation = exif.ORIENTATION_NORMAL;
        if (exif != null) {
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }
        return orientation;

    }

	/**
	 * Synchronized on the ImageUtils class, as readImageWithSampling is, so these decodes run one
	 * at a time. The image is sampled and rotated first, then scaled. The sampled bitmap is
	 * recycled unless resizing returned that same object, so the caller owns only the result.
	 */
	public final static synchronized Bitmap readImage(
			String fullFilename, int targetWidth, int targetHeight, Bitmap.Config preferredConfig, ImageEditOptions options) throws Throwable {
		
		Bitmap bitmap = readImageWithSampling(fullFilename, targetWidth, targetHeight, preferredConfig);
		if (bitmap == null) {
			return null;
		}
		
        Bitmap resizedBitmap = resizeBitmapImage(bitmap, targetWidth, targetHeight, options);
		if (resizedBitmap != bitmap) {
			recycleImage (bitmap);
		}
		
		return resizedBitmap;
	}


    public final static Bitmap resizeBitmapImage(Bitmap sourceBitmap, int targetWidth, int targetHeight, ImageEditOptions options)
            throws Throwable {

		// The target pair is turned to match the source. A landscape source gets the larger value
		// as its width; a portrait or square source gets it as its height. For a 1200x800 source
		// with targets 600 and 900, the width becomes 900 and the height 600.
		int orientedTargetWidth;
		int orientedTargetHeight;
		if (sourceBitmap.getWidth() > sourceBitmap.getHeight()) {
			orientedTargetWidth = targetWidth > targetHeight ? targetWidth : targetHeight;
			orientedTargetHeight = targetWidth > targetHeight ? targetHeight : targetWidth;
		} else {
			orientedTargetWidth = targetWidth > targetHeight ? targetHeight : targetWidth;
			orientedTargetHeight = targetWidth > targetHeight ? targetWidth : targetHeight;
		}

        // A smaller source is copied rather than enlarged, so the result is a separate bitmap from
        // the input. Otherwise the source is stretched to exactly the turned size, whatever its
        // own aspect ratio.
        if (showSmallOriginalImage(sourceBitmap, options, orientedTargetWidth, orientedTargetHeight)) {
			// 원본이미지 그냥 리턴한다.(확대는 하지 않는다.)
			return sourceBitmap.copy(Bitmap.Config.ARGB_8888, false);
		} else {
			Bitmap resized = Bitmap.createScaledBitmap(sourceBitmap, orientedTargetWidth, orientedTargetHeight, true);

			return resized;
		}
	}

    /**
     * 옵션이 없거나 허용된 경우, 원본 이미지가 목표 크기보다 작으면 true를 리턴한다.
     */
    private static boolean showSmallOriginalImage(Bitmap sourceBitmap, ImageEditOptions options, int orientedTargetWidth, int orientedTargetHeight) {
        // Compares pixel areas, not sides. A 500x2000 source (1,000,000) counts as smaller than an
        // 1100x1000 target (1,100,000) even though it is taller. Null options count as allowing
        // it.
        return (options == null || (options != null && options.isShowSmallOriginalImage())) && sourceBitmap.getWidth() * sourceBitmap.getHeight() < orientedTargetWidth * orientedTargetHeight;
    }

    public synchronized static Bitmap readImageWithSampling(String fullFilename,
			int maxWidth, int maxHeight, Bitmap.Config preferredConfig) throws Throwable {

		Bitmap bitmap;

		// The size comes from readThumbnailSize, which already exchanges width and height for 90
		// and 270 orientations, so the ratio is taken against the upright image.
		RectF rect = readThumbnailSize(fullFilename);
		int orgWidth = (int) rect.width();
		int orgHeight = (int) rect.height();
		// Uses the smaller of the two integer ratios: 4000x3000 into 1000x1000 gives min(4, 3) =
		// 3, which the decoder may round down to a power of two. A source smaller than the target
		// gives 0, which the decoder treats as 1.
		int inSampleSize = Math.min(orgWidth / maxWidth, orgHeight / maxHeight);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = preferredConfig;
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		options.inPurgeable = true;
		try {
			bitmap = BitmapFactory.decodeFile(fullFilename, options);
			if (bitmap == null) {
				return null;
			}
	        // EXIF rotation follows the decode and recycles the decoded bitmap when a rotated copy
	        // is made.
	        return rotateBitmap(fullFilename, bitmap);
		} catch (Throwable e) {
			throw e;
		}

	}
	

    /**
     * Path comes first here. The overload that takes the bitmap first also skips the work for
     * normal orientation, and it keeps the unrotated bitmap on OutOfMemoryError.
     */
    public static Bitmap rotateBitmap(String path, Bitmap bitmap) throws OutOfMemoryError {
        // 이미지 파일의  exif 회전정보 확인후 회전.
        int degrees = getExifDegree(path);
        degrees = exifOrientationToDegrees(degrees);
        bitmap = rotate(bitmap, degrees);
        return bitmap;
    }

	/**
	 * Returns b unchanged for 0 degrees. Otherwise it rotates about the centre, recycles b and
	 * returns the new bitmap. A null b with nonzero degrees gives null.
	 */
	public static Bitmap rotate(Bitmap b, int degrees) throws OutOfMemoryError {

		if (degrees == 0) {
			return b;
		}

		if (degrees != 0 && b != null) {
			Matrix m = new Matrix();
            m.setRotate(degrees, b.getWidth() / 2f, b.getHeight() / 2f);
			// Filtering smooths the rotation; for 90 or 270 degrees the result has its width and
			// height exchanged.
			Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
			if (b2 != null) {
				recycleImage(b);
				return b2;
			}
		}

		return null;
	}
	
	/**
	 * Accepts null and already recycled bitmaps, so it can be called on any leftover.
	 */
	public static void recycleImage(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * Creates an empty, uniquely named file in a temp folder under the external files directory of
	 * ContextHolder's context. The name is the prefix, the timestamp, an underscore and a random
	 * part added by createTempFile. The suffix is taken from the folder path, which ends in temp,
	 * so it comes out as .jpg.
	 */
	public static File createImageFile(Context context) throws IOException
	{
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.KOREA).format(new Date());
		String imageFileName = FILE_PREFIX + timeStamp + "_";

		File sdCard = new File(ContextHolder.get().getExternalFilesDir(null) + "/temp/");
		if (!sdCard.exists())
			sdCard.mkdirs();

		File image = File.createTempFile(imageFileName, ImageUtils.getFileSuffix(sdCard.getAbsolutePath()), sdCard);

		return image;
	}
	
    /**
     * Decides by the path's ending alone. Paths ending in png or PNG give .png; every other path,
     * including null and empty ones, gives .jpg, and so does a mixed-case ending such as Png.
     */
    public static String getFileSuffix(String filePath)
    {
        String result = ".jpg";

        if (StringUtils.isEmpty(filePath))
            return result;

        if (filePath.endsWith("png") || filePath.endsWith("PNG"))
            result = ".png";

        return result;
    }
	
    /**
     * @param targetSize 변경되야되는 사이즈(width)
     */
    public static String resizeTempBitmapFile(Context context, String filePath, double targetSize)
    {
        try
        {
            // Only images wider than targetSize are shrunk, keeping the ratio: 4000x3000 at 1000
            // becomes 1000x750. Narrower images are re-encoded at their own size. The result is
            // saved as a new timestamped file. On any exception or out-of-memory error the
            // original path comes back. Null comes back only when the size can't be read or
            // decoding gives no bitmap.
            BitmapFactory.Options bitmapOption = getBitmapOption(filePath, new BitmapFactory.Options());

            int srcWidth = bitmapOption.outWidth;
            int srcHeight = bitmapOption.outHeight;

            if (0 == srcWidth || 0 == srcHeight)
            {
                return null;
            }

            int dstWidth = srcWidth;
            int dstHeight = srcHeight;

            if (srcWidth > (int) targetSize)
            {
                dstWidth = (int) targetSize;
                dstHeight = (int) (srcHeight * (targetSize / srcWidth));
            }

            // Sampling comes from the width ratio: 4000/1000 = 4, so the decode is already near
            // the target. A ratio of 3 may be rounded to 2, leaving a wider bitmap for the scaling
            // step below.
            bitmapOption.inSampleSize = Math.max(srcWidth / dstWidth, 1);
            bitmapOption.outWidth = dstWidth;
            bitmapOption.outHeight = dstHeight;

            Bitmap bitmap = BitmapFactory.decodeFile(filePath, bitmapOption);
            if (bitmap != null)
            {
                // Scales only when both sides differ from the target, stretching the sampled
                // bitmap to exactly dstWidth x dstHeight.
                if (bitmap.getWidth() != dstWidth && bitmap.getHeight() != dstHeight)
                {
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, false); // 사이즈가 변경되야되는 경우
                    if (scaledBitmap != bitmap)
                        recycleImage(bitmap);
                    bitmap = scaledBitmap;
                }
            }
            if (bitmap == null)
                return null;

            // Rotation follows scaling, so for 90 or 270 EXIF orientations the saved image's width
            // is the scaled height.
            bitmap = rotateBitmap(bitmap, filePath); // 회전해야되는 경우.

            // 저장
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.KOREA).format(new Date());
            String imageFileName = FILE_PREFIX + timeStamp + getFileSuffix(filePath);

            // Saves at quality 100 in the source's own format from getImageCompressFormat;
            // filePath now holds the new file's path and is returned.
            filePath = saveBitmap(context.getExternalFilesDir(null).getPath() + File.separator, imageFileName, bitmap, 100, getImageCompressFormat(filePath)); // 원본 형식 유지
        } catch (OutOfMemoryError e)
        {
            // 실패하면 원본 경로를 리턴한다.
            return filePath;
        } catch (Exception e)
        {
            // 실패하면 원본 경로를 리턴한다.
            return filePath;
        }

        return filePath;
    }
	
    /**
     * Fills outWidth and outHeight of the given options by a bounds-only decode. It then sets
     * inJustDecodeBounds back to false, so the same object can be reused for the pixel decode. If
     * decoding throws, the flag stays true.
     */
    public static BitmapFactory.Options getBitmapOption(String filePath, BitmapFactory.Options options)
    {
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;
        try
        {
            BitmapFactory.decodeFile(filePath, options);
            options.inJustDecodeBounds = false;
        } catch (Exception e)
        {
        }

        return options;
    }
    
    /**
     * @param bitmap 회전시킬 이미지
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, String filePath) throws OutOfMemoryError {
        // Only normal orientation returns at once. Every other value goes through createBitmap,
        // including mirrored tags that map to 0 degrees.
        int exifOrientation = getExifOrientation(filePath);
        if (exifOrientation == ExifInterface.ORIENTATION_NORMAL) { // 정방향이면 리턴한다.
            return bitmap;
        }
        int exifDegree = exifOrientationToDegrees(exifOrientation);
        Matrix matrix = new Matrix();
        matrix.setRotate(exifDegree, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);

        Bitmap rotatedBitmap = null;
        try {
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); // 회전

            // The source is recycled only when createBitmap made a new object. An unchanged result
            // is the same bitmap and must stay alive.
            if (bitmap != rotatedBitmap && !bitmap.isRecycled())
                bitmap.recycle();
        } catch (OutOfMemoryError e) {
            // 메모리가 부족하면 회전되지 않은 bitmap을 리턴한다.
            if (bitmap != null)
            {
                return bitmap;
            }
        }
        return rotatedBitmap;
    }

    /**
     * Reads the tag the same way getExifDegree does: the raw value, or ORIENTATION_NORMAL when the
     * file can't be read or lacks the tag.
     */
    public static int getExifOrientation(String filePath)
    {
        ExifInterface exif = null;

        try
        {
            exif = new ExifInterface(filePath);
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        int orientation = exif.ORIENTATION_NORMAL;

        if (exif != null)
        {
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }

        return orientation;
    }
    
    /**
     * Maps the three pure rotation tags to degrees; every other value, mirrored ones included,
     * gives 0.
     */
    public static int exifOrientationToDegrees(int exifOrientation)
    {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90)
        {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180)
        {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270)
        {
            return 270;
        }
        return 0;
    }
    
    /**
     * Follows the same rule as getFileSuffix: PNG for paths ending in png or PNG, JPEG otherwise.
     */
    public static Bitmap.CompressFormat getImageCompressFormat(String filePath) {
        Bitmap.CompressFormat result = Bitmap.CompressFormat.JPEG;
        if (StringUtils.isEmpty(filePath))
            return result;
        
        if (filePath.endsWith("png") || filePath.endsWith("PNG"))
            result = Bitmap.CompressFormat.PNG;

        return result;
    }
    
    
    /**
     * The name is joined to dirPath by plain concatenation, so dirPath must end with a separator.
     * Any existing file is overwritten, since append is false. Returns the joined path.
     */
    public static String saveBitmap(String dirPath, String fileName, Bitmap bitmap, int quality, Bitmap.CompressFormat compressFormat)
    {
        File dir = new File(dirPath);
        if (!dir.exists())
            dir.mkdirs();

        FileOutputStream out = null;
        try
        {
            out = new FileOutputStream(dirPath + fileName, false);
            bitmap.compress(compressFormat, quality, out);

        } catch (FileNotFoundException e)
        {
        } catch (Exception e)
        {
        } finally
        {
            try
            {
                if (out != null)
                    out.close();

            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        dirPath = dirPath + fileName;

        return dirPath;
    }

	/**
	 * Gives the upright size. For 90 or 270 EXIF orientations the width and height are exchanged,
	 * so a 4000x3000 file tagged 90 reports 3000x4000. A missing file gives 0x0.
	 */
	public static RectF readThumbnailSize(String locationPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
		readThumbnailSize(locationPath, options);
		int outWidth = options.outWidth;
		int outHeight = options.outHeight;

        if (isRotated(locationPath)) {
            int tempWidth = outWidth;
            outWidth = outHeight;
            outHeight = tempWidth;
        }

		return new RectF(0.0f, 0.0f, outWidth, outHeight);
	}

    /**
     * True only for the 90 and 270 tags, the ones that exchange width and height; 180 does not
     * count.
     */
    public static boolean isRotated (String locationPath) {
        int rotatedDigree = getExifDegree(locationPath);

        if (rotatedDigree == ExifInterface.ORIENTATION_ROTATE_90 || rotatedDigree ==  ExifInterface.ORIENTATION_ROTATE_270)
            return true;
        else
            return false;
    }

	/**
	 * The stored pixel size, without the EXIF exchange.
	 */
	public static RectF readThumbnailSizeWithOutRotation(String imagePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		readThumbnailSize(imagePath, options);
		int outWidth = options.outWidth;
		int outHeight = options.outHeight;

		return new RectF(0.0f, 0.0f, outWidth, outHeight);
	}

    /**
     * Runs a bounds-only decode into the caller's options. A null path or missing file leaves them
     * untouched. inJustDecodeBounds stays true afterwards, so the options can't serve a pixel
     * decode until it is reset.
     */
    public static void readThumbnailSize(String locationPath, BitmapFactory.Options options) {
        if (locationPath == null) {
            return;
        }
        File imageFile = new File(locationPath);

        options.inJustDecodeBounds = true;
        FileInputStream imageStream = null;
        try {
            imageStream = new FileInputStream(imageFile);
            BitmapFactory.decodeStream(imageStream, null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (imageStream != null) {
                try {
                    imageStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String getImageRealPathFromURI(ContentResolver contentResolver, Uri contentUri)
    {
        // Reads the DATA column of the first row, so a URI that matches no rows gives null.
        Cursor cursor = contentResolver.query(contentUri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if (cursor == null)
        {
            return null;
        }

        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
        // On an empty cursor moveToFirst returns false, and null is returned.
        if (!cursor.moveToFirst())
        {
            cursor.close();
            return null;
        }

        String realPath = cursor.getString(column_index);
        cursor.close();

        return realPath;
    }

    /**
     * Null for a null, empty or nonexistent path; otherwise options holding the bounds, with no
     * pixels decoded.
     */
    public static BitmapFactory.Options getBitmapSize(String filePath) {
        BitmapFactory.Options options = null;
        if (filePath != null && filePath.length() != 0) {
            File imagePath = new File(filePath);
            if (imagePath.exists()) {
                BitmapFactory.Options oBmpOptions = new BitmapFactory.Options();
                oBmpOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, oBmpOptions);
                options = oBmpOptions;
            }
        }
        return options;
    }

    public static String cropBitmapVerticallyAndSave(RectF imageSize, PostImageSizeType postImageSizeType, String filePath,
                                              float topHeightRatio, float bottomHeightRatio) throws OutOfMemoryError {

        // The ratios are fractions of the height, measured from the top. 0 and 1 mean the whole
        // image, so nothing is written and null is returned.
        if(topHeightRatio == 0 && bottomHeightRatio == 1.0f) {      // 편집되지 않았다.
            return null;
        }

        Bitmap resultBitmap = null;
        String resultFilePath = null;

        // SIZE_ORG is handled as SIZE_900 so that the width limit below applies.
        if (postImageSizeType == PostImageSizeType.SIZE_ORG) {
            // 원본 사이즈인 경우 SIZE_900을 사용한다.
            postImageSizeType = PostImageSizeType.SIZE_900;
        }

        BitmapFactory.Options imageOptions = new BitmapFactory.Options();

        // 이미지의 넓이가 해상도 범위를 넘어가면 sampling을 한다.
        if (postImageSizeType.getWidth() < imageSize.width()) {
            // The sample size is the truncated width ratio: 2700 wide for a 900 type gives 3.
            // Since this branch needs a larger width, the ratio is at least 1 here.
            int sampleSize = (int) (imageSize.width() / postImageSizeType.getWidth() );

            imageOptions.inSampleSize = sampleSize > 0 ? sampleSize : 1;
        }

        Bitmap sourceBitmap = BitmapFactory.decodeFile(filePath, imageOptions);

        resultBitmap = cropBitmapVertically(imageSize, postImageSizeType, filePath, topHeightRatio, bottomHeightRatio, sourceBitmap);

        // 저장
        boolean saveFileResult;
        // The crop is saved as JPEG beside the source, with a cropped_ prefix. A failed save or a
        // missing source gives null.
        File file = new File(filePath);
        if (file.exists()) {
            resultFilePath = file.getParent() + "/cropped_" + file.getName();
            saveFileResult = DataManagerUtils.saveJpegDataToFile(resultFilePath, resultBitmap, JPEG_QUALITY);
        } else {
            saveFileResult = false;
        }

        if (!saveFileResult) {
            resultFilePath = null;
        }

        return resultFilePath;
    }

    public static Bitmap cropBitmapVertically(RectF imageSize, PostImageSizeType postImageSizeType, String filePath,
                                              float topHeightRatio, float bottomHeightRatio, Bitmap sourceBitmap) throws OutOfMemoryError {
        Bitmap resultBitmap = null;

        // 비트맵이미지의 넓이가 해상도 범위를 넘어가면 해상도 범위를 넘지않는 범위에서 비트맵 이미지크기를 재설정한다.
        // 회전된 이미지는 가로세로 사이즈를 바꿔준다.
        if (postImageSizeType != null) {
            // When the image is wider than the size type, the decoded bitmap is scaled so its
            // upright width equals the type's width: 4000x3000 at 900 gives a height of 675.
            // imageSize is treated as upright, so for a rotated file the unrotated bitmap gets the
            // exchanged pair.
            if (imageSize != null && postImageSizeType.getWidth() < imageSize.width() ) {
                // 자른 비트맵의 해상도.
                int height = (int) ((imageSize.height() * postImageSizeType.getWidth()) / imageSize.width() );

                if (ImageUtils.isRotated(filePath)) {
                    sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, height, postImageSizeType.getWidth(), false);
                } else {
                    sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, postImageSizeType.getWidth(), height, false);
                }

            }
        }

        if (filePath != null) {
            // Rotation runs before the cut, so the ratios apply to the upright image.
            sourceBitmap = ImageUtils.rotateBitmap(sourceBitmap, filePath); // 회전해야되는 경우.
        }

        // startPx is the top cut and endPx is the kept height, not an end row. Ratios 0.2 and 0.7
        // on a height of 1000 keep rows 200 to 699, which is 500 rows.
        int startPx = (int)(sourceBitmap.getHeight() * topHeightRatio);
        int endPx = (int)(sourceBitmap.getHeight() * (bottomHeightRatio - topHeightRatio));

        resultBitmap = Bitmap.createBitmap(sourceBitmap, 0, startPx, sourceBitmap.getWidth(), endPx);

        return resultBitmap;
    }

    public static Bitmap makeSquareBitmapCenterCrop(RectF imageSize, PostImageSizeType postImageSizeType, Context context, String filePath) throws OutOfMemoryError {

        // Null means the image is left unchanged.
        if(imageSize.width() == imageSize.height()) {
            // 이미 정사각형 사진인 경우 변경하지 않는다.
            return null;
        }

        Bitmap resultBitmap = null;

        BitmapFactory.Options imageOptions = new BitmapFactory.Options();

        // Unlike the vertical crop, SIZE_ORG skips sampling and decodes at full resolution.
        if (postImageSizeType != PostImageSizeType.SIZE_ORG && postImageSizeType.getWidth() < imageSize.width() ) {
            int sampleSize = (int) (imageSize.width() / postImageSizeType.getWidth() );

            imageOptions.inSampleSize = sampleSize > 0 ? sampleSize : 1;
        }

        Bitmap sourceBitmap = BitmapFactory.decodeFile(filePath, imageOptions);

        // 자르기
        int cropStartX = 0;
        int cropStartY = 0;
        int cropSize = 0;

        // The square's side is the shorter side, centred along the longer one: a 1200x800 decode
        // starts at x 200 with a side of 800.
        if(sourceBitmap.getWidth() > sourceBitmap.getHeight() ) {
            // 가로가 더 길면
            cropStartY = 0;
            cropStartX = (sourceBitmap.getWidth() - sourceBitmap.getHeight()) / 2;
            cropSize = sourceBitmap.getHeight();
        } else if(sourceBitmap.getWidth() < sourceBitmap.getHeight() ) {
            // 세로가 더 길면
            cropStartX = 0;
            cropStartY = (sourceBitmap.getHeight() - sourceBitmap.getWidth()) / 2;
            cropSize = sourceBitmap.getWidth();
        } else {
            // 그 외에는 자를 영역이 없다.
            cropSize = 0;
        }

        RectF croppedSize = new RectF(0.0f, 0.0f, cropSize, cropSize);
        // findAvailableWidth gives the side actually produced, from free memory and the size type.
        // When it differs from the crop side, the whole bitmap is first scaled by that factor and
        // the crop origin is scaled the same way. For side 800 and width 600, a 1200x800 bitmap
        // becomes 900x600 and the crop starts at x 150.
        int availableScalingWidth = (int)DataManagerUtils.findAvailableWidth(context, DataManagerUtils.getFreeMemoryForBitmap(context), postImageSizeType, croppedSize);
        Bitmap resizedBitmap = null;
        Bitmap croppedBitmap = null;
        if (availableScalingWidth != croppedSize.width()) {
            resizedBitmap = Bitmap.createScaledBitmap(sourceBitmap, (int) ((sourceBitmap.getWidth() * availableScalingWidth) / croppedSize.width()), (int) ((sourceBitmap.getHeight() * availableScalingWidth) / croppedSize.width()), false);
        }

        if (resizedBitmap == null) {
            // Without scaling, availableScalingWidth equals the crop side, so this crops the
            // original square.
            croppedBitmap = Bitmap.createBitmap(sourceBitmap, cropStartX, cropStartY, availableScalingWidth, availableScalingWidth);
        } else {
            croppedBitmap = Bitmap.createBitmap(resizedBitmap, (int)((cropStartX * availableScalingWidth) / croppedSize.width()), (int)((cropStartY * availableScalingWidth) / croppedSize.width()), availableScalingWidth, availableScalingWidth);
        }

        resultBitmap = croppedBitmap;

        // 크롭 후 메모리를 비운다.
        recycleImage(sourceBitmap);

        // 회전한다.
        resultBitmap = rotateBitmap(filePath, resultBitmap);

        // Rotation is applied last, to the square, through the path-first rotateBitmap, which
        // recycles the unrotated square when it makes a rotated copy.
        return resultBitmap;
    }
}
