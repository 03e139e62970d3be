/*
 * Static file, bitmap and media-store helpers for the gallery picker. Folder helpers read their
 * locations from the GalleryPickerDefaultConfigs singleton and funnel into makeDirectory, which
 * also drops a .nomedia marker into the temp location so the media scanner skips it. Bitmap saving
 * goes through saveDataToFile whatever the format. findAvailableWidthRectF and findSuitableWidth
 * size a bitmap against a pixel budget derived from an allowed memory figure. Many helpers report
 * failure as a false, null or zero result rather than throwing; only the config-reading ones
 * declare GalleryPickerConfigsNotDefinedException.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.utils;

import android.app.ActivityManager;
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
import android.text.Html;
import android.util.DisplayMetrics;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerConfigsNotDefinedException;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerDefaultConfigs;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerImageSizeType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.apache.commons.lang3.StringUtils;

public final class GalleryPickerDataManagerUtils {
    // =========================================================================
    // Public (method)
    // =========================================================================
    public static String getTakePictureFilePath(String fileName) throws GalleryPickerConfigsNotDefinedException {
        // Joins the configured taken-picture folder and the given name with the platform
        // separator. getTakePictureFileName supplies a name made from the current time in
        // milliseconds, ending in .jpg.
        GalleryPickerDefaultConfigs configs = GalleryPickerDefaultConfigs.getInstance();
        return configs.getTakenPictureLocation() + File.separator + fileName;
    }

    public static String getTakePictureFileName() {
        return System.currentTimeMillis() + ".jpg";
    }

    public static boolean makeTakePictureFolder() throws GalleryPickerConfigsNotDefinedException {
        File file = new File(GalleryPickerDefaultConfigs.getInstance().getTakenPictureLocation());
        // Short-circuits, so makeDirectory runs only when the path is missing. An existing path
        // returns true even if it is a plain file.
        return file.exists() || makeDirectory(file.toString());

    }

    public static boolean makeBlogStorageFolder() throws GalleryPickerConfigsNotDefinedException {
        final File file = new File(GalleryPickerDefaultConfigs.getInstance().getTempFileLocation());
        // The temp location matches the containsIgnoreCase check in makeDirectory, so creating it
        // through here also writes the .nomedia marker.
        return file.exists() || makeDirectory(file.toString());
    }

    private static boolean makeNoMediaFile(File dir) {
        // The marker constant starts with a separator, so it is appended straight to the directory
        // path. An existing marker counts as success, and an IOException counts as failure.
        File file = new File(dir + GalleryPickerConstants.NO_MEDIA_FILE);

        if(file.exists()) {
            return true;
        }
        if (file.exists()) {
            return true;
        }

        try {
            return file.createNewFile();
        } catch (IOException ex) {
            return false;
        }
    }

    public static boolean makeDirectory(final String location) throws GalleryPickerConfigsNotDefinedException {
        if (null == location) {
            return false;
        }
        boolean rtn = false;
        File file = new File(location);
        // A path that exists as a regular file is deleted and recreated as a directory. An
        // existing directory is left alone, and rtn stays false here.
        if (file.exists() == false) {
            rtn = file.mkdirs();
        } else { // if file is not directory
            if (file.isDirectory() == false) {
                file.delete();
                rtn = file.mkdirs();
            }
        }

        // Any location containing the configured temp path, ignoring case, gets a .nomedia marker;
        // this includes its subfolders. A created or existing marker forces a true result.
        if (StringUtils.containsIgnoreCase(location, GalleryPickerDefaultConfigs.getInstance().getTempFileLocation())) {
            if (makeNoMediaFile(file)) {
                rtn =  true;
            }
        }

        // The final answer trusts the file system over rtn, so an already existing directory
        // returns true even though mkdirs never ran.
        return file.exists() && file.isDirectory() ? true : rtn;
    }

    public static void deleteAllFiles(File file) {
        if (file == null) {
            return;
        }
        try {
            // Works depth-first: children are deleted before their parent because File.delete
            // fails on a non-empty directory. Every delete result is ignored and any exception is
            // swallowed, so the call never reports a partial failure.
            if (file.isDirectory() == true) {
                File[] list = file.listFiles();
                if (list != null && list.length > 0) {
                    int size = list.length;
                    for (int i = 0; i < size; i++) {
                        deleteAllFiles(list[i]);
                    }
                }
                file.delete();
            } else {
                file.delete();
            }
        } catch (Exception e) {
        }
    }

    /**
     * SD 카드를 가져오는 함수.
     *
     * @return SD card directory
     */
    public static File getExternalSDcardDirectory() {
        return Environment.getExternalStorageDirectory();
    }

    public static void writeToStream(InputStream is) {
        // Reads the stream in 2048-byte chunks until read returns -1. An IOException ends the loop
        // silently, and the stream is not closed here.
        byte[] receiveBuffer = new byte[2048];
        StringBuilder builder = new StringBuilder();

        try {
            while (is.read(receiveBuffer) != -1) {
                builder.append(new String(receiveBuffer));
            }
        } catch (IOException e) {
        }
    }

    /**
     * 입력스트림으로부터 bitmap을 얻어옴.
     *
     * @param is bitmap을 얻어올 입력스트림
     * @return Bitmap
     */
    public static Bitmap createBitmap(InputStream is) {
        return BitmapFactory.decodeStream(is);
    }

    /**
     * for jpeg
     *
     * @param path
     * @param bitmap
     */
    public static boolean saveJpegDataToFile(String path, Bitmap bitmap) {
        return saveDataToFile(path, bitmap, Bitmap.CompressFormat.JPEG, GalleryPickerConstants.JPEG_ENCODING_QUALITY);
    }

    public static boolean saveJpegDataToFile(String path, Bitmap bitmap, int quality) {
        return saveDataToFile(path, bitmap, Bitmap.CompressFormat.JPEG, quality);
    }

    /**
     * for PNG images
     *
     * @param path
     * @param bitmap
     * @param quality
     * @return
     */
    public static boolean savePngDataToFile(String path, Bitmap bitmap, int quality) {
        return saveDataToFile(path, bitmap, Bitmap.CompressFormat.PNG, quality);
    }

    /**
     * Bitmap 데이터를 경로에 해당하는 파일로 저장하는 함수.
     *
     * @param path
     * @param bitmap
     * @return
     */
    public static boolean saveDataToFile(String path, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (null == bitmap) {
            return false;
        }

        boolean rtn = false;
        File file = new File(path);
        FileOutputStream fos = null;
        try {
            // createNewFile leaves an existing file in place and FileOutputStream then truncates
            // it, so a save overwrites. Any Throwable, including an Error raised during compress,
            // is swallowed and yields false; otherwise rtn carries the result of compress.
            file.createNewFile();
            fos = new FileOutputStream(file);
            rtn = bitmap.compress(format, quality, fos);
        } catch (Throwable t) {
            // RuntimeException 또는 IOException.
        } finally {
            // Closing happens in finally, so the stream is released on both success and failure. A
            // close error does not change the returned value.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ioe) {
                    // IOException
                }
            }
        }
        return rtn;
    }

    /**
     * URL로부터 파일이름을 얻어오는 함수.
     *
     * @param url URL
     * @return file name
     */
    private static String getFileName(String url) {
        if (null == url) {
            return "";
        }

        // With no slash, lastIndexOf gives -1 and the whole string is returned, while a trailing
        // slash yields an empty name. For example, "a/b/c.png" gives "c.png".
        int index = url.lastIndexOf("/");
        return url.substring(index + 1, url.length());
    }

    /**
     * 파일의 바이트싸이즈 리턴
     *
     * @param path
     * @return
     */
    public static long getFileSize(String path) {
        File file = new File(path);
        // A missing path yields 0, the same as an empty file.
        return file.exists() ? file.length() : 0;
    }

    /**
     * 파일 이동
     *
     * @param pathBefore 옮겨지기 이전의 경로.
     * @param pathAfter  옮겨진 이후의 파일
     */
    public static boolean move(String pathBefore, String pathAfter) {
        File filenameOld = new File(pathBefore);
        File filenameNew = new File(pathAfter);
        // renameTo only relinks the entry, so it returns false when a rename isn't possible, such
        // as between different mount points. move(File, File) copies instead.
        return filenameOld.renameTo(filenameNew);
    }

    /**
     * @param context :   Context
     * @param uri     :   uri to extract absolute path from.
     * @return absolute path String. return null if not exist.
     */
    public static String getAbsolutePath(Context context, Uri uri) {
        return getAbsolutePath(context, uri, false);
    }


    /**
     * @param context :   Context
     * @param uri     :   uri to extract absolute path from.
     * @return absolute path String. return null if not exist.
     */
    public static String getAbsolutePath(Context context, Uri uri, boolean internetUri) {
        String filePath = null;
        if (context != null && uri != null) {
            String path = uri.getPath();

            // Content URIs whose path holds /media/ are resolved through the media store's DATA
            // column, taking the first row; an empty result leaves null. Other URIs are used as
            // they are: the full string when internetUri is set, otherwise just the path.
            if (path.contains("/media/")) {
                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        filePath = cursor.getString(0);
                    }
                    cursor.close();
                }
            } else {
                if (uri != null) {
                    path = uri.getPath();
                    path = internetUri ? uri.toString() : uri.getPath();
                    // Accepts the candidate only when its first dot is neither the first nor the
                    // last character. For example, "/sdcard/a.jpg" passes, while "/sdcard/photo"
                    // and "/sdcard/photo." give null. Only the first dot is checked, so a dot in a
                    // folder name also passes.
                    if (path.indexOf(".") > 0 && path.indexOf(".") < path.length() - 1) {
                        filePath = path;
                    }
                }
            }
        }
        return filePath;
    }

    public static String getFileExt(String filePath) {
        String fileExt = null;
        try {
            if (filePath != null) {
                // Lowercases first, then takes what follows the last dot. "IMG_1.JPG" gives "jpg"
                // and "name." gives an empty string; no dot or a null input gives null.
                filePath = filePath.toLowerCase();
                int offset = filePath.lastIndexOf(".");
                if (offset != -1) {
                    fileExt = filePath.substring(offset + 1);
                }
            }
        } catch (Exception ex) {
        }
        return fileExt;
    }


    /**
     * @param res : Resource
     * @param dp  : dp value to convert
     * @return : px value
     */
    public static int getDpToPx(Resources res, float dp) {
        DisplayMetrics dm = res.getDisplayMetrics();
        // Adds 0.5 before the int cast to round positive values half up. For example, 10dp at
        // density 2.625 gives 26.25 + 0.5 = 26.75, which truncates to 26.
        int px = (int) (((dp * dm.density) + 0.5f));
        return px;
    }

    /**
     * URL로부터 파일이름을 얻어오는 함수.
     * 파라미터가 있으면 제거하여 반환한다.
     *
     * @param url URL
     * @return file name
     */
    public static String getUrlFileName(String url) {
        String fileName = getFileName(url);

        int index = fileName.indexOf("?");
        if (index >= 0) {
            fileName = fileName.substring(0, index);
        }
        return fileName;
    }

    /**
     * 파일 복사
     *
     * @param from from file path
     * @param to   to file path
     * @return
     */
    public static boolean copy(File from, File to) {
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        try {
            // Copies in 1024-byte chunks, writing only as many bytes as each read returned. Any
            // exception, including a missing source, returns false. The finally block closes both
            // streams again, and closing an already closed stream has no effect.
            inStream = new FileInputStream(from);
            outStream = new FileOutputStream(to);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, length);
            }
            outStream.close();
            inStream.close();
        } catch (Exception e) {
            return false;
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException ioe) {
                    // IOException
                }
            }
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException ioe) {
                    // IOException
                }
            }
        }
        return true;
    }

    /**
     * 파일 이동
     *
     * @param from 원본 파일 경로
     * @param to   옮겨지는 파일 경로.
     * @return boolean
     */
    public static boolean move(File from, File to) {
        // Returns true as soon as the copy succeeds. The result of deleting the source is ignored,
        // so the source may still exist afterwards.
        if (copy(from, to) == false) {
            return false;
        }
        from.delete();
        return true;
    }

    public static long getFreeMemoryForBitmapDefault(Context context) {
        // Takes the smaller of the VM heap limit and the system's available memory, then subtracts
        // the heap already in use. For example, a maxMemory of 256 MB, an availMem of 1 GB and 40
        // MB in use give 256 - 40 = 216 MB. The native-heap and Debug.MemoryInfo readings don't
        // affect the result. The result goes negative when the heap in use exceeds the smaller
        // bound.
        long free = 0;
        @SuppressWarnings("unused")
        long alloc = Debug.getNativeHeapAllocatedSize();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        Debug.MemoryInfo dinfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(dinfo);
        long max = Runtime.getRuntime().maxMemory();
        long entire = Runtime.getRuntime().totalMemory();
        long using = entire - Runtime.getRuntime().freeMemory();
        long totalSystem = info.availMem;
        free = Math.min(max, totalSystem);
        free -= using;
        return free;
    }

    /**
     * @param allowedMemory
     * @param imageSizeType
     * @param originBitmapRectSize
     *
     * @return
     */
    public static float findAvailableWidth(final long allowedMemory,
                                           final GalleryPickerImageSizeType imageSizeType,
                                           RectF originBitmapRectSize) {
        return findAvailableWidthRectF(allowedMemory, imageSizeType, originBitmapRectSize).width();
    }

    public static RectF findAvailableWidthRectF(final long allowedMemory,
                                                final GalleryPickerImageSizeType imageSizeType,
                                                RectF originBitmapRectSize) {
        // Treats a quarter of allowedMemory as the pixel budget. An original-size request keeps
        // the source dimensions when their area is below the budget; otherwise findSuitableWidth
        // picks a size. For example, an allowedMemory of 40,000,000 gives a budget of 10,000,000,
        // so a 4000x3000 source (12,000,000 pixels) goes to findSuitableWidth.
        final long totalAllocateMemory = allowedMemory / 4;
        RectF result = null;
        if (imageSizeType.isOriginalSize() && (originBitmapRectSize.width() * originBitmapRectSize.height() < totalAllocateMemory)) {
            float width = originBitmapRectSize.width();
            float height = originBitmapRectSize.height();
            result = new RectF(0, 0, width, height);

        } else {
            result = findSuitableWidth(imageSizeType, originBitmapRectSize, totalAllocateMemory);

            // findSuitableWidth returns an empty RectF when nothing fits the budget. In that case
            // the full source size is returned regardless of the budget.
            if (result.width() <= 0) {
                result = new RectF(0, 0, originBitmapRectSize.width(), originBitmapRectSize.height());
            }
        }
        return result;
    }

    /**
     * 최대 메모리를 넘지 않는 선에서 결정된 사이즈 타입과 가장 가까운 사이즈 값을 리턴
     *
     * @param sizeType
     * @param originBitmapRectSize
     * @param totalAllocateMemory
     * @return
     */
    private static RectF findSuitableWidth(GalleryPickerImageSizeType sizeType, RectF originBitmapRectSize, long totalAllocateMemory) {
        // When the type's width is narrower than the source, the height is scaled proportionally.
        // For example, width 1600 over a 4000x3000 source gives 1600 x 1200 = 1,920,000 pixels,
        // which is returned if within budget. Otherwise the source size itself is tried, so the
        // result is never wider than the source. If the candidate area exceeds the budget, an
        // empty RectF of width 0 signals failure.
        float newWidth = sizeType.getWidth();
        float newHeight;
        if (sizeType.getWidth() < originBitmapRectSize.width()) {
            newHeight = sizeType.getWidth() * originBitmapRectSize.height() / originBitmapRectSize.width();
            if ((double) (newWidth * newHeight) <= totalAllocateMemory) {
                return new RectF(0, 0, sizeType.getWidth(), newHeight);
            }

        } else {
            newWidth = originBitmapRectSize.width();
            newHeight = originBitmapRectSize.height();
            if ((double) (newWidth * newHeight) <= totalAllocateMemory) {
                return new RectF(0, 0, originBitmapRectSize.width(), originBitmapRectSize.height());
            }
        }

        return new RectF();
    }

    private static void copyExif(ExifInterface exifFrom, ExifInterface exifTo, String tag) {
        // Tags absent from the source are skipped, so no null value is written into the target.
        String value = exifFrom.getAttribute(tag);
        if (value == null) {
            return;
        }
        exifTo.setAttribute(tag, exifFrom.getAttribute(tag));
    }

    /**
     * @param rect
     * @return
     */
    public static Rect rectFToRectRound(RectF rect) {
        if (rect == null) {
            return new Rect();
        }
        // Rounds each edge by adding 0.5 and truncating, so 10.5 becomes 11. Truncation goes
        // toward zero, so -0.7 becomes 0. A null rect gives an empty Rect.
        return new Rect(
                (int) (rect.left + 0.5f),
                (int) (rect.top + 0.5f),
                (int) (rect.right + 0.5f),
                (int) (rect.bottom + 0.5f));
    }

    public static void deleteImage(Context context, String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        // Removes both the file and the media store row whose DATA column equals the path; both
        // delete results are ignored.
        file.delete();
        context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.ImageColumns.DATA + "=?", new String[]{path});
    }

    public static String getNaverBlogDirectoryPath() throws GalleryPickerConfigsNotDefinedException {
        return GalleryPickerDefaultConfigs.getInstance().getTakenPictureLocation();
    }

    /**
     * HTML 문자열을 일반 문자열로 변환한다.
     * 예를 들어, "File&nbsp;Objects&amp;Streams/main.html" 는
     * "File Objects&Streams/main.html"로 변환된다.
     *
     * @param str
     * @return str 에서 HTML 특수문자가 제거된 결과 리턴,null safe
     */
    public static String specialCharacterReplace(String str) {
        if (null == str) {
            return null;
        }

        return String.valueOf(Html.fromHtml(str));
    }


    /**
     * URL 을 넣어주면 파일명을 가져옵니다.
     *
     * @param str 참조 URL
     * @return 파일명, 실패시 null
     */
    public static String getFileNameFromUrl(String str) {
        try {
            URI uri = new URI(str);
            boolean isBlank = StringUtils.isBlank(uri.getPath());
            if (isBlank) {
                return null;
            } else {
                String[] split = uri.getPath().split("/");
                return split[split.length - 1];
            }
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * MediaDB 를 통해 선택된 이미지의 Location 을 리턴 (정상적으로 값을 얻을 수 없으면 {0.0, 0.0}를 리턴,
     * context 또는 dataUri 가 null 이면 null 리턴)
     *
     * @param context
     * @param dataUri 얻어 오는 Uri
     * @return [0] 위도, [1] 경도를 리턴.
     */
    public static double[] getLocationFromMediaDB(Context context, Uri dataUri) {
        double[] locations = null;

        if (context != null && dataUri != null) {
            String path = dataUri.getPath();
            if (path.contains("/media/")) {
                // Columns are read by position in projection order: index 0 is latitude and index
                // 1 is longitude.
                String[] projection = { "latitude", "longitude" };
                Cursor cursor = context.getContentResolver().query(dataUri, projection, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        locations = new double[2];
                        locations[0] = cursor.getDouble(0);
                        locations[1] = cursor.getDouble(1);
                    }
                    cursor.close();
                }
            }

            if (locations == null) {
                locations = new double[] { 0.0, 0.0 };
            }
        }

        return locations;
    }

    public static long getAvailableSpaceOnSDCard() {
        File path = getExternalSDcardDirectory();

        StatFs stat = new StatFs(path.toString());
        // Block size and count are held in longs before multiplying, so large volumes don't
        // overflow int. For example, 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return (availableBlocks * blockSize);
    }

    public static Long getAvailableSpaceOnSDCardInMB() {
        // Integer division rounds down, so 4,096,000,000 bytes gives 3906 MB.
        return getAvailableSpaceOnSDCard() / (1024 * 1024);
    }
}
