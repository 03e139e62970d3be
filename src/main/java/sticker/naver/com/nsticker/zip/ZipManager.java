/*
 * Extracts a zip file into a target directory after checking its MD5 digest against an expected
 * lowercase hex string. The outcome is reported through a single optional listener rather than
 * through return values or thrown exceptions. unzip first verifies the digest through
 * verifyZipFileChecksum and createChecksum, then streams each entry to disk. Every entry name is
 * resolved through resolveEntryFile so that no file lands outside the target directory. The
 * listener must be set before unzip is called for results to be seen.
 */
package sticker.naver.com.nsticker.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import sticker.naver.com.nsticker.file.exception.DirectoryCreateFailException;
import sticker.naver.com.nsticker.utils.IOUtils;
import sticker.naver.com.nsticker.utils.StringUtils;
import sticker.naver.com.nsticker.zip.exception.InvalidChecksumException;

public class ZipManager {
    /**
     * Indexed by a 4-bit value to give its lowercase hex character.
     */
    private static final char[] DIGITS_LOWER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    public static final String EXT_ZIP = ".zip";

    private OnZipFileManagerListener onZipFileManagerListener;

    public interface OnZipFileManagerListener {
        void onUnZip(File zipFile);
        void onError(File zipFile, Exception e);
    }

    public void unzip(File zipFile, File unzipDir, String checksumOnMD5) {
        if(unzipDir == null && onZipFileManagerListener != null) {
            onZipFileManagerListener.onError(zipFile, new DirectoryCreateFailException());
            return;
        }

        if(!verifyZipFileChecksum(checksumOnMD5, zipFile) && onZipFileManagerListener != null) {
            onZipFileManagerListener.onError(zipFile, new InvalidChecksumException());
            return;
        }

        ZipInputStream zipInputStream = null;
        try {
            zipInputStream = new ZipInputStream(new FileInputStream(zipFile));

            ZipEntry zipEntry;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                // Every entry, whether directory or file, is resolved and checked before anything
                // is created. An entry that escapes the directory throws IOException, which is
                // caught below and reported through onError; this stops extraction and leaves
                // earlier entries on disk.
                String zipEntryFilePath = resolveEntryFile(unzipDir, zipEntry.getName()).getPath();

                if (zipEntry.isDirectory()) {
                    File newDir = new File(zipEntryFilePath);
                    // isDirectory is checked first because mkdirs returns false when the directory
                    // already exists.
                    if (!newDir.isDirectory() && !newDir.mkdirs()) {
                        onZipFileManagerListener.onError(zipFile, new DirectoryCreateFailException());
                        return;
                    }
                } else {
                    File parentDir = new File(zipEntryFilePath).getParentFile();
                    // Parent directories are created for files whose directory entry is absent or
                    // comes later in the archive.
                    if (parentDir != null && !parentDir.isDirectory() && !parentDir.mkdirs()) {
                        throw new DirectoryCreateFailException();
                    }
                    // Passing false opens the file for overwrite, so a file left by an earlier
                    // extraction is replaced rather than appended to.
                    FileOutputStream fileOutputStream = new FileOutputStream(zipEntryFilePath, false);
                    try {
                        byte[] buf = new byte[1024];
                        int i;
                        // read returns -1 at the end of the current entry, which ends the copy
                        // before the next getNextEntry call.
                        while ((i = zipInputStream.read(buf)) > 0) {
                            fileOutputStream.write(buf, 0, i);
                        }
                        zipInputStream.closeEntry();
                    } finally {
                        fileOutputStream.close();
                    }
                }
            }
            zipInputStream.close();

            if (onZipFileManagerListener != null) {
                onZipFileManagerListener.onUnZip(zipFile);
            }
        } catch (Exception e) {
            if (onZipFileManagerListener != null) {
                onZipFileManagerListener.onError(zipFile, e);
            }
        } finally {
            IOUtils.closeQuietly(zipInputStream);
        }
    }

    private File resolveEntryFile(File unzipDir, String entryName) throws IOException {
        File entryFile = new File(unzipDir, entryName);
        String dirPath = unzipDir.getCanonicalPath();
        String entryPath = entryFile.getCanonicalPath();
        // The separator suffix stops a sibling such as /data/pack2 from passing as inside
        // /data/pack. For example, entry ../x under /data/pack resolves to /data/x and is
        // rejected, while the directory itself is allowed.
        if (!entryPath.equals(dirPath) && !entryPath.startsWith(dirPath + File.separator)) {
            throw new IOException("Zip entry is outside of the target directory: " + entryName);
        }
        return entryFile;
    }

    public boolean verifyZipFileChecksum(String checksumQueryString, File file) {
        // A blank expected value or an absent file fails the check before any hashing is done.
        if(StringUtils.isBlank(checksumQueryString))
            return false;
        if(!file.exists())
            return false;

        String checkSum = createChecksum(file);
        return StringUtils.equals(checkSum, checksumQueryString);
    }

    private String encodeHexString(byte[] data) {
        int l = data.length;
        char[] out = new char[l << 1];
        for (int i = 0, j = 0; i < l; i++) {
            // Masking with 0xF0 drops the sign extension from the byte-to-int promotion. Byte 0xAB
            // (-85) gives 0xA0, which shifts to 10; 0x0B gives 11, so the pair produces "ab".
            out[j++] = DIGITS_LOWER[(0xF0 & data[i]) >>> 4];
            out[j++] = DIGITS_LOWER[0x0F & data[i]];
        }
        return new String(out);
    }

    private String createChecksum(File file) {
        InputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            MessageDigest complete = MessageDigest.getInstance("MD5");
            int numRead;
            do {
                // Loops until read returns -1; zero-length reads are skipped rather than treated
                // as the end.
                numRead = fis.read(buffer);
                if (numRead > 0) {
                    complete.update(buffer, 0, numRead);
                }
            } while (numRead != -1);
            return encodeHexString(complete.digest());
        } catch (NoSuchAlgorithmException ignored) {
        } catch (IOException ignored) {
        } finally {
            IOUtils.closeQuietly(fis);
        }
        return "";
    }

    public void setOnZipFileManagerListener(OnZipFileManagerListener onZipFileManagerListener) {
        this.onZipFileManagerListener = onZipFileManagerListener;
    }
}
