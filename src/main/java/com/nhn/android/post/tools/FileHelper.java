/*
 * File-system helpers for post editing and upload: extension and MIME guessing, size sums,
 * deletion, bitmap saving and splitting a file into ChunkFile ranges. splitFile relies on
 * computeChunkCount and computeLastChunkSize to turn a file length and chunk size into offsets and
 * lengths. It does not read the file. deleteFile and deleteDir first rename their target with a
 * timestamp suffix, so the original path is freed before the slower delete runs.
 * deleteTempSavedPost runs deleteDir on a new thread.
 */
package com.nhn.android.post.tools;

import android.graphics.Bitmap;
import android.net.Uri;

import com.nhn.android.post.network.download.FileDownloadConstants;
import com.nhn.android.post.network.helper.ChunkFile;
import com.nhn.android.post.network.utils.IOUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class FileHelper {

    /**
     * The extension is the text after the last dot. A name with no dot, a leading dot only
     * (".hidden"), or a trailing dot ("a.") gives "".
     */
    public static String getExtension(String sourceFileName) {
        int lastIndex = sourceFileName.lastIndexOf(".");
        if (lastIndex > 0 && !sourceFileName.endsWith(".")) {
            return sourceFileName.substring(lastIndex + 1);
        } else {
            return "";
        }
    }

    /**
     * 파일명을 반환한다
     */
    public static String getFileName(String filePath) {
        // Returns null when the path does not exist, not the name parsed from the string.
        File file = new File(filePath);
        return file.exists() ? file.getName() : null;
    }

    /**
     * 전달된 파일을 삭제한다. exception 미발생
     *
     * @param inputFile
     */
    public static void deleteFile(File inputFile) {
        try {
            // The file is deleted under its new name. If the rename fails, deleteQuietly finds
            // nothing at the new path, and the original stays where it was. Errors are swallowed.
            File deleteTarget = new File(inputFile.getAbsolutePath() + System.currentTimeMillis());
            inputFile.renameTo(deleteTarget);
            FileUtils.deleteQuietly(deleteTarget);
        } catch (Exception e) {
        }
    }

    /**
     * 전달된 폴더를 내부(하위포함) 파일과 함께 삭제한다.
     *
     * @param dir 삭제할 폴더
     */
    public static void deleteDir(File dir) {
        try {
            File deleteTarget = new File(dir.getAbsolutePath() + System.currentTimeMillis());
            dir.renameTo(deleteTarget);
            FileUtils.deleteDirectory(deleteTarget);
        } catch (IOException e) {
        }
    }

    /**
     * A negative postNo skips the delete. The work runs on its own thread, so the caller returns
     * before the directory is gone.
     */
    public static void deleteTempSavedPost(final long postNo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (postNo > -1) {
                    File clipDir = new File(FileDownloadConstants.Stream.getTempClipPath(postNo));
                    deleteDir(clipDir);
                }
            }
        }).start();
    }


    /**
     * saveDir and saveFileName are concatenated directly, so saveDir must end with a path
     * separator. Missing directories are created, and an existing file is overwritten by the
     * output stream.
     */
    public static File saveBitmap(String saveDir, String saveFileName, Bitmap.CompressFormat compressFormat, Bitmap bitmap, int quality)
            throws IOException {
        File dir = new File(saveDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(saveDir + saveFileName);
        if (!file.exists()) {
            file.createNewFile();
        }

        FileOutputStream fos = new FileOutputStream(file);
        bitmap.compress(compressFormat, quality, fos);
        IOUtils.closeQuietly(fos);
        return file;
    }

    /**
     * 파라미터로 받은 파일을 chunk map 크기만큼 분할하여 반환하는 메서드
     *
     * @param inputFilePath inputFile
     * @return List type으로 chunk 반환
     */
    public static List<ChunkFile> splitFile(String inputFilePath, int startIndex, int endIndex, int chunkLength) {
        File inputFile = new File(inputFilePath);
        List<ChunkFile> splitList = new ArrayList<>();
        int chunkCount = computeChunkCount(inputFile, chunkLength);
        int lastChunkLength = chunkLength;
        if (endIndex >= chunkCount) {
            lastChunkLength = computeLastChunkSize(inputFile, chunkLength);
            endIndex = chunkCount;
        }
        int splitSize = Math.min(chunkCount, endIndex - startIndex);
        long start = (long) startIndex * chunkLength;
        for (int i = 0; i < splitSize; i++) {
            ChunkFile chunk = new ChunkFile(inputFilePath);
            long length = i == splitSize - 1 ? lastChunkLength : chunkLength;
            chunk.setOffset((long) i * chunkLength + start);
            chunk.setChunkLength(length);
            splitList.add(chunk);
        }

        return splitList;
    }

    /**
     * 파일 사이즈를 가져온다. (String)
     */
    public static long getFileSize(final String filePath) {
        File file = new File(filePath);
        return file.exists() ? file.length() : 0;
    }

    /**
     * 파일 사이즈를 가져온다. (String[])
     */
    public static long getFileSize(final String[] filePaths) {
        if ((filePaths == null) || (filePaths.length == 0)) {
            return 0;
        }

        long totalFileSize = 0;
        for (String filePath : filePaths) {
            totalFileSize += getFileSize(filePath);
        }

        return totalFileSize;
    }


    /**
     * 파일이 나눠질 수를 구한다.
     *
     * @param fileLength  원본 파일 크기
     * @param chunkLength 나누웨어 질 파일의 최대 사이즈
     * @return 전체 파일이 나눠질 파일 수
     */
    public static int computeChunkCount(long fileLength, int chunkLength) {
        // Ceiling division in long arithmetic. For example, 2500 bytes with 1000-byte chunks gives
        // (2500+999)/1000 = 3, and 0 bytes gives 0 chunks.
        return (int) ((fileLength + chunkLength - 1) / chunkLength);
    }

    /**
     * 파일이 나눠질 수를 구한다.
     *
     * @param inputFile  원본 파일
     * @param chunkLength 나누웨어 질 파일의 최대 사이즈
     * @return 전체 파일이 나눠질 파일 수
     */
    public static int computeChunkCount(File inputFile, int chunkLength) {
        return computeChunkCount(inputFile.length(), chunkLength);
    }

    /**
     * 나눠진 파일 중 마지막 덩어리의 사이즈를 구한다.
     *
     * @param inputFile
     * @param chunkLength
     * @return modSize
     */
    public static int computeLastChunkSize(File inputFile, int chunkLength) {
        int modSize = 0;
        // The remainder is the size of the last chunk. An exact multiple gives a full chunkLength,
        // e.g. 2000 % 1000 = 0 becomes 1000. An empty file gives 0.
        modSize = (int) (inputFile.length() % chunkLength);
        if (modSize == 0 && inputFile.length() > 0) {
            modSize = chunkLength;
        }
        return modSize;
    }


    /**
     * Deletes the children depth-first and then the entry itself. A failed delete throws
     * FileNotFoundException, which stops the walk partway through.
     */
    public static void delete(File file) throws IOException {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                return;
            }
            for (File f : files) {
                delete(f);
            }
        }

        if (!file.delete()) {
            throw new FileNotFoundException("Failed to delete file: " + file);
        }
    }


    private static final String MIME_TYPE_IMAGE = "image";
    private static final String MIME_TYPE_VIDEO = "video";

    public static boolean existsFile(String filePath) {
        // A blank path is reported as missing without touching the file system.
        return !StringUtils.isBlank(filePath) && new File(filePath).exists();
    }

    /**
     * Returns the coarse type "image" or "video" from the extension of the whole URI string,
     * compared in lower case. Any other extension gives null. A query string becomes part of the
     * extension, so "a.jpg?x=1" gives null.
     */
    public static String getMimeType(Uri uri) {
        String extension = FileHelper.getExtension(uri.toString());
        if (extension != null) {
            extension = extension.toLowerCase();
        }
        switch (extension) {
            // Image
            case "gif":
            case "png":
            case "jpg":
            case "jpeg":
            case "tif":
            case "bmp":
                return MIME_TYPE_IMAGE;
            // Video
            case "asf":
            case "avi":
            case "mp4":
            case "mpeg":
            case "mpg":
            case "wmv":
            case "3gp":
            case "flv":
            case "mkv":
            case "mov":
                return MIME_TYPE_VIDEO;
        }
        return null;
    }
}
