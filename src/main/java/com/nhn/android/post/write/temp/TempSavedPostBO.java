/*
 * Manages locally saved draft posts. It lazily creates one post DAO and one clip DAO per instance,
 * and pairs their calls with FileHelper cleanup so that a post row, its clip rows and its saved
 * files are removed together. Reads through retrievePost apply a tag and series migration to the
 * loaded post. After each insert, if more than 20 drafts are listed, the one with the oldest
 * modify date is evicted. The two PC methods only forward to the DAO's network requests.
 */
package com.nhn.android.post.write.temp;

import com.android.volley.Response;
import com.nhn.android.post.BaseApplication;
import com.nhn.android.post.sub.fragment.temp.RemoteTempSavedPostDeleteResult;
import com.nhn.android.post.sub.fragment.temp.RemoteTempSavedPostResult;
import com.nhn.android.post.tools.FileHelper;
import com.nhn.android.post.write.tag.PostTagHelper;
import com.nhn.android.post.write.temp.database.TempSavedStatus;

import java.util.List;

public class TempSavedPostBO {

    private TempSavedPostDAO tempSavedPostDAO;
    private TempSavedClipDAO tempSavedClipDAO;

    /**
     * Created on first use and then reused. The DAO shown has no fields, so one instance can serve
     * every call.
     */
    private TempSavedPostDAO getPostDAO() {
        if (tempSavedPostDAO == null) {
            tempSavedPostDAO = new TempSavedPostDAO();
        }

        return tempSavedPostDAO;
    }

    private TempSavedClipDAO getClipDAO() {
        if (tempSavedClipDAO == null) {
            tempSavedClipDAO = new TempSavedClipDAO();
        }
        return tempSavedClipDAO;
    }

    public List<TempSavedPost> retrieveAllPost() {
        return getPostDAO().retrieveAllPost();
    }

    public TempSavedPost retrievePost(Long postNo) {
        TempSavedPost post = getPostDAO().retrievePost(postNo);
        migrationBefore140(post);
        return post;
    }

    /**
     * Runs only when BaseApplication.versionCode is 33 or lower, and skips a null post. A series
     * number of null or 0 clears the series name, and then the tag string is moved into the meta
     * info tag list.
     */
    private void migrationBefore140(TempSavedPost post) {
        // 이전 버전에서 저장된 글의 migration
        if (BaseApplication.versionCode <= 33) {
            if (post != null) {
                if (post.getSeriesNo() == null || post.getSeriesNo() == 0) {
                    post.setSeriesName(null);
                }

                // String to List
                convertTagsToPostTags(post);
            }
        }
    }

    /**
     * Converts only a non-empty tags string, then sets tags to null so the same text is not parsed
     * into the list again. A null or empty string leaves the post unchanged.
     */
    private void convertTagsToPostTags(TempSavedPost post) {
        if (post == null) {
            return;
        }

        String tags = post.getTags();
        if (tags == null || tags.isEmpty()) {
        } else {
            PostTagHelper.tagArrayToList(tags, post.getMetaInfo().getPostTags());
            post.setTags(null);
        }
    }

    public void deleteAllPost() {
        // The post numbers are read before the delete because the listing query would return
        // nothing afterwards, which would leave clip rows and files behind. Like the listing, this
        // covers only the current author's posts with post_no above 0.
        List<Long> postNos = getPostDAO().retrieveAllPostNo();

        getPostDAO().deleteAllPost();
        for (Long postNo : postNos) {
            getClipDAO().deletePostAllClip(postNo);

            FileHelper.deleteTempSavedPost(postNo);
        }
    }

    public void deletePost(Long postNo) {

        // Post number 0 is never deleted here. postNo must not be null, because comparing it with
        // 0 unboxes it.
        if (postNo == 0) {
            return;
        }
        FileHelper.deleteTempSavedPost(postNo);
        // post 정보 삭제
        getPostDAO().deletePost(postNo);

        // post의 모든 clip정보 삭제
        getClipDAO().deletePostAllClip(postNo);

    }

    public int getPostClipCount(Long postNo) {
        if (postNo == 0) {
            return 0;
        }
        // Counts by loading every clip number of the post and taking the list size.
        int count = getClipDAO().retrieveAllPostClipNo(postNo).size();
        return count;
    }

    /**
     * When the current author's row exists it is updated and null is returned. Only the insert
     * path yields a status, so callers get null after a successful update.
     */
    public TempSavedStatus updateTempSavedPost(long postNo, TempSavedPost post) {
        TempSavedStatus tempSavedStatus = null;

        if (getPostDAO().isExistRow(postNo)) {
            getPostDAO().updatePost(postNo, post.getContentValues(postNo));
        } else {
            tempSavedStatus = insertPost(postNo, post);
        }
        return tempSavedStatus;
    }

    public TempSavedStatus insertPost(long postNo, TempSavedPost post) {

        // An insert result of -1 is reported as TEMP_SAVED_FAIL, and no trimming happens.
        if (getPostDAO().insertPost(post.getContentValues(postNo)) == -1) {
            return TempSavedStatus.TEMP_SAVED_FAIL;
        }
        List<Long> postNos = getPostDAO().retrieveAllPostNo();
        // The list is newest first by modify date, so its last entry is the oldest. With 21 listed
        // posts, the entry at index 20 is removed together with its clips and files, and
        // DB_LIMIT_REACHED_POST is returned. Each insert removes at most one post.
        if (postNos.size() > 20) {
            Long oldestPostNo = postNos.get(postNos.size() - 1);
            getPostDAO().deletePost(oldestPostNo);
            getClipDAO().deletePostAllClip(oldestPostNo);
            FileHelper.deleteTempSavedPost(oldestPostNo);
            return TempSavedStatus.DB_LIMIT_REACHED_POST;
        }
        return TempSavedStatus.POST_SAVED;
    }

    public int getCount() {
        return getPostDAO().retrieveAllPostNo().size();
    }

    /**
     * Only forwards the paged request; the result reaches listener or errListener, and the
     * returned list is always null.
     */
    public List<TempSavedPost> retrievePostFromPc(int page, long pageSize, Response.Listener<RemoteTempSavedPostResult> listener,
            Response.ErrorListener errListener) {

        getPostDAO().retrievePostFromPc(page, pageSize, listener, errListener);

        return null;
    }

    public void deletePostFromPc(String volumeNoList, Response.Listener<RemoteTempSavedPostDeleteResult> listener,
            Response.ErrorListener errListener) {
        getPostDAO().deletePostFromPc(volumeNoList, listener, errListener);
    }
}
