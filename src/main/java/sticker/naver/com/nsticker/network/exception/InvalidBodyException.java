/*
 * Keeps the status code apart from the message, which reads, for example, "404 not found" for code
 * 404.
 */
package sticker.naver.com.nsticker.network.exception;

public class InvalidBodyException extends Exception {
    private final int code;

    public InvalidBodyException(int code, String message) {
        super(code + " " + message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
