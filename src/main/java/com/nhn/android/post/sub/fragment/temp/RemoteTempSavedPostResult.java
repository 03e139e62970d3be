/*
 * Jackson binds a paged listing of temporarily saved posts into this holder: a status string and a
 * nested result with totals and the current page's TempSavedPostVO entries. Both levels ignore
 * unknown properties, so fields added by the server do not break parsing.
 */
package com.nhn.android.post.sub.fragment.temp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RemoteTempSavedPostResult {
    /**
     * Null when the response carries no result object; callers reach the counts and list only
     * through this.
     */
    private RemoteTempSavedPostResultInner result;
    private String resultStatus;

    @JsonIgnoreProperties(ignoreUnknown = true)
    class RemoteTempSavedPostResultInner {
        /**
         * Primitive ints, so an omitted count or page total reads as 0 rather than null.
         */
        private int totalCount;
        private int totalPageCount;
        /**
         * Left null, not empty, when the property is missing, so iterate only after a null check.
         */
        private List<TempSavedPostVO> writingPostList;

        public RemoteTempSavedPostResultInner() {
        }

        public int getTotalCount() {
            return this.totalCount;
        }

        public int getTotalPageCount() {
            return this.totalPageCount;
        }

        public List<TempSavedPostVO> getWritingPostList() {
            return this.writingPostList;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public void setTotalPageCount(int totalPageCount) {
            this.totalPageCount = totalPageCount;
        }

        public void setWritingPostList(List<TempSavedPostVO> writingPostList) {
            this.writingPostList = writingPostList;
        }
    }

    public RemoteTempSavedPostResultInner getResult() {
        return this.result;
    }

    public String getResultStatus() {
        return this.resultStatus;
    }

    public void setResult(RemoteTempSavedPostResultInner result) {
        this.result = result;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }
}
