/*
 * Names of tbl_post and its columns, with SQLite types in trailing comments. The create
 * statements, the DAO's WHERE and ORDER BY clauses and its projections all use them.
 */
package com.nhn.android.post.write.temp.database;

public class TempSavedPostTable {
    public static final String TABLE = "tbl_post";

    public static class Columns {
        public static final String SEQ_NO = "seq_no"; // integer primary key
        /**
         * The DAO filters and lists drafts by this column; list queries exclude values of 0 or
         * less.
         */
        public static final String POST_NO = "post_no"; // integer
        public static final String VOLUME_NO = "volume_no"; // integer
        public static final String OPEN_TYPE = "open_type"; // text
        public static final String AUTHOR_ID = "author_id"; // text
        public static final String AUTHOR_NAME = "author_name"; // text
        public static final String SERIES_NO = "series_no";// integer
        public static final String SERIES_NAME = "series_name";// text
        public static final String TITLE = "title"; // text

        public static final String IMAGE_TYPE = "image_type"; // integer

        public static final String CREATE_DATE = "create_date"; // integer
        public static final String MODITY_DATE = "modify_date"; // integer
        public static final String SEARCH_NOT_ALLOWED = "search_not_allowed";// integer
        public static final String TAGS = "tags";// text
        public static final String TEMPLATE_TYPE = "template_type";// text
        public static final String META_INFO = "meta_info";// text

        /**
         * Has no type comment; the helper creates it as TEXT and adds it as text on upgrade.
         */
        public static final String REPRESENTATION = "repr";
    }

    /**
     * Returns seventeen columns in a new array. The markers give each index, and this order
     * differs from the CREATE TABLE order: template_type and meta_info come before tags. Code
     * reading the cursor by position depends on these indices.
     */
    public static String[] getProjections() {
        String[] projections = new String[] { /* 0 */Columns.SEQ_NO, /* 1 */Columns.POST_NO, /* 2 */Columns.VOLUME_NO,
                /* 3 */Columns.OPEN_TYPE, /* 4 */Columns.AUTHOR_ID, /* 5 */Columns.AUTHOR_NAME,
                /* 6 */Columns.SERIES_NO, /* 7 */Columns.SERIES_NAME, /* 8*/Columns.TITLE, /* 9 */Columns.IMAGE_TYPE,
                /* 10 */Columns.CREATE_DATE, /* 11 */Columns.MODITY_DATE, /* 12 */Columns.SEARCH_NOT_ALLOWED,
                /* 13 */Columns.TEMPLATE_TYPE, /* 14 */Columns.META_INFO, /* 15 */Columns.TAGS,
                /* 16 */Columns.REPRESENTATION, };

        return projections;
    }
}
