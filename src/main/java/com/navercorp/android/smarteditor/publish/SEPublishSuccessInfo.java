/*
 * Holds the result of a successful publish. SEPublishHelper builds it from SEPublisher's callback
 * values and hands it to its Listener; there are no setters.
 */
package com.navercorp.android.smarteditor.publish;

public class SEPublishSuccessInfo {
    private String userId;
    /**
     * The type is boxed, but SEPublisher fills it with optLong, so a response without userNo gives
     * 0 rather than null.
     */
    private Long userNo;
    private String documentId;
    private String returnUrl;
    /**
     * True when the publish went to the update endpoint for an existing document id.
     */
    private boolean isModify;

    public SEPublishSuccessInfo(String userId,
                                Long userNo,
                                String documentId,
                                String returnUrl,
                                boolean isModify) {
        this.userId = userId;
        this.userNo = userNo;
        this.documentId = documentId;
        this.returnUrl = returnUrl;
        this.isModify = isModify;
    }


    public String getDocumentId() {
        return documentId;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getUserId() {
        return userId;
    }

    public Long getUserNo() {
        return userNo;
    }

    public boolean isModify() {
        return isModify;
    }
}
