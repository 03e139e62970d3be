/*
 * Loads, orients, resizes and caches bitmaps for the editor. readImage decodes a file with a
 * sample size taken from its bounds and rotates it to match its EXIF orientation. It then scales
 * it to the requested box, or copies it when it is small, and recycles the intermediate bitmap it
 * replaced. Cached bitmaps are written as JPEG or PNG under the app files directory's image cache
 * folder, with an index prefix so a group can be deleted together. readImage and
 * readImageWithSampling lock the class, so those two never decode at the same time, and most
 * methods return null or do nothing instead of throwing.
 */
package com.nhn.android.posteditor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PostEditorImageUtils {

	public static final String STORAGE_LOCATION = "/.posteditor";
	public static final String IMAGE_CACHE_LOCATION = "/.posteditor/imagecache/";

	public static Bitmap resizeFitBitmap(File fi, float targetSize,
			PostEditorImageEditOptions options) throws Exception {
		try {
			// readThumbnailSize already swaps sides for 90° and 270° orientations, so the height
			// follows the displayed aspect. A stored 4000x3000 image tagged ROTATE_90 reads as
			// 3000x4000, and a target of 600 gives a height of 800.
			RectF size = readThumbnailSize(fi.getAbsolutePath());
			float width = targetSize;
			float height = size.height() * width / size.width();

			return readImage(fi.getAbsolutePath(), width, height,
					Config.ARGB_8888, options);
		} catch (Throwable th) {
		}
		return null;
	}

	public static Bitmap resizeFitBitmap(File fi, int targetSize)
			throws Exception {
		return resizeFitBitmap(fi, targetSize, null);
	}

	/**
	 * Returns the raw EXIF orientation tag value, not degrees; exifOrientationToDegrees converts
	 * it.
	 */
	public static int getExifDegree(String filePath) {

		ExifInterface exif;
		try {
			exif = new ExifInterface(filePath);
			return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 1 is ORIENTATION_NORMAL, so a file whose EXIF cannot be read is treated as unrotated.
		return 1;
	}

	public static final synchronized Bitmap readImage(String filePath,
			float width, float height, Config config,
			PostEditorImageEditOptions options) {

		Bitmap original = readImageWithSampling(filePath, width, height, config);

		if (original == null) return null;

		Bitmap resizeBitmapImage = resizeBitmapImage(original, width, height,
				options);

		// The resize step can hand back a new bitmap, either a copy or a scaled one. The original
		// is recycled only when it differs from the result, so the returned bitmap stays usable.
		if (resizeBitmapImage != original) {
			PostEditorImageUtils.recycleImage(original);
		}

		return resizeBitmapImage;
	}

	public static final Bitmap resizeBitmapImage(Bitmap original, float width,
			float height, PostEditorImageEditOptions options) {
		float resizeWidth = 0;
		float resizeHeight = 0;

		// Orients the target box to match the bitmap. A landscape bitmap takes the larger target
		// side as its width, and a portrait one takes it as its height. A 600x800 target on a
		// 4000x3000 bitmap becomes 800x600.
		if (original.getWidth() > original.getHeight()) {
			resizeWidth = width > height ? width : height;
			resizeHeight = width > height ? height : width;
		} else {
			resizeWidth = width > height ? height : width;
			resizeHeight = width > height ? width : height;
		}

		if (showSmallOriginalImage(original, options, resizeWidth, resizeHeight)) {
			// Returns an immutable ARGB_8888 copy rather than the original, so the caller always
			// gets a separate bitmap and readImage can recycle the original.
			return original.copy(Config.ARGB_8888, false);
		}

		return Bitmap.createScaledBitmap(original, Math.round(resizeWidth),
				Math.round(resizeHeight), true);

	}

	private static boolean showSmallOriginalImage(Bitmap original,
			PostEditorImageEditOptions options, float resizeWidth,
			float resizeHeight) {
        // True when no options are given or the flag is set, and the bitmap's pixel area is under
        // the target area. A 300x200 image (60000) against 800x600 (480000) is kept at its own
        // size.
        return (options == null || (options != null && options.isShowSmallOriginalImage()))
                && original.getWidth() * original.getHeight() < resizeWidth * resizeHeight;
    }

	public static synchronized Bitmap readImageWithSampling(String filePath,
			float width, float height, Config config) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		// This bounds-only pass fills outWidth and outHeight without allocating any pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		// sampling 비율을 획득한다. 이미지를 회전하는 경우에는 가로세로 sampling 비율이 반대가 된다. 
		float inWidth = options.outWidth;
		float inHeight = options.outHeight;

		int degree = getExifDegree(filePath);
		if (degree == 6 || degree == 8) {
			float tmp = inWidth;
			inWidth = inHeight;
			inHeight = tmp;
		}

		// The smaller of the two ratios is used, so neither decoded side falls below its target.
		// For 4000x3000 into 800x600 the ratio is 5, and BitmapFactory rounds the sample size down
		// to a power of two, 4, giving 1000x750.
		float samplingValue = Math.min(inWidth / width, inHeight / height);

		options.inPreferredConfig = config;
		options.inJustDecodeBounds = false;
		options.inSampleSize = (int) samplingValue;
		options.inPurgeable = true;

		Bitmap source = null;
		try {
			// The decoded bitmap is rotated before it is returned. An OutOfMemoryError leaves
			// source null, and other exceptions return null as well.
			source = rotateBitmap(filePath, BitmapFactory.decodeFile(filePath, options));

		} catch (OutOfMemoryError ee) {

		} catch (Exception ex) {
			return null;
		}
		return source;
	}

	/**
	 *  EXIF 방향에 맞게 회전한다. 회전된 경우 원본은 recycle 한다.
	 */
	public static Bitmap rotateBitmap(String filePath, Bitmap source) {

		int orientation = getExifDegree(filePath);

		// rotate returns null when no rotation is needed or it runs out of memory; in that case
		// source is returned as is.
		Bitmap bitmap = rotate(source, exifOrientationToDegrees(orientation));

		if (bitmap != null) {
			recycleImage(source);
			return bitmap;
		}

		return source;
	}

	/**
	 * Posts the EXIF rotation about the bitmap centre onto the given matrix and returns that same
	 * matrix. For 90° and 270°, it then shifts the rotated bounds back to the origin. For example,
	 * 400x300 rotated 90° about (200,150) maps to left 50 and top -50, so the matrix is translated
	 * by (-50, 50).
	 */
	public static Matrix rotate(Matrix matrix, int exifOrientation, int bitW, int bitH) {

		int degree = exifOrientationToDegrees(exifOrientation);
		if (degree > 0) {
			RectF perfect = new RectF(0f, 0f, bitW, bitH);

			matrix.postRotate(degree, bitW / 2f, bitH / 2f);
			matrix.mapRect(perfect);

			if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90
					|| exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
				matrix.postTranslate(-perfect.left, -perfect.top);
			}
		}
		return matrix;
	}

	/**
	 * Returns null for zero degrees, a null bitmap or an OutOfMemoryError; callers treat null as
	 * keeping the source.
	 */
	public static Bitmap rotate(Bitmap b, int degrees) {
		if ((degrees != 0) && (b != null)) {
			Matrix m = new Matrix();
			m.setRotate(degrees, b.getWidth() / 2.0F, b.getHeight() / 2.0F);
			try {
				Bitmap localBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
				if (localBitmap != null) return localBitmap;
			} catch (OutOfMemoryError localOutOfMemoryError) {
			}
		}
		return null;
	}

	public static void recycleImage(Bitmap bitmap) {
		if (bitmap == null) return;

		if (!bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	public static RectF readThumbnailSize(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		readThumbnailSize(filePath, options);
		int inWidth = options.outWidth;
		int inHeight = options.outHeight;

		int degree = getExifDegree(filePath);
		if (degree == 6 || degree == 8) {
			int tmp = inWidth;
			inWidth = inHeight;
			inHeight = tmp;
		}

		return new RectF(0, 0, inWidth, inHeight);
	}

	/**
	 * Reads only the bounds through a stream into opts. A null path leaves opts untouched, and a
	 * missing file prints a trace and leaves the bounds undecoded.
	 */
	public static void readThumbnailSize(String filePath,
			BitmapFactory.Options opts) {
		if (filePath == null) {
			return;
		}

		File file = new File(filePath);

		opts.inJustDecodeBounds = true;
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			BitmapFactory.decodeStream(in, null, opts);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Writes the bitmap at quality 100 to the cache folder plus cachePath. If compress reports
	 * failure or anything throws, the partly written file is deleted, and the stream is closed in
	 * every case.
	 */
	public static void addBitmapDiskCache(Bitmap bitmap, String cachePath,
			Context context) {
		if (bitmap == null || bitmap.isRecycled()) return;

		File file = new File(getImageCacheLocation(context) + cachePath);
		boolean result = false;
		OutputStream fo = null;
		try {
			file.createNewFile();
			fo = new FileOutputStream(file);
			result = bitmap.compress(isJpeg(cachePath) ? Bitmap.CompressFormat.JPEG
					: Bitmap.CompressFormat.PNG, 100, fo);
		} catch (Throwable ex) {

		} finally {
			try {
				if (!result) {
					if (file.exists()) {
						file.delete();
					}
				}
			} finally {
				if (fo != null) {
					try {
						fo.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	public static boolean isJpeg(String fileName) {
		// A null name counts as JPEG. Otherwise the lower-cased name must end in jpg or jpeg, so
		// "a.JPEG" is JPEG and "a.png" is PNG.
		return fileName == null || fileName.toLowerCase() == null
				|| fileName.toLowerCase().endsWith("jpg")
				|| fileName.toLowerCase().endsWith("jpeg");
	}

	public static Bitmap getBitmapDiskCached(String localIdfilePath,
			Context context) {

		try {
			new File(getImageCacheLocation(context)).mkdirs();
			File file = new File(getImageCacheLocation(context)
					+ localIdfilePath);
			// Returns null when no regular file exists at that cache path. A decode failure also
			// gives null.
			if (!file.isFile()) return null;

			BitmapFactory.Options options = new Options();
			options.inPreferredConfig = Config.ARGB_8888;
			options.inJustDecodeBounds = false;
			options.inPurgeable = true;
			return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		} catch (Throwable e) {
		}

		return null;
	}

	/**
	 * Only the three rotation tags map to degrees; every other value, including the mirrored ones,
	 * gives 0 and no rotation.
	 */
	public static int exifOrientationToDegrees(int exifOrientation) {
		if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
			return 90;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
			return 180;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
			return 270;
		}
		return 0;
	}

	/**
	 * 캐시 폴더 경로를 반환한다. 폴더가 없으면 생성한다.
	 */
	public static String getImageCacheLocation(Context context) {

		// The folder is created on demand, and errors are ignored, so the path is returned even if
		// creation failed.
		String folderPath = context.getFilesDir() + IMAGE_CACHE_LOCATION + "/";

		try {
			File folder = new File(folderPath);
			if (!folder.exists()) {
				folder.mkdirs();
			}
		} catch (Throwable ex) {
		}
		return folderPath;
	}

	/**
	 * Index 3, prefix 7 and id "abc" give "3_7_abc". The leading "3_" is what
	 * deleteCachedImageFile(int) matches.
	 */
	public static String generateImageName(int index, int prefix, String imageId) {
		return generatePrefixImageName(index) + prefix +"_"	+ imageId;
	}

	private static String generatePrefixImageName(int index) {
		return index + "_";
	}

	public static void deleteCachedImageFiles(Context context) {
		// An empty path resolves to the cache folder itself, so its direct files are deleted and
		// then the folder.
		deleteCachedImageFile("", context);
	}

	public static void deleteCachedImageFile(int index, Context context) {
		try {
			File directory = new File(getImageCacheLocation(context));

			if (directory.isDirectory()) {
				File[] listFile = directory.listFiles();

				if (listFile == null || listFile.length <= 0) return;

				for (File file : listFile) {
					if (file == null || file.getName() == null
							|| !file.getName().startsWith(generatePrefixImageName(index))) continue;

					file.delete();
				}
			}
		} catch (Throwable th) {
		}
	}

	public static void deleteCachedImageFile(String path, Context context) {
		try {
			File file = new File(getImageCacheLocation(context) + path);

			// Only one level is cleared, and a delete that fails, such as on a non-empty
			// subfolder, is ignored. The final delete then removes the file, or the folder if it
			// is now empty.
			if (file.isDirectory()) {
				File[] listFile = file.listFiles();
				if (listFile != null && listFile.length > 0) {
					for (File f : listFile) {
						f.delete();
					}
				}
			}
			file.delete();

		} catch (Throwable ex) {
		}
	}

}
