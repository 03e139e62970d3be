/*
 * Reads and writes rows of tbl_clip through the shared TempSavedPostDatabaseHelper instance. WHERE
 * clauses are built by concatenating the numeric post and clip numbers. The list form adds clip_no
 * >= 0, so only rows with non-negative clip numbers are included. The query methods map each
 * cursor row into a TempSavedClip or a clip number and close the cursor before returning.
 */
package com.nhn.android.post.write.temp;

import android.content.ContentValues;
import android.database.Cursor;

import com.nhn.android.post.write.temp.database.TempSavedClipTable;
import com.nhn.android.post.write.temp.database.TempSavedPostDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class TempSavedClipDAO {

    private void closeDB(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    private TempSavedPostDatabaseHelper getPostDBHelper() {
        return TempSavedPostDatabaseHelper.getInstance();
    }

    /**
     * Returns null, not an empty list, when postNo is 0. Otherwise the clips come back in
     * ascending page_no order.
     */
    public List<TempSavedClip> retrievePostAllClip(long postNo) {
        if (postNo == 0) {
            return null;
        }
        String where = getWhereClauseForClipList(postNo);
        Cursor cursor = getPostDBHelper().query("tbl_clip", TempSavedClipTable.getProjections(), where, null, "page_no"
                + " asc");

        List<TempSavedClip> clipList = new ArrayList<TempSavedClip>();
        while (cursor.moveToNext()) {
            TempSavedClip clip = new TempSavedClip();
            clip.setClipFromCursor(cursor);
            clipList.add(clip);
        }
        closeDB(cursor);
        return clipList;
    }

    public TempSavedClip retrievePostClip(long postNo, int clipNo) {
        if (postNo == 0) {
            return null;
        }
        String where = getWhereClauseForClip(postNo, clipNo);
        Cursor cursor = getPostDBHelper().query("tbl_clip", TempSavedClipTable.getProjections(), where, null, null);

        TempSavedClip clip = null;
        // Only the first matching row is read, even if several rows share the post and clip
        // numbers.
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                clip = new TempSavedClip();
                clip.setClipFromCursor(cursor);
            }
        }
        closeDB(cursor);
        return clip;
    }

    /**
     * Has no postNo 0 check. postNo is unboxed for the clause, so a null argument throws
     * NullPointerException.
     */
    public List<Integer> retrieveAllPostClipNo(Long postNo) {
        String[] projection = {"clip_no"};
        String where = getWhereClauseForClipList(postNo);

        Cursor cursor = getPostDBHelper().query("tbl_clip", projection, where, null, null);

        List<Integer> clipList = new ArrayList<Integer>();
        while (cursor.moveToNext()) {
            clipList.add(cursor.getInt(cursor.getColumnIndex("clip_no")));
        }
        closeDB(cursor);
        return clipList;
    }

    /**
     * A null clipNo is concatenated as the text null, and clip_no = null matches no row in SQL, so
     * the result is false.
     */
    public boolean isExistRow(long postNo, Integer clipNo) {
        boolean isExist = false;
        String where = getWhereClauseForClip(postNo, clipNo);

        Cursor cursor = getPostDBHelper().query("tbl_clip", new String[]{"clip_no"}, where, null,
                null);

        if (cursor != null && cursor.getCount() > 0) {
            isExist = true;
        }
        closeDB(cursor);
        return isExist;
    }

    /**
     * Deletes every clip of the post with clip_no >= 0, so rows with negative clip numbers
     * survive.
     */
    public void deletePostAllClip(long postNo) {
        getPostDBHelper().delete("tbl_clip", getWhereClauseForClipList(postNo), null);
    }

    public void deletePostClip(long postNo, int clipNo) {
        getPostDBHelper().delete("tbl_clip", getWhereClauseForClip(postNo, clipNo), null);
    }

    /**
     * Writes every column present in contentValues to the row that matches both numbers.
     */
    public long updatePostClip(long postNo, int clipNo, ContentValues contentValues) {
        String where = getWhereClauseForClip(postNo, clipNo);
        return getPostDBHelper().update("tbl_clip", contentValues, where, null);
    }

    public void updatePostClipThumbnailAndPageNo(long postNo, int clipNo, int pageNo, String thumbnailPath, long attachSize) {
        // Values are bound rather than concatenated, so quotes in the path cannot break the statement
        ContentValues contentValues = new ContentValues();
        contentValues.put("thumbs_path", thumbnailPath);
        contentValues.put("page_no", pageNo);
        contentValues.put("attach_size", attachSize);
        getPostDBHelper().update("tbl_clip", contentValues, getWhereClauseForClip(postNo, clipNo), null);
    }

    public long insertPostClip(ContentValues contentValues) {
        return getPostDBHelper().insert("tbl_clip", contentValues);
    }

    private String getWhereClauseForClip(long postNo) {
        return "post_no" + " = " + postNo;
    }

    /**
     * For example, postNo 12 gives post_no = 12 AND clip_no >= 0.
     */
    private String getWhereClauseForClipList(long postNo) {
        return getWhereClauseForClip(postNo) + " AND " + "clip_no" + " >= 0";
    }

    /**
     * For example, postNo 12 and clipNo 3 give post_no = 12 AND clip_no = 3.
     */
    private String getWhereClauseForClip(long postNo, Integer clipNo) {
        return getWhereClauseForClip(postNo) + " AND " + "clip_no" + " = " + clipNo;
    }
}
