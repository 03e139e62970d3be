/*
 * Holds one shared PostVO for the editor and sends saves, reads and checks to two temp-save
 * stores: TempSavedPostBO for post rows and TempSavedClipBO for per-clip rows. Both stores are
 * created lazily on first use. Clip contents are stored as JSON lists of attaches, which the
 * blank-page, title and text checks parse back through ClipAttachManager. onDestroy drops both
 * stores and nulls postVO, so the methods that dereference postVO without a null check (hasCover,
 * updatePostVOClip, insertTempSavedClip) must not run after it.
 */
package com.nhn.android.post.write;

import android.content.Context;
import android.os.Handler;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.PostToast;
import com.nhn.android.post.tools.JacksonUtils;
import com.nhn.android.post.write.attach.Attach;
import com.nhn.android.post.write.attach.AttachRepresentation;
import com.nhn.android.post.write.attach.ClipAttachManager;
import com.nhn.android.post.write.attach.PhotoAttach;
import com.nhn.android.post.write.attach.RepsentativeInfo;
import com.nhn.android.post.write.attach.TextAttach;
import com.nhn.android.post.write.publish.PostModifyType;
import com.nhn.android.post.write.publish.PostPublisher;
import com.nhn.android.post.write.publish.PublishError;
import com.nhn.android.post.write.temp.TempSavedClip;
import com.nhn.android.post.write.temp.TempSavedClipAttach;
import com.nhn.android.post.write.temp.TempSavedClipBO;
import com.nhn.android.post.write.temp.TempSavedPost;
import com.nhn.android.post.write.temp.TempSavedPostBO;
import com.nhn.android.post.write.temp.database.TempSavedStatus;
import com.nhn.android.post.write.temp.database.TempSavedTemplateType;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.htmlcleaner.HtmlCleaner;

public class PostEditorManager {
    /**
     * Process-wide manager; it is read and replaced only while holding sync.
     */
    private static PostEditorManager instance;
    private PostVO postVO = new PostVO();
    private TempSavedClipBO tempSavedClipBO;
    private TempSavedPostBO tempSavedPostBO;
    private static Object sync = new Object();

    /**
     * Returns the shared manager, building a new one with an empty PostVO on the first call or
     * after destory.
     */
    public static PostEditorManager getInstance() {
        synchronized (sync) {
            if (instance == null) {
                instance = new PostEditorManager();
            }
            return  instance;
        }
    }

    /**
     * Clears only the static reference: callers that already hold the old manager keep using it,
     * and the next getInstance creates a fresh one.
     */
    public static void destory()
    {
        synchronized (sync) {
            instance = null;
        }
    }

    public void onDestroy()
    {
        tempSavedPostBO = null;
        tempSavedClipBO = null;
        // Takes the same lock that saveTempSavedPost holds while walking clips, so postVO cannot
        // become null in the middle of that loop.
        synchronized (postVO.getSyncObj()) {
            postVO = null;
        }
    }

    TempSavedClipBO getTempSavedClipBO() {
        if (tempSavedClipBO == null) {
            tempSavedClipBO = new TempSavedClipBO();
        }

        return tempSavedClipBO;
    }

    private TempSavedPostBO getTempSavedPostBO()
    {
        if (tempSavedPostBO == null) {
            tempSavedPostBO = new TempSavedPostBO();
        }

        return tempSavedPostBO;
    }

    public PostVO getPostVO() {
        return postVO;
    }

    public void setPostVO(PostVO postVO) {
        this.postVO = postVO;
    }

    public void resetPostVO()
    {
        this.postVO = new PostVO();
    }

    /**
     * Clip number 0 is the cover, so this is true exactly when PostVO holds a clip numbered 0.
     */
    public boolean hasCover() {
        return postVO.containClip(0) != null;
    }

    public TempSavedPost retrievePost(Long postNo)
    {
        return getTempSavedPostBO().retrievePost(postNo);
    }

    public void deletePost(long postNo)
    {
        getTempSavedPostBO().deletePost(postNo);
    }

