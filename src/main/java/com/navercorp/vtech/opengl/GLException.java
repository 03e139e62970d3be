/*
 * An unchecked GL error that carries the numeric error code with its message.
 */
package com.navercorp.vtech.opengl;

public class GLException extends RuntimeException {
    private final int code;

    public GLException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
