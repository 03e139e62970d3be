/*
 * Names of tbl_image and its columns. The helper creates this table with seq_no, post_no, image_id
 * and image_url.
 */
package com.nhn.android.post.write.temp.database;

public class TempSavedImageTable {
    public static final String TABLE = "tbl_image";

    public static class Columns {
        public static final String IMAGE_ID = "image_id"; // text
        public static final String IMAGE_URL = "image_url"; // text

        public static final String POST_NO = "post_no"; // integer
        public static final String SEQ_NO = "seq_no"; // integer primary key

        public static final String IMAGE_PATH = "image_path";
        public static final String IMAGE_SIZE = "image_size";
    }
}
