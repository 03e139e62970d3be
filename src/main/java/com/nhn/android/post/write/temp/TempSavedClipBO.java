/*
 * Applies temp-save rules to clips on top of TempSavedClipDAO, which it creates on first use and
 * then reuses. An update goes to the existing row when one matches both the post and clip numbers.
 * Otherwise insertClip adds a row after checking the per-post clip limit and reports the outcome
 * as a TempSavedStatus.
 */
package com.nhn.android.post.write.temp;

import com.nhn.android.post.write.ClipEditorVO;
import com.nhn.android.post.write.temp.database.TempSavedStatus;

import java.util.List;

public class TempSavedClipBO {

    private TempSavedClipDAO tempSavedClipDAO;

    private TempSavedClipDAO getClipDAO() {
        if (tempSavedClipDAO == null) {
            tempSavedClipDAO = new TempSavedClipDAO();
        }
        return tempSavedClipDAO;
    }

    public List<TempSavedClip> retrievePostAllClip(long postNo) {
        return getClipDAO().retrievePostAllClip(postNo);
    }

    public TempSavedClip retrievePostClip(long postNo, int clipNo) {
        return getClipDAO().retrievePostClip(postNo, clipNo);
    }

    public void deletePostClip(long postNo, int clipNo) {
        // Post number 0 is skipped without touching the database.
        if (postNo == 0) {
            return;
        }
        getClipDAO().deletePostClip(postNo, clipNo);
    }

    /**
     * 클립 1개를 저장한다.
     *
     * @param postNo
     * @param clipNo
     * @param vo
     */
    public void updatePostClip(long postNo, int clipNo, ClipEditorVO vo) {
        // Only the insert path records a status on vo, so an update leaves vo's saved status as it
        // was.
        if (getClipDAO().isExistRow(postNo, clipNo)) {
            getClipDAO().updatePostClip(postNo, clipNo, vo.getClip().getContentValues(postNo, clipNo));
        } else {
            vo.setSavedStatus(insertClip(postNo, clipNo, vo.getClip()));
        }
    }

    public void updatePostClipThumbnailAndPageNo(long postNo, int clipNo, int pageNo, String thumbnailPath, long attachSize) {

        if (getClipDAO().isExistRow(postNo, clipNo)) {
            getClipDAO().updatePostClipThumbnailAndPageNo(postNo, clipNo, pageNo, thumbnailPath, attachSize);
        } else {
            // Uses empty contents rather than null, because getContentValues converts contents to
            // bytes.
            TempSavedClip clip = new TempSavedClip(postNo, clipNo, "", pageNo);
            clip.setThumbsPath(thumbnailPath);
            insertClip(postNo, clipNo, clip);
        }
    }

    /**
     * 클립을 저장한다.
     *
     * @param postNo
     * @param clipNo
     * @param clip
     */
    public TempSavedStatus insertClip(long postNo, int clipNo, TempSavedClip clip) {
        // 클립 개수 200개 확인.
        final int limit_clip = 200;
        // Counts the post's existing clips. The test is strictly greater than, so with 200 rows
        // the insert still runs, and only from 201 rows is it refused.
        if (getClipDAO().retrieveAllPostClipNo(clip.getPostNo()).size() > limit_clip) {
            return TempSavedStatus.DB_LIMIT_REACHED_CLIP;
        }

        if (getClipDAO().insertPostClip(clip.getContentValues(postNo, clipNo)) == -1) {
            return TempSavedStatus.TEMP_SAVED_FAIL;
        }
        return TempSavedStatus.CLIP_SAVED;
    }
}
