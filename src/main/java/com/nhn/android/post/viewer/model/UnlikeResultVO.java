/*
 * Holds the result of an unlike request: a status code, a message and a nested contents block.
 * That block holds the updated like count and the ids of the item. The class has no ignoreUnknown
 * annotation, so how extra JSON keys are handled depends on the mapper that reads it.
 */
package com.nhn.android.post.viewer.model;

public class UnlikeResultVO {
    private UnlikeResultContentsVO contents;
    private String resultMessage;
    private int resultStatusCode;

    /**
     * Static nested, so a JSON mapper can create it without an outer UnlikeResultVO instance.
     */
    public static class UnlikeResultContentsVO {
        private String contentsId;
        /**
         * An int, so it reads 0 when the JSON omits the count.
         */
        private int likeItCount;
        private String serviceId;
        private String serviceName;

        public String getContentsId() {
            return this.contentsId;
        }

        public int getLikeItCount() {
            return this.likeItCount;
        }

        public String getServiceId() {
            return this.serviceId;
        }

        public String getServiceName() {
            return this.serviceName;
        }

        public void setContentsId(String contentsId) {
            this.contentsId = contentsId;
        }

        public void setLikeItCount(int likeItCount) {
            this.likeItCount = likeItCount;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }
    }

    /**
     * Reads straight through contents, so it throws NullPointerException when contents is null;
     * getContents lets a caller check for that first.
     */
    public int getLikeItCount() {
        return this.contents.getLikeItCount();
    }

    public UnlikeResultContentsVO getContents() {
        return this.contents;
    }

    public String getResultMessage() {
        return this.resultMessage;
    }

    public int getResultStatusCode() {
        return this.resultStatusCode;
    }

    public void setContents(UnlikeResultContentsVO contents) {
        this.contents = contents;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public void setResultStatusCode(int resultStatusCode) {
        this.resultStatusCode = resultStatusCode;
    }
}
