/*
 * Names of tbl_clip and its columns, with the SQLite type of each in a trailing comment, used to
 * build and query the clip table.
 */
package com.nhn.android.post.write.temp.database;

public class TempSavedClipTable {
    public static final String TABLE = "tbl_clip";

    public static class Columns {
        public static final String SEQ_NO = "seq_no"; // integer primary key
        public static final String POST_NO = "post_no"; // integer
        public static final String CLIP_NO = "clip_no"; // integer
        public static final String PAGE_NO = "page_no"; // integer
        public static final String THUMBS_PATH = "thumbs_path"; // text
        public static final String CONTENTS = "contents"; // blob
        public static final String BACKGROUND_COLOR = "background_color"; // integer
        public static final String ATTACH_SIZE = "attach_size"; // integer
        public static final String TAGS = "tags"; // text
        public static final String CREATE_DATE = "create_date"; // integer
        public static final String MODITY_DATE = "modify_date"; // integer
    }

    /**
     * Returns all eleven columns in a new array. The numbered markers give each column's index, so
     * any code that reads the cursor by position depends on this order.
     */
    public static String[] getProjections() {
        String[] projections = new String[] { /* 0 */Columns.SEQ_NO, /* 1 */Columns.POST_NO, /* 2 */Columns.CLIP_NO, /* 3 */
                Columns.PAGE_NO, /* 4 */Columns.THUMBS_PATH, /* 5 */Columns.CONTENTS, /* 6 */Columns.BACKGROUND_COLOR,/* 7 */Columns.ATTACH_SIZE,/* 8 */
                Columns.TAGS, /* 9 */Columns.CREATE_DATE, /* 10 */Columns.MODITY_DATE };

        return projections;
    }
}
