/*
 * Data access for draft posts: SQLite queries on tbl_post through the shared
 * TempSavedPostDatabaseHelper instance, plus two Volley requests for drafts kept on the server.
 * Every local query, update and delete is scoped by a WHERE clause built from the logged-in user's
 * id. List queries also require post_no above 0 and sort by modify_date, newest first. Each cursor
 * is closed after its rows are copied into TempSavedPost objects or post numbers.
 */
package com.nhn.android.post.write.temp;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.volley.Request;
import com.android.volley.Response;
import com.nhn.android.post.login.PostLoginManager;
import com.nhn.android.post.sub.fragment.temp.RemoteTempSavedPostDeleteResult;
import com.nhn.android.post.sub.fragment.temp.RemoteTempSavedPostResult;
import com.nhn.android.post.tools.PostApiUrl;
import com.nhn.android.post.volley.VolleyJsonHmacRequest;
import com.nhn.android.post.volley.tools.NameValuePairs;
import com.nhn.android.post.write.temp.database.TempSavedPostDatabaseHelper;
import com.nhn.android.post.write.temp.database.TempSavedPostTable;

import java.util.ArrayList;
import java.util.List;

public class TempSavedPostDAO {

    /**
     * Accepts null so that callers can pass a query result straight in.
     */
    private void closeDB(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    private TempSavedPostDatabaseHelper getPostDBHelper() {
        return TempSavedPostDatabaseHelper.getInstance();
    }

    /**
     * Each row is copied into a new TempSavedPost with setDataFromCursor before the cursor is
     * closed, so the returned list does not depend on the cursor.
     */
    public List<TempSavedPost> retrieveAllPost() {
        Cursor cursor = getPostDBHelper().query(TempSavedPostTable.TABLE, TempSavedPostTable.getProjections(), getWhereClauseForPostList(), null, getOrderBy());
        List<TempSavedPost> posts = new ArrayList<TempSavedPost>();
        while (cursor.moveToNext()) {
            TempSavedPost post = new TempSavedPost();
            post.setDataFromCursor(cursor);
            posts.add(post);
        }
        closeDB(cursor);

        return posts;
    }

    /**
     * Returns null for postNo 0 or when no row matches. If several rows match, the one with the
     * latest modify_date is taken because of the sort order.
     */
    public TempSavedPost retrievePost(Long postNo) {
        if (postNo == 0) {
            return null;
        }

        String whereClause = getWhereClauseForPost(postNo);
        Cursor cursor = getPostDBHelper().query(TempSavedPostTable.TABLE, TempSavedPostTable.getProjections(), whereClause, null, getOrderBy());
        TempSavedPost post = null;
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                post = new TempSavedPost();
                post.setDataFromCursor(cursor);
            }
        }
        closeDB(cursor);

        return post;
    }

    /**
     * Reads only the post_no column, in the same order as retrieveAllPost. The BO's insertPost
     * relies on this order to find the oldest draft at the end of the list.
     */
    public List<Long> retrieveAllPostNo() {
        String[] projections = new String[] { TempSavedPostTable.Columns.POST_NO };
        String whereClause = getWhereClauseForPostList();
        Cursor cursor = getPostDBHelper().query(TempSavedPostTable.TABLE, projections, whereClause, null, getOrderBy());
        List<Long> postNos = new ArrayList<Long>();
        while (cursor.moveToNext()) {
            long postNo = cursor.getLong(cursor.getColumnIndex(TempSavedPostTable.Columns.POST_NO));
            postNos.add(postNo);
        }
        closeDB(cursor);
        return postNos;
    }

    /**
     * True when at least one of the current user's rows has this post_no. The BO uses this to
     * choose between update and insert.
     */
    public boolean isExistRow(long postNo) {
        String whereClause = getWhereClauseForPost(postNo);
        String[] columns = new String[] { TempSavedPostTable.Columns.POST_NO };
        Cursor cursor = getPostDBHelper().query(TempSavedPostTable.TABLE, columns, whereClause, null, null);

        boolean isExist = false;
        if (cursor != null && cursor.getCount() > 0) {
            isExist = true;
        }

        closeDB(cursor);
        return isExist;
    }

    /**
     * Deletes only the current user's rows with post_no above 0; rows with post_no 0 or less are
     * kept.
     */
    public void deleteAllPost() {
        String whereClause = getWhereClauseForPostList();
        getPostDBHelper().delete(TempSavedPostTable.TABLE, whereClause, null);
    }

    public void deletePost(Long postNo) {
        String whereClause = getWhereClauseForPost(postNo);
        getPostDBHelper().delete(TempSavedPostTable.TABLE, whereClause, null);
    }

    public void updatePost(Long postNo, ContentValues values) {
        String whereClause = getWhereClauseForPost(postNo);
        getPostDBHelper().update(TempSavedPostTable.TABLE, values, whereClause, null);
    }

    public long insertPost(ContentValues values) {
        return getPostDBHelper().insert(TempSavedPostTable.TABLE, values);
    }

    /**
     * Base clause for every query. For the user id abc it yields author_id = 'abc'.
     */
    private String getWhereClauseForPost() {
        String userId = PostLoginManager.getInstance().getPostUserId();
        // quotes are doubled so the id stays a single SQL literal
        if (userId != null) {
            userId = userId.replace("'", "''");
        }
        String whereClause = TempSavedPostTable.Columns.AUTHOR_ID + " = '" + userId + "'";
        return whereClause;
    }

    /**
     * For the user abc this gives author_id = 'abc' AND post_no > 0.
     */
    private String getWhereClauseForPostList() {
        String whereClause = getWhereClauseForPost();
        whereClause += " AND " + TempSavedPostTable.Columns.POST_NO + " > 0";

        return whereClause;
    }

    /**
     * Appends the number as a literal, for example author_id = 'abc' AND post_no = 7.
     */
    private String getWhereClauseForPost(Long postNo) {
        String whereClause = getWhereClauseForPost();
        whereClause += " AND " + TempSavedPostTable.Columns.POST_NO + " = " + postNo;

        return whereClause;
    }

    private String getOrderBy() {
        return TempSavedPostTable.Columns.MODITY_DATE + " desc";
    }

    /**
     * Sends page and pageSize as parameters in a POST to the writingPostList API, with
     * RemoteTempSavedPostResult as the response type. Failures go to errListener.
     */
    public void retrievePostFromPc(int page, long pagesize, Response.Listener<RemoteTempSavedPostResult> listener,
            Response.ErrorListener errListener) {
        NameValuePairs params = NameValuePairs.newIntance();
        params.add("page", page);
        params.add("pageSize", pagesize);

        VolleyJsonHmacRequest.request(Request.Method.POST, PostApiUrl.getFullApisUrl("writingPostList"),
                listener, errListener, params, RemoteTempSavedPostResult.class);
    }

    /**
     * Sends volumeNoList as one string parameter in a GET to the deleteWritingPost API; the caller
     * decides how the numbers are formatted in it.
     */
    public void deletePostFromPc(String volumeNoList, Response.Listener<RemoteTempSavedPostDeleteResult> listener,
            Response.ErrorListener errListener) {
        NameValuePairs params = NameValuePairs.newIntance();
        params.add("volumeNoList", volumeNoList);

        VolleyJsonHmacRequest.request(Request.Method.GET, PostApiUrl.getFullApisUrl("deleteWritingPost"),
                listener, errListener, params, RemoteTempSavedPostDeleteResult.class);
    }
}
