/*
 * Checked exception, with a fixed message, for a zip that fails its checksum check.
 */
package sticker.naver.com.nsticker.zip.exception;

public class InvalidChecksumException extends Exception {
    public InvalidChecksumException() {
        super("The zip file's checksum does not match");
    }
}
