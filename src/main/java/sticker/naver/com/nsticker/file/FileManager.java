/*
 * Copies an input stream into a file and reports the outcome through an optional listener:
 * onCopySucceed receives the destination, and onError receives any exception from opening or
 * writing. Both streams are closed on every path, so the caller's stream is consumed and closed
 * here.
 */
package sticker.naver.com.nsticker.file;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import sticker.naver.com.nsticker.utils.IOUtils;

public class FileManager {

    /**
     * While this is null, results are not reported.
     */
    private OnFileListener onFileListener;

    public void copy(@NonNull InputStream is, @NonNull File destination) {
        OutputStream os = null;
        try {
            os = new FileOutputStream(destination);
            IOUtils.copy(is, os);
            if (onFileListener != null) {
                onFileListener.onCopySucceed(destination);
            }
        } catch (Exception e) {
            if (onFileListener != null) {
                onFileListener.onError(e);
            }
        } finally {
            IOUtils.closeQuietly(os);
            IOUtils.closeQuietly(is);
        }
    }

    public void setOnFileListener(@Nullable OnFileListener onFileListener) {
        this.onFileListener = onFileListener;
    }

    public interface OnFileListener {
        void onCopySucceed(@NonNull File file);
        void onError(Exception e);
    }
}
