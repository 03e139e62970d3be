/*
 * Carries the parameters of one clip search, assembled through Builder, whose build method rejects
 * a missing query with SETvCastParamException. Page defaults to 1 and page size to
 * SEARCH_PAGE_SIZE, while sort key and order stay null unless set.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.tvcast.network;

import org.apache.commons.lang3.StringUtils;

public class SETvCastSearchParams {
    public static final int SEARCH_PAGE_SIZE = 40;

    // require
    public String query;

    public int page = 1;
    public int pageSize = SEARCH_PAGE_SIZE;

    public SORTKEY sortKey;
    public SORTORDER sortOrder;


    private SETvCastSearchParams() {
    }

    public static class Builder {
        /**
         * Setters write straight into one instance and build returns that same object, so further
         * setter calls on the builder change what was returned.
         */
        private SETvCastSearchParams param;
        public Builder() {
            this.param = new SETvCastSearchParams();
        }

        public Builder setQuery(String query) {
            param.query = query;
            return this;
        }

        public Builder setPage(int page) {
            param.page = page;
            return this;
        }

        public Builder setPageSize(int pageSize) {
            param.pageSize = pageSize;
            return this;
        }

        public Builder setSortKey(SORTKEY key) {
            param.sortKey = key;
            return this;
        }

        public Builder setSortOrder(SORTORDER sortOrder) {
            param.sortOrder = sortOrder;
            return this;
        }

        public SETvCastSearchParams build() throws SETvCastParamException {
            // isBlank treats null, empty and whitespace-only text alike, so a query of three
            // spaces is rejected.
            if (StringUtils.isBlank(param.query)) {
                throw new SETvCastParamException("Query should be filled");
            }
            return param;
        }
    }

    public enum SORTKEY {
        DATE("DATE"),
        REL("REL"),
        SIM("SIM");
        /**
         * value holds the same text as the constant's name.
         */
        public String value;

        private SORTKEY(String value) {
            this.value = value;
        }
    }

    public enum SORTORDER {
        DESC("DESC"),
        ASC("ASC");
        public String value;

        private SORTORDER(String value) {
            this.value = value;
        }
    }
}
