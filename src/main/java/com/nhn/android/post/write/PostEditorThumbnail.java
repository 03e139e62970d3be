/*
 * Builds a thumbnail image for each clip in a list by rendering the clip's attachments into an
 * off-screen post editor inside the activity's thumbnail frame, one clip at a time.
 * createClipThumbnail first calls prepareThumbnail to create that editor, then waits 700 ms and
 * starts a background loop over the clips. The volatile fields index and isRunning keep the work
 * serial: the loop claims a clip and posts its views to the UI thread, and the layout listener's
 * delayed runnable saves the file and calls increaseIndex to release the next clip. When the loop
 * ends, onPostExecute destroys the editor, clears the dirty flag in modify mode and hides the
 * loading indicator.
 */
package com.nhn.android.post.write;

import android.net.Uri;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.tools.AsyncExecutor;
import com.nhn.android.post.tools.JacksonUtils;
import com.nhn.android.post.tools.LocalBroadcastor;
import com.nhn.android.post.write.attach.Attach;
import com.nhn.android.post.write.attach.ClipAttachManager;
import com.nhn.android.post.write.attach.LocationAttach;
import com.nhn.android.post.write.attach.OGTagAttach;
import com.nhn.android.post.write.attach.PhotoAttach;
import com.nhn.android.post.write.attach.StickerAttach;
import com.nhn.android.post.write.attach.TextAttach;
import com.nhn.android.post.write.attach.UndefinedAttach;
import com.nhn.android.post.write.attach.VideoAttach;
import com.nhn.android.post.write.draggableview.AbstractClipView;
import com.nhn.android.post.write.temp.TempSavedClip;
import com.nhn.android.post.write.temp.TempSavedClipAttach;
import com.nhn.android.posteditor.PostEditorFrameLayout;
import com.nhn.android.posteditor.PostEditorLayout;
import com.nhn.android.posteditor.PostEditorLayoutListener;
import com.nhn.android.posteditor.PostEditorRenderMode;

import java.io.File;
import java.util.List;

// 편집페이지와 발행 단계에서 썸네일을 새로 만들기 위한 수단
public class PostEditorThumbnail {
    /**
     * Milliseconds between building the editor in prepareThumbnail and starting the clip loop.
     */
    private static final int DELAY_LAYOUT_ON_CREATE_TIME = 700;
    private FrameLayout frameLayoutThumb;
    private PostEditorActivity postEditorActivity;
    private PostEditorLayout clipEditorLayout;
    private PostEditorFrameLayout clipEditorFramelayout;
    /**
     * True while one clip is being rendered. It is set on the background thread and cleared only
     * by increaseIndex, which can run on the UI thread, so it is volatile.
     */
    private volatile boolean isRunning = false;
    /**
     * Position in the clip list of the clip being rendered or next to render. prepareThumbnail
     * resets it and increaseIndex advances it.
     */
    private volatile int index = 0;

    /**
     * Hands ClipAttachManager the editor and activity. It reads the fields at call time, so it
     * always sees the editor that prepareThumbnail last built.
     */
    private ClipEditorViewData clipEditorViewData = new ClipEditorViewData() {
        public PostEditorLayout getPostEditorLayout() {
            return clipEditorLayout;
        }

        public BaseActivity getActivity() {
            return postEditorActivity;
        }
    };

    PostEditorThumbnail(PostEditorActivity activity) {
        postEditorActivity = activity;
        frameLayoutThumb = (FrameLayout) activity.findViewById(R.id.frame_layout_thumbnail);
    }

    /**
     * prepareThumbnail runs right away on the caller's thread. The loop is posted through the
     * thumbnail frame, so it starts on the UI thread no earlier than DELAY_LAYOUT_ON_CREATE_TIME
     * later.
     */
    void createClipThumbnail(final List<TempSavedClip> clips) {
        prepareThumbnail();

        // 에디터 로딩시에 interval을 둔다.
        frameLayoutThumb.postDelayed(new Runnable() {
            @Override
            public void run() {
                executeMakeThumbnail(clips);
            }
        }, DELAY_LAYOUT_ON_CREATE_TIME);
    }