    /**
     * Delegates with the post built by the PostVO and stores any non-null status back on it; a
     * null result leaves the PostVO's saved status unchanged.
     */
    public TempSavedStatus updateTempSavedPost(long postNo, PostVO parameter) {
        TempSavedStatus error = updateTempSavedPost(postNo, parameter.getPost());
        if (error != null) {
            parameter.setSavedStatus(error);
        }
        return error;
    }

    public TempSavedStatus updateTempSavedPost(long postNo, TempSavedPost parameter) {
        return getTempSavedPostBO().updateTempSavedPost(postNo, parameter);
    }

    /**
     * Copies attach size, thumbnail path and hash tags from a stored clip onto the in-memory clip
     * with the same number; a clip unknown to PostVO is ignored.
     */
    public void updatePostVOClip(TempSavedClip clip) {
        PostVOClip postVOClip = postVO.containClip(clip.getClipNo());
        if (postVOClip == null) {
            return;
        }

        postVOClip.setAttachSize(clip.getAttachSize());

        postVOClip.setThumbnailPath(clip.getThumbsPath());

        //해시 태그도 여기에 설정한다.
        if (StringUtils.isNotBlank(clip.getTags())) {
            postVOClip.setHashTags(JacksonUtils.listFromJson(clip.getTags(), String.class));
        }
    }
    public void saveTempSavedPost(Context context, PostState state) {
        if (this.postVO == null)  {
            return;
        }

        long postNo = this.postVO.getPostNo();

        // 자동 저장은 -1, 원격 수정은 -2 번호로 저장
        if (state.isAutoSave()) {
            // Auto-save is tested first, so a state that is both auto-save and modify is stored
            // under -1.
            postNo = -1L;
        } else if (state.isPostModify()) {
            postNo = -2L;
        }

        // Only the post-count limit is shown to the user; any other status is just recorded on the
        // PostVO by the overload.
        TempSavedStatus error = updateTempSavedPost(postNo, this.postVO);

        if (error != null && error == TempSavedStatus.DB_LIMIT_REACHED_POST) {
            PostToast.getInstance().showCenter(context, context.getString(R.string.post_editor_limit_post_entries));
        }

        //Clip 정보 insert/update
        synchronized (postVO.getSyncObj()) {
            // Clip rows go under the same postNo chosen above, so auto-saved and remote-modify
            // clips land under -1 and -2 alongside their post row.
            for (PostVOClip clip : this.postVO.getClips()) {
                getTempSavedClipBO().updatePostClipThumbnailAndPageNo(postNo, clip.getClipNo(), clip.getPageNo(), clip.getThumbnailPath(), clip.getAttachSize());
            }
            //삭제된 Clip 정보 delete
            for (PostVOClip clip : this.postVO.getDeletedClips()) {
                getTempSavedClipBO().deletePostClip(postNo, clip.getClipNo());
            }

            // On auto-save or modify the deleted list is kept, so a later temp save repeats those
            // deletions under the post's own number.
            if (state.isTempSave()) {
                //임시저장된경우 지운 리스트 클리어
                getPostVO().clearDeleteClips();
            }
        }
    }


    /**
     * Builds the clip's contents as a one-element JSON list holding a PhotoAttach for the
     * thumbnail file. The size comes from File.length, which is 0 when the file does not exist.
     * The clip is inserted under the PostVO's real postNo, never under -1 or -2.
     */
    public void insertTempSavedClip(TempSavedClip clip, String clipThumbsPath) {
        File file = new File(clipThumbsPath);
        long clipSize = file.length();
        PhotoAttach photoAttach = new PhotoAttach(clipThumbsPath, clipSize, 3);
        List<TempSavedClipAttach> clipAttaches = new ArrayList<TempSavedClipAttach>();
        clipAttaches.add(new TempSavedClipAttach(photoAttach));
        String json = JacksonUtils.jsonFromObject(clipAttaches);
        clip.setAttachSize(clipSize);
        clip.setThumbsPath(clipThumbsPath);
        clip.setContents(json);
        getTempSavedClipBO().insertClip(postVO.getPostNo(), clip.getClipNo(), clip);
    }

