/*
 * Checked exception that carries only a message, passed straight to Exception.
 */
package com.navercorp.android.smarteditor.componentUploader.video.v2.exception;

/**
 * 비디오 업로드 관련 Exception
 */

public class VideoUploadException extends Exception {

    public VideoUploadException (String message) {
        super(message);
    }
}