    // 썸네일 생성을 위한 기본 작업 준비. 에디터엑티비티 onCreate 후 접근가능.
    // 준비작업
    protected void prepareThumbnail() {
        // Restarting at 0 makes a new run begin with the first clip of the list it is given.
        this.index = 0;

        clipEditorFramelayout = new PostEditorFrameLayout(postEditorActivity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        clipEditorFramelayout.setLayoutParams(params);
        // The new frame goes into the thumbnail container so the editor is really laid out; the
        // same frame is later passed to ClipAttachManager.createClipThumbnail.
        frameLayoutThumb.addView(clipEditorFramelayout);

        clipEditorLayout = clipEditorFramelayout.getEditor();
        // Initialisation and the shared default editor settings apply only when the frame supplies
        // an editor.
        if (clipEditorLayout != null) {
            clipEditorLayout.init(false, PostEditorRenderMode.STACK, null);
            ClipEditorActivity.setDefaultPostEditorLayout(postEditorActivity, clipEditorLayout);
        }
    }

    /**
     * Also true when the view data or its activity is null, so every caller stops in that case as
     * well.
     */
    private boolean isActivityFinishing() {
        return clipEditorViewData == null || clipEditorViewData.getActivity() == null
                || clipEditorViewData.getActivity().isFinishing();
    }

    // 썸네일 만들기. 각각의 해당 썸네일 별로 에디터를 그려주고, 그 에디터가 완료될 때 리스너로 알려준다.
    protected void executeMakeThumbnail(final List<TempSavedClip> clips) {
        if (isActivityFinishing()) {
            return;
        }

        AsyncExecutor.execute(new AsyncTask<Object, Void, Void>() {
            @Override
            protected void onPreExecute() {
                // 썸네일 생성시 발행 취소 지원함.
                LocalBroadcastor.newInstance(postEditorActivity)
                        .put("com.nhn.android.post.write.local.broadcast.publish.allowCancel", true)
                        .send();

                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Object... params) {
                // Trace for clips [A, null, B] where A and B have attachments: A is rendered, and
                // the loop sleeps in 100 ms steps until A's listener calls increaseIndex. At index
                // 1 the clip is null, so it is skipped at once. B is then handled like A, and
                // index 3 ends the loop.
                while (clips.size() > index && !isActivityFinishing()) {
                    // 한 개의 에디터가 동작하고 있으면, 그 동작이 완료될 때 까지 대기한다.
                    if (isRunning) {
                        // An interrupt is ignored and the wait continues, so only index or
                        // activity state can end the loop.
                        try {
                            Thread.sleep(100);
                            continue;
                        } catch (InterruptedException e) {
                            continue;
                        }
                    }

                    // Claims the editor before any work. Every path after this releases it through
                    // increaseIndex, either directly or from the listener.
                    isRunning = true;

                    // Checked again after the wait because index may have moved while the loop
                    // slept.
                    if (clips.size() <= index) {
                        break;
                    }

                    TempSavedClip clip = clips.get(index);
                    // 클립이 없으면 다음 루틴으로 넘어간다.
                    if (clip == null || clip.getClipNo() == 0) {
                        // A clip number of 0 is treated like a missing clip.
                        increaseIndex();
                        continue;
                    }

                    List<TempSavedClipAttach> clipAttachList = ClipAttachManager.extractTempSavedClipAttachList(clip
                            .getContents());

                    // 에디터 로딩작업 완료 이벤트 시점에서 각각의 클립에 대한 썸네일 이미지를 형성한다.
                    clipEditorLayout.setLayoutListener(getPostEditorLayoutListener(clip));

                    // The listener is attached before the views are posted, so the layout started
                    // by requestLayout reaches it.
                    boolean isAddComplete = addAttachToThumbnailEditor(clipAttachList);
                    // 이 루틴은 클립 객체에 한 개의 첨부물이라도 있어야만 동작한다.
                    if (!isAddComplete) {
                        // With no attachments no layout will call the listener, so it is detached
                        // and the slot is released here; otherwise isRunning would stay true and
                        // the loop would poll forever.
                        clipEditorLayout.setLayoutListener(null);
                        increaseIndex();
                        continue;
                    }

                }

                return null;
            }

            // Runs on the UI thread once the loop has passed the last clip or the activity is
            // finishing.
            protected void onPostExecute(Void nonsense) {
                if (clipEditorFramelayout != null) {
                    clipEditorFramelayout.onDestroy();
                    clipEditorFramelayout = null;
                }

                if (frameLayoutThumb != null) {
                    frameLayoutThumb.removeAllViews();
                }

                // Rendering the clips raises the content-changed flag in modify mode; it is
                // cleared here so the thumbnails alone do not mark the post as edited.
                if (postEditorActivity.isModify()) {
                    // 올라갔던 dirty 값을 풀어준다.
                    postEditorActivity.setContentChanged(false);
                }

                postEditorActivity.hideLoading();
            };
        });
    }

    /**
     * Returns true as soon as the list is non-empty. The views are added later on the UI thread,
     * so true only means a layout, and with it a listener call, is on its way.
     */
    protected boolean addAttachToThumbnailEditor(final List<TempSavedClipAttach> clipAttachList) {
        boolean isAddComplete = false;
        if (clipAttachList != null && !clipAttachList.isEmpty()) {

            postEditorActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    int count = clipAttachList.size();
                    // 에디터 엑티비티 onCreate 후 접근가능
                    for (int i = 0; i < count; i++) {

                        TempSavedClipAttach tempSavedClipAttach = clipAttachList.get(i);
                        // The first matching type check wins. A type that matches none is skipped
                        // without adding a view.
                        Attach.ATTACH_TYPE attachType = Attach.ATTACH_TYPE.find(tempSavedClipAttach.getType());
                        if (attachType.isPhoto()) {
                            addImageToThumbnailEditor(tempSavedClipAttach);
                            continue;
                        }

                        if (attachType.isText()) {
                            addTextToThumbnailEditor(tempSavedClipAttach);
                            continue;
                        }

                        if (attachType.isVideoType()) {
                            addVideoToThumbnailEditor(tempSavedClipAttach);
                            continue;
                        }

                        if (attachType.isLocation()) {
                            addLocationToThumbnailEditor(tempSavedClipAttach);
                            continue;
                        }

                        if (attachType.isOGTag()) {
                            addOGTagToThumbnailEditor(tempSavedClipAttach);
                            continue;
                        }

                        if (attachType.isUndefined()) {
                            addUndefinedToThumbnailEditor(tempSavedClipAttach);
                            continue;
                        }

                        if (attachType.isSticker()) {
                            addStickerToThumbnailEditor(tempSavedClipAttach);
                            continue;
                        }

                    }

                    // This layout pass is what ends in the listener's onCompleteLayouting.
                    clipEditorLayout.requestLayout();

                }
            });
            isAddComplete = true;
        }

        return isAddComplete;
    }

    // 에디터에 콘텐츠 불러오기
    protected void addTextToThumbnailEditor(TempSavedClipAttach tempAttach) {

        // The attach JSON is parsed into a TextAttach, and its HTML content is converted to
        // spanned text for the rich editor of the new text layout.
        TextAttach attach = JacksonUtils.objectFromJson(tempAttach.getJson(), TextAttach.class);
        ClipAttachManager.addTextLayoutToEditor(clipEditorViewData, attach, -1)
                .getRichEditor()
                .setText(ClipAttachManager.convertHtmltoSpanned(attach.getContent()));
    }

    protected void addImageToThumbnailEditor(TempSavedClipAttach tempAttach) {
        PhotoAttach attach = JacksonUtils.objectFromJson(tempAttach.getJson(), PhotoAttach.class);
        // The crop start and end heights and the attach group id come from the parsed photo and
        // the saved attach record.
        ClipAttachManager.addImageLayoutToEditor(clipEditorViewData, attach, -1, tempAttach.getGroupId(),
                attach.getCropHeightStart(), attach.getCropHeightEnd(), null);
    }

    protected void addVideoToThumbnailEditor(TempSavedClipAttach tempAttach) {
        VideoAttach attach = JacksonUtils.objectFromJson(tempAttach.getJson(), VideoAttach.class);
        ClipAttachManager.addVideoLayoutToEditor(clipEditorViewData, attach, -1, null);
    }

    protected void addLocationToThumbnailEditor(TempSavedClipAttach tempAttach) {
        LocationAttach attach = JacksonUtils.objectFromJson(tempAttach.getJson(), LocationAttach.class);
        ClipAttachManager.addLocationLayoutToEditor(clipEditorViewData, attach, -1);
    }

    protected void addOGTagToThumbnailEditor(TempSavedClipAttach tempAttach) {
        OGTagAttach attach = JacksonUtils.objectFromJson(tempAttach.getJson(), OGTagAttach.class);
        ClipAttachManager.addOGTagLayoutToEditor(clipEditorViewData, attach, -1);
    }

    protected void addUndefinedToThumbnailEditor(TempSavedClipAttach tempAttach) {
        UndefinedAttach attach = JacksonUtils.objectFromJson(tempAttach.getJson(), UndefinedAttach.class);
        ClipAttachManager.addUndefinedLayoutToEditor(clipEditorViewData, attach, -1, null);
    }

    protected void addStickerToThumbnailEditor(TempSavedClipAttach tempAttach) {
        StickerAttach attach = JacksonUtils.objectFromJson(tempAttach.getJson(), StickerAttach.class);
        ClipAttachManager.addStickerLayoutToEditor(clipEditorViewData, attach, -1, null);
    }

    // 이 리스너는 에디터가 완료될 때 마다 에디터안에 있는 콘텐츠를 기반으로 썸네일 파일을 생성하게 한다.
    private PostEditorLayoutListener getPostEditorLayoutListener(final TempSavedClip clip) {
        // Each listener is bound to one clip, so the file and paths it produces go to that clip.
        return new PostEditorLayoutListener() {
            @Override
            public void onCompleteLayouting() {
                // 중복불림 소용없도록 처리
                clipEditorLayout.setLayoutListener(null);

                // The capture runs 250 ms after layout completes, on the UI thread via the
                // thumbnail frame.
                frameLayoutThumb.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityFinishing()) {
                            return;
                        }

                        // The file is built from the post number, clip number, background color
                        // and the rendered editor frame.
                        File file = ClipAttachManager.createClipThumbnail(postEditorActivity.getPostNo(),
                                clip.getClipNo(), clip.getBgColor(), clipEditorFramelayout);

                        if (file != null) {
                            clip.setThumbsPath(file.getAbsolutePath());

                            if (!isActivityFinishing()) {
                                // If no view exists for this clip number, the clip is added to
                                // both the data and the view; otherwise only the data is updated
                                // and the existing view gets the new image and path.
                                AbstractClipView clipView = postEditorActivity.getClipView(clip.getClipNo());
                                if (clipView == null) {
                                    postEditorActivity.addClipToPostVOAndView(clip);
                                } else {
                                    postEditorActivity.addClipToPostVO(clip);
                                    clipView.getImageView().setImageURI(Uri.fromFile(file));
                                    clipView.setThumbnailPath(file.getAbsolutePath());
                                }
                            }
                        }

                        if (clipEditorLayout != null) {
                            // Empties the editor so the next clip renders from a clean state.
                            clipEditorLayout.removeAll();
                        }
                        // Called even when no file was produced, so one failed capture does not
                        // stall the loop.
                        increaseIndex();
                    }
                }, 250);

            }

        };
    }

    /**
     * Destroys the editor frame, then empties the thumbnail container and drops the reference to
     * it.
     */
    public void onDestory() {
        if (clipEditorFramelayout != null) {
            clipEditorFramelayout.onDestroy();
            clipEditorFramelayout = null;
        }

        if (frameLayoutThumb != null) {
            frameLayoutThumb.removeAllViews();
            frameLayoutThumb = null;
        }
    }

    /**
     * index is written before isRunning is cleared. Because both are volatile, the loop sees the
     * new index once it sees the flag cleared.
     */
    private void increaseIndex() {
        index++;
        isRunning = false;
    }
}
