package com.navercorp.android.smarteditor.componentUploader.attachment;

/**
 * Receives an upload's outcome; error values may be null.
 */
public interface SEAttachmentUploaderListener<T, E> {
    abstract void onSuccess(T result);
    abstract void onError(E error);
}
