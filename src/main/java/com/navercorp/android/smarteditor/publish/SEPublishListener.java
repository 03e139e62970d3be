/*
 * Callback through which SEPublisher reports a successful publish, with server-returned
 * identifiers, or a failure.
 */
package com.navercorp.android.smarteditor.publish;

public interface SEPublishListener {
    void onSuccess(String userId, Long userNo, String documentId, String returnUrl, boolean isModify);

    void onFail();
}
