/*
 * Holds the in-memory state of a post being edited: the saved post record, the ordered clips, the
 * clips deleted since the last clear, the save status, the modify type and a counter for new clip
 * numbers. addClip, deleteClip and clearDeleteClips change the lists under syncObj, which
 * getSyncObj also hands out, and each add or delete renumbers the page numbers to match list
 * positions. setClips recomputes lastClipNo from the highest clip number, and
 * getIncreaseLastClipNo advances it.
 */
package com.nhn.android.post.write;

import com.nhn.android.post.write.attach.AttachRepresentation;
import com.nhn.android.post.write.publish.PostModifyType;
import com.nhn.android.post.write.temp.TempSavedPost;
import com.nhn.android.post.write.temp.database.TempSavedStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PostVO {
    private TempSavedPost post = new TempSavedPost();
    private List<PostVOClip> clips = new ArrayList<PostVOClip>();

    private List<PostVOClip> deletedClips = new ArrayList<PostVOClip>();

    private TempSavedStatus savedStatus = TempSavedStatus.POST_NEW;

    /**
     * Starts at 1, so unless setClips recomputes it, the first new clip number handed out is 2.
     */
    private int lastClipNo = 1;

    private PostModifyType modifyType = PostModifyType.LOCAL_MODIFY;

    private Object syncObj = new Object();

    public PostVO() {
    }

    /**
     * A clip whose number is already present is ignored; this check runs before the lock is taken.
     * A position at or past the end appends: with 2 clips and position 5 the clip goes to index 2
     * and gets page number 2.
     */
    public void addClip(int position, PostVOClip postVoClip) {

        // 중복 제거
        if (containClip(postVoClip.getClipNo()) != null) {
            return;
        }

        synchronized (syncObj) {
            // Example: adding a clip numbered 0 at position 1 while deletedClips[1] is also
            // numbered 0 removes that deleted entry, so it is not processed as a deletion.
            if (hasCoverForDeleteClips(position, postVoClip)) {
                deletedClips.remove(position);
            }

            if (position >= clips.size()) {
                clips.add(postVoClip);
            } else {
                clips.add(position, postVoClip);
            }

            resetPageNo();
        }

    }

    /**
     * ADD 이전에 freeze 된 clipNo 0 페이지를 delete 취소
     * 
     * @param position
     *            : 신규 clip page number
     * @param postVoClip
     *            : 신규 clip vo
     * @return cover 여부
     */
    private boolean hasCoverForDeleteClips(int position, PostVOClip postVoClip) {
        return (postVoClip.getClipNo() == 0 && getDeletedClips().size() > position && getDeletedClips().get(position)
                .getClipNo() == 0);
    }

    /**
     * Linear scan; returns the first clip with that number, or null.
     */
    public PostVOClip containClip(int clipNo) {
        for (PostVOClip clip : clips) {
            if (clip.getClipNo() == clipNo) {
                return clip;
            }
        }

        return null;
    }

    public boolean isRemotePostModify() {
        return modifyType.isRemoteModify();
    }

    public boolean isPublishedPostModify() {
        return modifyType.isRemotePublishModify();
    }

    /**
     * Stores the given list itself and recomputes lastClipNo from it.
     */
    public void setClips(List<PostVOClip> clips) {
        this.clips = clips;
        computeLastClipNo();
    }

    /**
     * A null or empty list leaves lastClipNo unchanged. Otherwise it takes the highest clip
     * number: for clip numbers [3, 7, 5] it becomes 7.
     */
    public void computeLastClipNo() {
        if (clips == null || clips.size() == 0) {
            return;
        }

        if (clips.size() == 1) {
            lastClipNo = clips.get(0).getClipNo();
        } else {
            PostVOClip clip = Collections.max(clips, new Comparator<PostVOClip>() {
                @Override
                public int compare(PostVOClip lhs, PostVOClip rhs) {
                    return lhs.getClipNo() - rhs.getClipNo();
                }
            });

            lastClipNo = clip.getClipNo();
        }
    }

    public void clearDeleteClips() {
        synchronized (syncObj) {
            deletedClips.clear();
        }
    }

    public long getClipAttachSize(int position) {
        return clips.get(position).getAttachSize();
    }

    public void deleteClip(int position) {
        synchronized (syncObj) {
            // The removed clip moves to deletedClips, which keeps deletions in the order they
            // happened.
            deletedClips.add(clips.remove(position));
            resetPageNo();
        }
    }

    // delete 등에 의해 잘못된 page 번호를 갱신 한다.
    public void resetPageNo() {
        if (clips.size() == 0) {
            return;
        }

        // Page numbers become list positions: after deleting index 1 from four clips, the
        // remaining three get pages 0, 1, 2.
        for (int i = 0; i < clips.size(); i++) {
            clips.get(i).setPageNo(i);
        }
    }

    /**
     * Merges the tags of all clips in clip order, keeping only the first occurrence of each tag;
     * clips with null or empty tags add nothing.
     */
    public List<String> getHashTags() {
        List<String> fullHashTagList = new ArrayList<String>();
        for (PostVOClip clip : getClips()) {
            List<String> hashtagList = clip.getHashTags();
            if (hashtagList == null || hashtagList.isEmpty()) {
                continue;
            }

            for (String htag : hashtagList) {
                if (!fullHashTagList.contains(htag)) {
                    fullHashTagList.add(htag);
                }
            }
        }

        return fullHashTagList;
    }

    /**
     * Returns 1 only when the first clip is numbered 0, and 0 in every other case, including an
     * empty list.
     */
    public int getFirstPageNo() {
        int ret = 0;
        if (clips != null && clips.size() > 0) {
            if (clips.get(0).clipNo == 0) {
                ret = 1;
            }
        }
        return ret;
    }

    public List<PostVOClip> getClips() {
        return clips;
    }

    public List<PostVOClip> getDeletedClips() {
        return deletedClips;
    }

    public PostModifyType getModifyType() {
        return modifyType;
    }

    public TempSavedPost getPost() {
        return post;
    }

    public TempSavedStatus getSavedStatus() {
        return savedStatus;
    }

    public Object getSyncObj() {
        return syncObj;
    }

    public void setModifyType(PostModifyType modifyType) {
        this.modifyType = modifyType;
    }

    public void setPost(TempSavedPost post) {
        this.post = post;
    }

    public void setSavedStatus(TempSavedStatus savedStatus) {
        this.savedStatus = savedStatus;
    }

    public long getPostNo() {
        return post.getPostNo();
    }

    public void setPostNo(long postNo) {
        post.setPostNo(postNo);
    }

    public AttachRepresentation getAttachRepresentation() {
        return post.getRepresentation();
    }

    public void setAttachRepresentation(AttachRepresentation representation) {
        post.setRepresentation(representation);
    }

    /**
     * Sum of attachSize over all current clips; deleted clips are not counted.
     */
    public int getAttachSize() {
        int size = 0;
        for (PostVOClip clip : clips) {
            size += clip.getAttachSize();
        }
        return size;
    }

    /**
     * Pre-increments, so with lastClipNo 7 this returns 8 and the next call returns 9.
     */
    public int getIncreaseLastClipNo() {
        return ++lastClipNo;
    }

}
