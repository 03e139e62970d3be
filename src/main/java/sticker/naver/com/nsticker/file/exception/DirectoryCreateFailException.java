/*
 * Checked exception, with a fixed message, for a directory that could not be made.
 */
package sticker.naver.com.nsticker.file.exception;

public class DirectoryCreateFailException extends Exception {
    public DirectoryCreateFailException() {
        super("Failed to create the directory");
    }
}
