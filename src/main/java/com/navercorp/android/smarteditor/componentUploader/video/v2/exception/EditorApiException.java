/*
 * Checked exception that keeps an error code string next to its message; the code is set once by
 * the constructor and only read back.
 */
package com.navercorp.android.smarteditor.componentUploader.video.v2.exception;

/**
 * EditorApi Exception
 */
public class EditorApiException extends Exception {
    private String errorCode;

    public EditorApiException(String errCode, String message) {
        super(message);
        errorCode = errCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