    public List<TempSavedClip> retrievePostAllClip(long postNo)
    {
       return getTempSavedClipBO().retrievePostAllClip(postNo);
    }

    public TempSavedClip retrievePostClip(long postNo, int mClipNo) {
        return getTempSavedClipBO().retrievePostClip(postNo, mClipNo);
    }

    public void updatePostClip(long postNo, int clipNo, ClipEditorVO parameter) {
        getTempSavedClipBO().updatePostClip(postNo, clipNo, parameter);
    }

    public void updatePostClip(ClipEditorVO parameter ) {
        getTempSavedClipBO().updatePostClip(parameter.getPostNo(), parameter.getClipNo(), parameter);
    }

    public boolean isBlankPage(String clipContents)
    {
        List<TempSavedClipAttach> attachList = ClipAttachManager.extractTempSavedClipAttachList(clipContents);

        if (attachList == null || attachList.isEmpty()) {
            return true;
        }

        Iterator<TempSavedClipAttach> iterator = attachList.iterator();

        while (iterator.hasNext()) {
            TempSavedClipAttach attach = iterator.next();


            if (attach.attachFromJson().getType().isText()) {
                TextAttach textAttach = JacksonUtils.objectFromJson(attach.getJson(), TextAttach.class);
                String text = StringUtils.replace(textAttach.getContent(), "<br>", " ");
                //&nbsp; 를 공백문자로 변환
                text = text.replace("\u00a0", " ");
                if (StringUtils.isNotBlank(text))  {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Walks the stored clips in order and returns the first text attach that has text left after
     * HtmlCleaner strips the markup, cut to the template's maximum title length. Attaches that
     * clean to empty are skipped. Example: maximum 40 and "<b>Hello</b>" give "Hello", since
     * min(40, 5) = 5.
     */
    public String getContentForTitle( long postNo, TempSavedTemplateType templateType) {
        StringBuilder titleBuilder = new StringBuilder("");
        HtmlCleaner cleaner = new HtmlCleaner();
        List<TempSavedClip> clips = retrievePostAllClip(postNo);
        for (TempSavedClip clip : clips) {
            List<TempSavedClipAttach> attachList = ClipAttachManager.extractTempSavedClipAttachList(clip.getContents());

            if (attachList == null || attachList.isEmpty()) {
                continue;
            }

            Iterator<TempSavedClipAttach> iterator = attachList.iterator();

            while (iterator.hasNext()) {
                TempSavedClipAttach attach = iterator.next();
                Attach parsedAttach = attach.attachFromJson();

                if (parsedAttach.getType().isText()) {
                    String title = cleaner.clean(parsedAttach.getContent()).getText().toString();
                    titleBuilder.append(title);
                    // Returns on the first non-empty text, so at most one attach ever contributes
                    // to the title.
                    if (titleBuilder.length() > 0) {
                        int maxLength = PostEditorConstant.getMaxTitleLengh(templateType);
                        maxLength = Math.min(maxLength, titleBuilder.toString().length());
                        return titleBuilder.toString().substring(0, maxLength);
                    }
                }
            }
        }

        // Reached only when no text attach yielded any text, so the builder is empty and the
        // result is "".
        int maxLength = PostEditorConstant.getMaxTitleLengh(templateType);
        maxLength = Math.min(maxLength, titleBuilder.toString().length());

        return titleBuilder.toString().substring(0, maxLength);
    }

    //텍스트 요소가 있는지 확인하는 메소드
    public boolean checkTextExist(long postNo) {
        // Unlike isBlankPage, raw content is checked, so text made only of "<br>" still counts as
        // existing text.
        List<TempSavedClip> clips = retrievePostAllClip(postNo);
        for (TempSavedClip clip : clips) {
            List<TempSavedClipAttach> attachList = ClipAttachManager.extractTempSavedClipAttachList(clip.getContents());
            if (attachList == null || attachList.isEmpty()) {
                continue;
            }

            Iterator<TempSavedClipAttach> iterator = attachList.iterator();

            while (iterator.hasNext()) {
                TempSavedClipAttach attach = iterator.next();
                Attach parsedAttach = attach.attachFromJson();

                if (parsedAttach.getType().isText()) {
                    if (!StringUtils.isBlank(parsedAttach.getContent()))  {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    //공백 페이지가 하나라도 있는지 체크하는 메소드, 0번 클립은 제외
    public boolean checkBlankPage(long postNo) {
        // Returns false as soon as any clip other than the cover is blank, and true when every
        // such clip has content or there are no such clips.
        List<TempSavedClip> clips = retrievePostAllClip(postNo);

        for (TempSavedClip clip : clips) {
            if (clip.getClipNo() == 0) { //0 페이지는 의미 없음.
                continue;
            }

            if ( isBlankPage(clip.getContents())) {
                return false;
            }
        }
        return true;
    }

    //공백 페이지 번호 목록을 반환
    public List<Integer> removeBlankPage(long postNo) {
        // Deletes nothing itself; it only collects the numbers of blank clips in stored order.
        List<TempSavedClip> clips = retrievePostAllClip(postNo);
        List<Integer> deletedPageList = new ArrayList<Integer>();

        for (TempSavedClip clip : clips) {
            if (clip.getClipNo() == 0) { //0 페이지는 의미 없음.
                continue;
            }

            if ( isBlankPage(clip.getContents())) {
                deletedPageList.add(clip.getClipNo());
            }
        }

        return deletedPageList;
    }

    /**
     * False when there is no PostVO or no representative attach is set; otherwise compares clip
     * numbers.
     */
    public boolean containAttachRepresentation(int clipNo) {
        if (postVO == null || postVO.getAttachRepresentation() == null) {
            return false;
        }

        return clipNo == postVO.getAttachRepresentation().getClipNo();
    }

    /**
     * Matches by attach id when the representation has one, and by path otherwise. Example: if the
     * representation's id is empty and both paths are equal, the result is true even when the
     * info's id differs.
     */
    public boolean equalRepresentation(RepsentativeInfo repsentativeInfo,  AttachRepresentation attachRepresentation)
    {
        if (!StringUtils.isEmpty(attachRepresentation.getAttachId())) {
            return StringUtils.equals(attachRepresentation.getAttachId(), repsentativeInfo.getAttachId());
        } else {
            return StringUtils.equals(attachRepresentation.getAttachPath(), repsentativeInfo.getAttachPath());
        }
    }

    public void setAttachRepresentation(AttachRepresentation attachRepresentation) {
        if (postVO == null) {
            return;
        }

        postVO.setAttachRepresentation(attachRepresentation);
    }

    public void clearAttachRepresentation() {
        if (postVO == null) {
            return;
        }

        postVO.setAttachRepresentation(null);
    }

    /**
     * Publishes the current post number as a REMOTE_TEMP_MODIFY. The Handler is bound to the
     * calling thread's Looper, so this must be called from a thread that has one. A loading dialog
     * is shown on start and hidden on success or failure, and success shows a toast saying the
     * temp save is complete.
     */
    public void postPublish(final BaseActivity activity) {
        PostPublisher postPublisher = new PostPublisher(new Handler(), getPostVO().getPostNo(),
                PostModifyType.REMOTE_TEMP_MODIFY, new AbstractPublishListener(activity) {

            @Override
            public void onSucess(long postNo) {
                activity.hideLoading();
                PostToast.getInstance().showCenter(activity, activity.getString(R.string.post_editor_temp_save_btn_complete));
            }

            @Override
            public void onFail(PublishError publishError) {
                activity.hideLoading();
                super.onFail(publishError);
            }

            @Override
            public boolean processError(PublishError publishError) {
                // Errors the base listener handles return true; every other error falls through to
                // false.
                if (super.processError(publishError)) {
                    return true;
                }
                switch (publishError) {
                    case EMPTY_CATEGORY_AND_AGREEMENT:
                    case NOT_AGREEMENT:
                    case EMPTY_CONTENTS_PUBLISH_TYPE:
                        break;
                }
                return false;
            }

            @Override
            public void onStart() {
                activity.showLoading(activity.getString(R.string.dialog_is_temp_saving), false);
            }
        });
        postPublisher.publish();

    }

}
