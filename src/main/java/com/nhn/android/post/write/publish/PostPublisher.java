/*
 * Publishes a saved draft post to the server as a one-shot pipeline that runs as messages on a
 * private background thread. Each stage posts the next message to PostPublisherHandler: load the
 * draft's metadata, clips and per-clip attachment lists; validate; upload pending photos, cropping
 * some first; upload local videos through VideoAttachFileUploader; and finally send the post's
 * metadata and contents JSON. Each uploaded attachment is written back into its clip and saved
 * through PostEditorManager, and the final contents JSON is built from those updated clips.
 * Progress, warnings, success and failure reach OnPublishListener through the caller's main-thread
 * handler, and the worker thread is shut down on the first success or failure.
 */
package com.nhn.android.post.write.publish;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.nhn.android.post.BaseApplication;
import com.nhn.android.post.comm.ContextHolder;
import com.nhn.android.post.comm.PostApiCallback;
import com.nhn.android.post.comm.PostApiErrorResult;
import com.nhn.android.post.comm.preference.PostMemberPreference;
import com.nhn.android.post.imageviewer.tools.ImageUtils;
import com.nhn.android.post.imageviewer.util.DataManagerUtils;
import com.nhn.android.post.login.PostMemberManager;
import com.nhn.android.post.network.download.FileDownloadConstants;
import com.nhn.android.post.network.http.HttpFailure;
import com.nhn.android.post.network.http.HttpRequestExecutor;
import com.nhn.android.post.network.http.HttpResult;
import com.nhn.android.post.network.utils.NetworkUtil;
import com.nhn.android.post.tools.FileHelper;
import com.nhn.android.post.tools.JacksonUtils;
import com.nhn.android.post.write.ClipEditorVO;
import com.nhn.android.post.write.OnAfterProcess;
import com.nhn.android.post.write.PostEditorConstant;
import com.nhn.android.post.write.PostEditorManager;
import com.nhn.android.post.write.attach.Attach;
import com.nhn.android.post.write.attach.ClipAttachManager;
import com.nhn.android.post.write.attach.CoverData;
import com.nhn.android.post.write.attach.LocationAttach;
import com.nhn.android.post.write.attach.OGTagAttach;
import com.nhn.android.post.write.attach.PhotoAttach;
import com.nhn.android.post.write.attach.RepsentativeInfo;
import com.nhn.android.post.write.attach.UndefinedAttach;
import com.nhn.android.post.write.attach.VideoAttach;
import com.nhn.android.post.write.attach.VideoLinkAttach;
import com.nhn.android.post.write.photo.PhotoResult;
import com.nhn.android.post.write.temp.TempSavedClip;
import com.nhn.android.post.write.temp.TempSavedClipAttach;
import com.nhn.android.post.write.temp.TempSavedPost;
import com.nhn.android.posteditor.PostEditorViewData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PostPublisher {

    /**
     * Bundle keys shared by the code that builds callback data and by performCallBack, which reads
     * them back on the main thread.
     */
    private static final String KEY_PUBLISH_PROGRESS = "progress";

    private static final String KEY_PUBLISH_PROGRESS_MAX = "max";

    private static final String KEY_PUBLISH_PROGRESS_ONE_STEP = "progressOneStep";

    private static final String KEY_PUBLISH_PROGRESS_TYPE = "type";

    private static final String KEY_PUBLISH_ERROR = "error";

    private static final String KEY_PUBLISH_WARN = "warn";

    /**
     * Callback kinds understood by performCallBack; they are switched on separately from the stage
     * message codes below, so equal numbers do not collide.
     */
    private static final int PERFORM_CALLBACK_START = 0;

    private static final int PERFORM_CALLBACK_PROGRESS = 1;

    private static final int PERFORM_CALLBACK_SUCCESS = 2;

    private static final int PERFORM_CALLBACK_FAIL = 3;

    private static final int PERFORM_CALLBACK_WARNING = 4;

    /**
     * Stage message codes for PostPublisherHandler share one switch, so each must stay distinct;
     * PROGRESS_SET_MAX carries the counted work units in arg1.
     */
    private static final int PROGRESS_SET_MAX = 3;

    private static final int START_PUBLISH = 0;

    private static final int COMPLETE_LOAD_POST_START_VALIDATION = 1;

    private static final int COMPLETE_VALIDATE_START_UPLOAD_ATTACH_FILE = 2;

    private static final int PROGRESS_UPLOAD_PHOTO = 4;

    private static final int COMPLETE_ALL_UPLOAD_PHOTO_START_LOCAL_VIDEO_UPLOAD = 8;

    private static final int PROGRESS_UPLOAD_LOCAL_VIDEO_CHUNK = 9;

    private static final int PROGRESS_UPLOAD_LOCAL_VIDEO = 10;

    private static final int COMPLETE_ALL_VIDEO_START_UPLOAD_POST = 11;

    private static final int SUCCESS_PUBLISH = 12;

    private static final int FAILED_PUBLISH = 13;

    /**
     * Decides whether validate checks the terms agreement (only for a local modify) and which
     * bFinish flag is sent with the post.
     */
    private final PostModifyType postModifyType;

    /**
     * Worker thread on whose looper every stage message is handled; it is started once in publish
     * and quit in release.
     */
    private HandlerThread publisherHandlerThread = new HandlerThread("publisher");

    private Handler publisherHandler;

    /**
     * Must belong to the main looper, as the constructor checks; every listener call is posted
     * through it.
     */
    private Handler callBackHandler;

    private OnPublishListener onPublishListener;

    private long postNo;

    /**
     * Draft metadata and clips loaded in loadTargetPost; clips holds the clip objects whose
     * contents are rewritten as attachments finish uploading.
     */
    private TempSavedPost metaData;

    private List<TempSavedClip> clips;

    /**
     * Parallel to validAttachClipNo: entry i holds the attachments of the clip whose number is
     * entry i there. Clips that yield no attachment list are left out, so an index here is not a
     * position in clips.
     */
    private List<List<TempSavedClipAttach>> allClipAttachs = new ArrayList<List<TempSavedClipAttach>>();

    private List<Integer> validAttachClipNo = new ArrayList<Integer>();

    /**
     * Created in uploadAttachFile; the handler reads it when the photo stage ends, so it must
     * exist before that message arrives.
     */
    private VideoAttachFileUploader videoAttachFileUploader;

    private PostEditorDAO postEditorDAO = new PostEditorDAO();

    /**
     * Work units counted in uploadAttachFile: one per photo to upload, and for each video two plus
     * its chunk count when multi-upload is on.
     */
    private int progressMax = 0;

    /**
     * Outstanding photo uploads; each start increments it, each successful upload decrements it,
     * and reaching zero moves the pipeline on to videos.
     */
    private int attachFileCount;

    /**
     * Guards publish so an instance runs at most once, since a HandlerThread cannot be started
     * twice.
     */
    private boolean used = false;

    /**
     * Defaults to a local modify, so the agreement check applies and bFinish is sent as true.
     */
    public PostPublisher(Handler callBackHandler, long postNo, OnPublishListener onPublishListener) {
        this(callBackHandler, postNo, PostModifyType.LOCAL_MODIFY, onPublishListener);
    }

    public PostPublisher(Handler callBackHandler, long postNo, PostModifyType postModifyType,
            OnPublishListener onPublishListener) {

        // Listener calls must land on the main thread, so a handler from any other looper is
        // rejected up front.
        if (callBackHandler.getLooper() != Looper.getMainLooper())
            throw new IllegalArgumentException("Handler is not created on main thread.");

        if (onPublishListener == null)
            throw new IllegalArgumentException("listener is null.");

        this.onPublishListener = onPublishListener;
        this.callBackHandler = callBackHandler;
        this.postModifyType = postModifyType;
        this.postNo = postNo;
    }

    /**
     * Builds the video uploader and routes its listener back into the stage messages. A failure
     * becomes FAILED_PUBLISH, each finished step writes the video attach back into its clip, and
     * completion triggers the post upload.
     */
    private void initVideoAttachFileUploader() {
        videoAttachFileUploader = new VideoAttachFileUploader(1,
                new VideoAttachFileUploader.VideoAttachFileUploaderListener() {
                    @Override
                    public void failedUpload() {
                        // Any video failure ends the publish through the same FAILED_PUBLISH path
                        // as photo failures.
                        getMessageWithError(PublishError.FAILED_ATTACH_UPLOAD).sendToTarget();
                    }

                    @Override
                    public void progress(VideoAttachWrapper wrapper, int index) {
                        // The wrapper's clip index selects the attachment list in allClipAttachs,
                        // while its clip number finds the clip to persist.
                        updatePostClipWithUploadedAttach(
                                allClipAttachs.get(wrapper.getClipIndex()),
                                wrapper.getVideoAttach(), wrapper.getClipNo(),
                                wrapper.getAttachIndex());
                        // only steps 0 and 1 of a video count towards the progress
                        if (index == 0 || index == 1) {
                            // These two steps match the two units per video that
                            // addVideoAttachToUploader adds to progressMax.
                            publisherHandler.obtainMessage(PROGRESS_UPLOAD_LOCAL_VIDEO).sendToTarget();
                        }
                    }

                    @Override
                    public void progressChunk() {
                        publisherHandler.obtainMessage(PROGRESS_UPLOAD_LOCAL_VIDEO_CHUNK)
                                .sendToTarget();
                    }

                    @Override
                    public void completeUploadAll() {
                        publisherHandler.obtainMessage(COMPLETE_ALL_VIDEO_START_UPLOAD_POST).sendToTarget();
                    }
                });
        videoAttachFileUploader.setThreadCount(2);
    }

    /**
     * Sends an absolute progress value together with its maximum; only the handler's
     * PROGRESS_SET_MAX case uses it, always with progress 0.
     */
    public void performProgress(int max, int progress, ProgressWorkType type) {
        Bundle datas = new Bundle();
        datas.putInt(KEY_PUBLISH_PROGRESS_MAX, max);
        datas.putInt(KEY_PUBLISH_PROGRESS, progress);
        datas.putInt(KEY_PUBLISH_PROGRESS_TYPE, type.getType());

        performCallBack(PERFORM_CALLBACK_PROGRESS, datas);
    }

    /**
     * Sends a single increment instead of absolute values; the flag tells the main-thread runnable
     * which listener method to call.
     */
    public void performProgressOneStep(ProgressWorkType type) {
        Bundle datas = new Bundle();
        datas.putBoolean(KEY_PUBLISH_PROGRESS_ONE_STEP, true);
        datas.putInt(KEY_PUBLISH_PROGRESS_TYPE, type.getType());
        performCallBack(PERFORM_CALLBACK_PROGRESS, datas);
    }

    /**
     * Single use, so a second call throws. HandlerThread.getLooper blocks until the new thread has
     * prepared its looper, which is why the handler can be built right after start.
     */
    public void publish() {
        if (used) {
            throw new IllegalStateException("PostPublisher can't reused.");
        }
        used = true;

        publisherHandlerThread.start();
        publisherHandler = new PostPublisherHandler(publisherHandlerThread.getLooper());

        // Starts the chain. Everything after this point runs as messages on the worker thread, so
        // publish returns at once.
        publisherHandler.obtainMessage(START_PUBLISH).sendToTarget();
    }

    /**
     * Runs on the worker thread. It reads the draft through PostEditorManager, builds the
     * attachment lists only if clips exist, and always moves on to validation.
     */
    private void loadTargetPost(long targetPostNo) {

        metaData = PostEditorManager.getInstance().retrievePost(targetPostNo);

        clips = PostEditorManager.getInstance().retrievePostAllClip(targetPostNo);

        if (clips != null)
            loadAllClipAttachAndValidClipNo(allClipAttachs, validAttachClipNo);

        // Sent even when nothing was loaded, so that validate can report the missing draft as an
        // error.
        publisherHandler.obtainMessage(COMPLETE_LOAD_POST_START_VALIDATION).sendToTarget();
    }

    /**
     * Fails with EMPTY_VALID_CLIP when the draft is missing or has no non-cover clip with content.
     * For example, clips 0 and 1 where clip 1 is a blank page leave isEmptyClip true, and the
     * publish fails.
     */
    private void validate() {
        if (metaData == null || clips == null) {
            getMessageWithError(PublishError.EMPTY_VALID_CLIP).sendToTarget();
            return;
        }

        boolean isEmptyClip = true;

        for (TempSavedClip clip : clips) {
            // Clip 0 is the cover; only numbered content clips decide whether the post has
            // content.
            if (clip.getClipNo() != 0 && !PostEditorManager.getInstance().isBlankPage(clip.getContents())) {
                isEmptyClip = false;
                break;
            }
        }

        if (clips.size() < 1 || isEmptyClip) {
            getMessageWithError(PublishError.EMPTY_VALID_CLIP).sendToTarget();
            return;
        }

        // Only a local modify checks the stored terms agreement, and only the value 2 lets the
        // publish continue.
        if (postModifyType.isLocalModify()) {
            if (new PostMemberPreference(ContextHolder.get()).getAgreementTerms() != 2) {
                getMessageWithError(PublishError.NOT_AGREEMENT).sendToTarget();
                return;
            }
        }

        publisherHandler.obtainMessage(COMPLETE_VALIDATE_START_UPLOAD_ATTACH_FILE).sendToTarget();
    }

    /**
     * Wraps the error in a FAILED_PUBLISH message for the worker handler, so failures raised on
     * any thread end up in the same place and trigger release.
     */
    private Message getMessageWithError(PublishError error) {
        Message message = publisherHandler.obtainMessage(FAILED_PUBLISH);
        message.setData(createBundleFromPublishError(error));
        return message;
    }

    private Bundle createBundleFromPublishError(PublishError error) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PUBLISH_ERROR, error);
        return bundle;
    }

    /**
     * Walks every attachment, starts the uploads it needs and counts progress units. Photos
     * without an image tag are uploaded, with grouped ones cropped locally first. Tagged photos
     * that need a crop are downloaded, cropped and uploaded again. Other tagged photos are
     * skipped. Videos without content and tag are queued, not started.
     */
    private void uploadAttachFile() {
        // Created before the network check so the uploader exists whenever a later stage message
        // reads it.
        initVideoAttachFileUploader();

        if (!NetworkUtil.isOnline()) {
            getMessageWithError(PublishError.FAILED_NETWORK_NO_AVAILABLE).sendToTarget();
            return;
        }

        progressMax = 0;

        boolean existsPhotoAttach = false;

        for (int clipIndex = 0; clipIndex < allClipAttachs.size(); clipIndex++) {
            final List<TempSavedClipAttach> attaches = allClipAttachs.get(clipIndex);
            // validAttachClipNo and allClipAttachs are parallel, so the same index gives this
            // list's clip number.
            final int clipNo = validAttachClipNo.get(clipIndex);

            for (int attachIndex = 0; attachIndex < attaches.size(); attachIndex++) {
                // Copied to a final local so the crop callback below can use it.
                final int index = attachIndex;

                final TempSavedClipAttach clipAttach = attaches.get(attachIndex);
                Attach.ATTACH_TYPE attachType = Attach.ATTACH_TYPE.find(clipAttach.getType());
                if (attachType.isPhoto()) {
                    final PhotoAttach photoAttach = JacksonUtils.objectFromJson(clipAttach.getJson(), PhotoAttach.class);
                    if (TextUtils.isEmpty(photoAttach.getImageTag())) {
                        // A group id of -1 marks the photo as standing alone; any other id sends
                        // it through the group crop in uploadPhoto.
                        uploadPhoto(attaches, photoAttach, clipNo, attachIndex, clipAttach.getGroupId() == -1);
                        existsPhotoAttach = true;

                        progressMax++;
                    } else if (photoAttach.isNeedCrop()) {
                        progressMax++;
                        existsPhotoAttach = true;

                        downloadOriginalAndCrop(photoAttach, clipNo, new OnAfterProcess() {
                            @Override
                            public void onProcess() {
                                uploadLocalPhoto(attaches, photoAttach, clipNo, index, clipAttach.getGroupId() == -1);
                            }
                        });
                    }
                } else if (attachType.isVideoType()) {
                    // Local videos and video links are parsed into different classes, and both are
                    // then handled as VideoAttach.
                    final VideoAttach videoAttach = attachType.isVideo() ? JacksonUtils.objectFromJson(
                            clipAttach.getJson(), VideoAttach.class) : JacksonUtils.objectFromJson(
                            clipAttach.getJson(), VideoLinkAttach.class);

                    // A video with either a content value or a tag counts as already uploaded and
                    // is left alone.
                    if (TextUtils.isEmpty(videoAttach.getContent())
                            && TextUtils.isEmpty(videoAttach.getVideoTag())) {

                        addVideoAttachToUploader(attaches, videoAttach, clipIndex, clipNo, index);
                    }
                }
            }
        }

        // Example: two photos to upload and one multi-upload video of three chunks give 1 + 1 + 3
        // + 2 = 7 units here, and the handler then reports a maximum of 8.
        publisherHandler.obtainMessage(PROGRESS_SET_MAX, progressMax, 0).sendToTarget();

        if (!existsPhotoAttach) // 사진이 하나도 없는경우 비디오 업로드 시작
            publisherHandler.obtainMessage(COMPLETE_ALL_UPLOAD_PHOTO_START_LOCAL_VIDEO_UPLOAD).sendToTarget();
    }

    /**
     * Fetches the full image with Volley, crops it vertically by the attach's crop range, saves it
     * as a JPEG of quality 90 in the clip's download folder, then runs after, which uploads it. It
     * is counted in attachFileCount here because it does not go through uploadPhoto.
     */
    private void downloadOriginalAndCrop(final PhotoAttach photoAttach, final int clipNo,
            final OnAfterProcess after) {
        attachFileCount++;

        // A maximum width and height of 0 ask Volley for the image without scaling.
        final ImageRequest imageRequest = new ImageRequest(photoAttach.getUrl(),
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(final Bitmap bitmap) {
                        final Bitmap croppedBitmap = ImageUtils.cropBitmapVertically(
                                new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                                null,
                                null,
                                photoAttach.getCropHeightStart(),
                                photoAttach.getCropHeightEnd(), bitmap);
                        // A failed crop and a failed download both end the publish with
                        // FAILED_GROUP_IMAGE_CROP.
                        if (null == croppedBitmap) {
                            errorDuringCrop();
                            return;
                        }

                        String originalImagePath = FileDownloadConstants.Stream.getClipDownloadImagePath(postNo, clipNo)
                                + photoAttach.getName();

                        DataManagerUtils.saveDataToFile(originalImagePath, croppedBitmap,
                                Bitmap.CompressFormat.JPEG, 90);

                        // The attach now describes the new local file: the tag is cleared, path,
                        // size and dimensions come from the cropped image, and the crop range is
                        // reset to the whole height, 0 to 1.
                        photoAttach.setImageTag(null);
                        photoAttach.setPath(originalImagePath);
                        photoAttach.setWidth(croppedBitmap.getWidth());
                        photoAttach.setHeight(croppedBitmap.getHeight());
                        photoAttach.setSize(DataManagerUtils.getFileSize(originalImagePath));

                        photoAttach.setCropHeightStart(0);
                        photoAttach.setCropHeightEnd(1);

                        if (after != null)
                            after.onProcess();
                    }
                }, 0, 0, null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        errorDuringCrop();
                    }
                }
        );

        BaseApplication.mRequestQueue.add(imageRequest);
    }

    /**
     * Queues a video and adds its progress units; chunk steps are counted only when the uploader
     * is in multi-upload mode. Example: a size that needs 4 chunks adds 6 units in multi-upload
     * mode and 2 otherwise.
     */
    private void addVideoAttachToUploader(List<TempSavedClipAttach> attaches,
            VideoAttach videoAttach, int clipIndex, int clipNo, final int index) {

        final int chunkCount = FileHelper.computeChunkCount(videoAttach.getSize(),
                videoAttachFileUploader.getChunkSize());

        if (videoAttachFileUploader.isMultiUpload()) {
            progressMax += chunkCount;
        }

        progressMax += 2; // two progress steps per video besides the chunks

        videoAttachFileUploader.addVideoAttach(new VideoAttachWrapper(videoAttach,
                clipIndex, clipNo, index));

    }

    /**
     * Fills the two parallel lists, keeping a clip number only for clips that yield an attachment
     * list. It then drops photos whose local file is gone and warns the listener once if any were
     * dropped.
     */
    private void loadAllClipAttachAndValidClipNo(List<List<TempSavedClipAttach>> allClipAttachs,
            List<Integer> validClipNo) {
        for (TempSavedClip clip : clips) {
            List<TempSavedClipAttach> tempSavedClipAttach = getTempSavedClipAttach(clip);
            if (null != tempSavedClipAttach) {
                validClipNo.add(clip.getClipNo());
                allClipAttachs.add(tempSavedClipAttach);
            }
        }

        // Runs only after the lists are filled, because it edits them in place.
        boolean existsAttachNotExistOrgFile = removeAttachNotExistOrgFile();
        if (existsAttachNotExistOrgFile) {
            Bundle datas = new Bundle();
            datas.putSerializable(KEY_PUBLISH_WARN, PublishWarning.WARN_NOT_EXISTS_ORG_IMG);
            performCallBack(PERFORM_CALLBACK_WARNING, datas);
        }
    }

    /**
     * The cover clip, number 0, stores CoverData JSON, so its cover photo is wrapped as a one-item
     * list; other clips' contents are parsed by ClipAttachManager. A cover without a photo gives
     * null.
     */
    private List<TempSavedClipAttach> getTempSavedClipAttach(TempSavedClip clip) {
        List<TempSavedClipAttach> clipAttaches = null;

        if (clip.getClipNo() == 0) {
            CoverData data = JacksonUtils.objectFromJson(clip.getContents(), CoverData.class);
            PhotoAttach coverAttach = data == null ? null : data.getCoverPhotoAttach();
            if (null != coverAttach) {
                TempSavedClipAttach tempSavedClipAttach = new TempSavedClipAttach(coverAttach);
                clipAttaches = new ArrayList<TempSavedClipAttach>();
                clipAttaches.add(tempSavedClipAttach);
            }
        } else {
            clipAttaches = ClipAttachManager.extractTempSavedClipAttachList(clip.getContents());
        }

        return clipAttaches;
    }

    /**
     * Removes every photo whose local file is missing from the in-memory lists and reports whether
     * any were removed; a grouped photo first releases a neighbour from its group.
     */
    private boolean removeAttachNotExistOrgFile() {
        boolean exist = false;

        for (List<TempSavedClipAttach> attachList : allClipAttachs) {
            List<TempSavedClipAttach> deletedAttachs = findAttachNotExistOrgFile(attachList);
            for (TempSavedClipAttach deletedAttach : deletedAttachs) {
                int groupId = deletedAttach.getGroupId();
                // The index is taken before removal because uncheckedGroup needs the neighbours
                // around it.
                int deletedIndex = attachList.indexOf(deletedAttach);
                if (!PostEditorViewData.isSingle(groupId)) {
                    uncheckedGroup(deletedIndex, attachList, deletedAttach);
                }
                attachList.remove(deletedIndex);
                exist = true;
            }
        }

        return exist;
    }

    /**
     * Sets the group id of one same-group neighbour to -1, preferring the previous one. Example:
     * with A and B in group 5 followed by C, deleting B at index 1 turns A's id to -1 and leaves C
     * unchanged.
     */
    private void uncheckedGroup(int index, List<TempSavedClipAttach> attachList, TempSavedClipAttach attach) {
        TempSavedClipAttach prevAttach = index <= 0 ? null : attachList.get(index - 1);
        TempSavedClipAttach nextAttach = index >= (attachList.size() - 1) ? null : attachList.get(index + 1);

        if (null != prevAttach && attach.getGroupId() == prevAttach.getGroupId()) {
            prevAttach.setGroupId(-1);
        } else if (null != nextAttach && attach.getGroupId() == nextAttach.getGroupId()) {
            nextAttach.setGroupId(-1);
        }
    }

    /**
     * Only photo attachments are checked for a local file; a null list gives an empty result.
     */
    private List<TempSavedClipAttach> findAttachNotExistOrgFile(List<TempSavedClipAttach> attachList) {
        List<TempSavedClipAttach> deletedAttaches = new ArrayList<TempSavedClipAttach>();
        if (null == attachList) {
            return deletedAttaches;
        }

        for (TempSavedClipAttach attach : attachList) {
            Attach.ATTACH_TYPE attachType = Attach.ATTACH_TYPE.find(attach.getType());
            if (attachType.isPhoto()) {
                PhotoAttach photoAttach = JacksonUtils.objectFromJson(attach.getJson(), PhotoAttach.class);
                if (!FileHelper.existsFile(photoAttach.getPath())) {
                    deletedAttaches.add(attach);
                }
            }
        }

        return deletedAttaches;
    }

    /**
     * Linear lookup by clip number; returns null when no clip has that number.
     */
    private TempSavedClip findTempSavedClip(int clipNo) {
        for (TempSavedClip clip : clips) {
            if (clip.getClipNo() == clipNo)
                return clip;
        }
        return null;
    }

    /**
     * Counts the upload, then crops a grouped photo in place before uploading it and aborts with a
     * crop error if that fails; single photos go straight to upload.
     */
    private void uploadPhoto(List<TempSavedClipAttach> attaches, final PhotoAttach photoAttach,
            int clipNo, final int attachIndex, boolean singleImage) {
        attachFileCount++;

        if (!singleImage) {
            // The group crop runs synchronously on the calling thread before the upload request is
            // made.
            boolean success = checkGorupImageAndUpdate(photoAttach);
            if (!success) {
                errorDuringCrop();
                return;
            }
        }

        uploadLocalPhoto(attaches, photoAttach, clipNo, attachIndex, singleImage);
    }

    /**
     * Used for both group crops and downloaded crops. The failure message is sent first, and the
     * remaining HTTP tasks are cancelled after it.
     */
    private void errorDuringCrop() {
        getMessageWithError(PublishError.FAILED_GROUP_IMAGE_CROP).sendToTarget();

        HttpRequestExecutor.cancelAllTask();
    }

    /**
     * Uploads the file at the attach's path. An HTTP failure or a server error status ends the
     * publish with FAILED_ATTACH_UPLOAD and cancels other HTTP tasks, while success goes to
     * onSucceedUploadPhoto.
     */
    private void uploadLocalPhoto(final List<TempSavedClipAttach> attaches, final PhotoAttach photoAttach,
            final int clipNo, final int attachIndex, boolean singleImage) {
        postEditorDAO.uploadPhotoAttach(photoAttach.getName(), photoAttach.getPath(), singleImage,
                new PostApiCallback<HttpResult>() {
                    @Override
                    public void onFailedProcess(HttpFailure httpFailure) {
                        getMessageWithError(PublishError.FAILED_ATTACH_UPLOAD).sendToTarget();
                        HttpRequestExecutor.cancelAllTask();
                    }

                    @Override
                    public void onSucceedProcess(HttpResult result) {
                        onSucceedUploadPhoto(attaches, photoAttach, clipNo, attachIndex, result);
                    }

                    @Override
                    public void onSucceedErrorStatus(PostApiErrorResult postApiErrorResult) {
                        getMessageWithError(PublishError.FAILED_ATTACH_UPLOAD).sendToTarget();
                        HttpRequestExecutor.cancelAllTask();
                    }
                });
    }

    /**
     * Copies the server's result into the attach, saves it into its clip and counts one progress
     * step. When this was the last outstanding photo, it starts the video stage.
     */
    private void onSucceedUploadPhoto(List<TempSavedClipAttach> attaches,
            PhotoAttach photoAttach, int clipNo, int attachIndex, HttpResult result) {
        PhotoResult photoResult = result.convertResultTo(PhotoResult.class);
        photoAttach.fromPhotoResult(photoResult);

        updatePostClipWithUploadedAttach(attaches, photoAttach, clipNo, attachIndex);

        publisherHandler.obtainMessage(PROGRESS_UPLOAD_PHOTO).sendToTarget();

        // Direct uploads and downloaded crops are both counted in attachFileCount, so this fires
        // once, after the final photo of either kind.
        if (--attachFileCount <= 0) {
            publisherHandler.obtainMessage(COMPLETE_ALL_UPLOAD_PHOTO_START_LOCAL_VIDEO_UPLOAD)
                    .sendToTarget();
        }
    }

    /**
     * Writes the updated attach back as JSON into its list entry, serializes the owning clip again
     * and persists it. Because clips holds these same clip objects, createContentsJson later sees
     * the values returned by the server.
     */
    private void updatePostClipWithUploadedAttach(List<TempSavedClipAttach> attaches, Attach attach,
            int clipNo, int attachIndex) {

        TempSavedClipAttach clipAttach = attaches.get(attachIndex);
        clipAttach.setJson(JacksonUtils.jsonFromObject(attach));

        TempSavedClip clip = findTempSavedClip(clipNo);
        // The cover clip keeps CoverData rather than a list, so its cover photo and image list are
        // rebuilt around the single uploaded photo. The cast holds because getTempSavedClipAttach
        // only puts the cover photo in clip 0's list.
        if (clipNo == 0) {
            CoverData coverData = JacksonUtils.objectFromJson(clip.getContents(), CoverData.class);
            PhotoAttach coverPhotoAttach = (PhotoAttach) attach;
            coverData.setCoverPhotoAttach(coverPhotoAttach);
            coverData.getImage().clear();
            coverData.getImage().add(0, new CoverData.CoverImage(coverPhotoAttach));
            clip.setContents(JacksonUtils.jsonFromObject(coverData));
        } else {
            // Other clips store their whole attachment list as contents.
            clip.setContents(JacksonUtils.jsonFromObject(attaches));
        }

        ClipEditorVO clipEditorVO = new ClipEditorVO();
        clipEditorVO.setClip(clip);
        PostEditorManager.getInstance().updatePostClip(clipEditorVO);
    }

    /**
     * Crops a grouped photo's local file to its crop range, using the post's image type. Returns
     * true without changes when no crop is needed, and false when cropping returns null or throws
     * anything. On success the attach points at the cropped file with its new size and a full
     * range of 0 to 1.
     */
    private boolean checkGorupImageAndUpdate(PhotoAttach photoAttach) {
        if (!photoAttach.isNeedCrop()) {
            return true;
        }

        String croppedImagePath;

        try {
            croppedImagePath = ImageUtils.cropBitmapVerticallyAndSave(
                    ImageUtils.readThumbnailSize(photoAttach.getPath()),
                    metaData.getImageType(),
                    photoAttach.getPath(),
                    photoAttach.getCropHeightStart(), photoAttach.getCropHeightEnd());

            if (null == croppedImagePath) {
                return false;
            }
        } catch (Throwable t) {
            return false;
        }

        RectF size = ImageUtils.readThumbnailSize(croppedImagePath);

        photoAttach.setWidth((int) size.width());
        photoAttach.setHeight((int) size.height());
        photoAttach.setSize(DataManagerUtils.getFileSize(croppedImagePath));
        photoAttach.setPath(croppedImagePath);

        photoAttach.setCropHeightStart(0);
        photoAttach.setCropHeightEnd(1);

        return true;
    }

    /**
     * Sends the metadata JSON, the contents JSON and bFinish, which is false only for a remote
     * temporary modify. Success needs a volumeNo in the response; a missing or unparsable one is
     * reported as FAILED_PUBLISH_POST.
     */
    private void uploadPost() {
        String metaDataJson = createMetaDataJson();
        String contentsJson = createContentsJson();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("metaData", metaDataJson));
        params.add(new BasicNameValuePair("contents", contentsJson));
        params.add(new BasicNameValuePair("bFinish", Boolean.valueOf(
                postModifyType != PostModifyType.REMOTE_TEMP_MODIFY).toString()));

        postEditorDAO.publishPost(new PostApiCallback<HttpResult>() {
            @Override
            public void onFailedProcess(HttpFailure httpFailure) {
                getMessageWithError(PublishError.FAILED_PUBLISH_POST).sendToTarget();
            }

            @Override
            public void onSucceedProcess(HttpResult result) {
                Message message = publisherHandler.obtainMessage(SUCCESS_PUBLISH);
                Bundle datas = new Bundle();
                try {
                    JSONObject jsonObject = new JSONObject(result.getResult());
                    long volumeNo = jsonObject.getLong("volumeNo");
                    // The volume number travels under this key to performCallBack, which reads the
                    // same key for onSucess.
                    datas.putLong("com.nhn.android.post.write.postEditor.volumeNo", volumeNo);
                } catch (JSONException e) {
                    getMessageWithError(PublishError.FAILED_PUBLISH_POST).sendToTarget();
                    return;
                }
                message.setData(datas);
                message.sendToTarget();
            }

            @Override
            public void onSucceedErrorStatus(PostApiErrorResult result) {
                PublishError publishError;

                // Blocked users and filtered content get their own errors, and the filtered one
                // carries the server's message.
                if (result.isBlockedUser()) {
                    publishError = PublishError.FAILED_PUBLISH_POST_BECAUSE_BLOCKED_USER;

                } else if (result.isPwmFilteredError()) {
                    publishError = PublishError.FAILED_PWM_FILTERED;
                    publishError.setMessage(result.getErrorMessage());

                } else {
                    publishError = PublishError.FAILED_PUBLISH_POST;
                }

                getMessageWithError(publishError).sendToTarget();
            }
        }, params);

    }

    /**
     * The draft's metadata is combined with the logged-in member's number.
     */
    private String createMetaDataJson() {
        VolumeParam volumnParam = new VolumeParam(metaData,
                PostMemberManager.getInstance().getPostMember().getMemberNo());

        return JacksonUtils.jsonFromObject(volumnParam);
    }

    /**
     * Builds the contents map: the cleaned clips, the attachment params, a validation block, the
     * volume number, the template type and the cleaned title. validClipExist is sent as true
     * because validate has already refused drafts without a valid clip.
     */
    private String createContentsJson() {
        HashMap<String, Object> contentsParam = new HashMap<String, Object>();

        List<ClipParam> clipParams = convertToClipParamList(clips);
        List<AttachParam> attachParams = convertToAttachParamList();

        HashMap<String, Object> validation = new HashMap<String, Object>();
        addInformationFromMemory(attachParams);

        // The cover flag comes from the in-memory editor state, not from the loaded clips.
        validation.put("cover", PostEditorManager.getInstance().hasCover());
        validation.put("validClipExist", true);

        contentsParam.put("volumeNo", metaData.getVolumeNo());
        contentsParam.put("templateType", metaData.getTemplateType().getType());
        contentsParam.put("title", clearLimitChar(metaData.getTitle()));
        contentsParam.put("clips", clipParams);
        contentsParam.put("attachs", attachParams);
        contentsParam.put("validation", validation);

        // bCoverChange is added only when the volume number is -1.
        if (metaData.getVolumeNo().longValue() == -1L) {
            contentsParam.put("bCoverChange", true);
        }

        return JacksonUtils.jsonFromObject(contentsParam);
    }

    /**
     * Merges the attachment params kept on the in-memory post, when there are any.
     */
    private void addInformationFromMemory(List<AttachParam> attachParams) {
        if (PostEditorManager.getInstance().getPostVO().getPost().getModifyAttachParamList() != null) {
            addModifyAttachParamList(attachParams);
        }
    }

    /**
     * Appends each remembered param that does not equal one already in the list, with its pick
     * flag cleared, so the representative chosen in convertToAttachParamList stays the only one
     * picked. Containment uses AttachParam's equals.
     */
    private void addModifyAttachParamList(List<AttachParam> parms) {
        if (parms == null) return;

        List<AttachParam> modifyAttachParamList = PostEditorManager.getInstance().getPostVO()
                .getPost().getModifyAttachParamList();
        if (modifyAttachParamList == null || modifyAttachParamList.isEmpty()) {
            return;
        }

        for (AttachParam param : modifyAttachParamList) {
            boolean isContained = false;
            for (AttachParam containedParam : parms) {
                if (containedParam.equals(param)) {
                    isContained = true;
                }
            }

            if (!isContained) {
                param.setIsPickImage(0);
                parms.add(param);
            }
        }
    }

    /**
     * Reads all clips again and orders the params as photos, videos, locations, OG tags, then the
     * stored params of undefined attachments. At most one photo or video gets a pick flag of 1.
     */
    private List<AttachParam> convertToAttachParamList() {
        List<PhotoAttach> photoAttaches = new ArrayList<PhotoAttach>();
        List<VideoAttach> videoAttaches = new ArrayList<VideoAttach>();
        List<LocationAttach> locationAttaches = new ArrayList<LocationAttach>();
        List<OGTagAttach> OGTagAttaches = new ArrayList<OGTagAttach>();
        List<AttachParam> AttachParam = new ArrayList<AttachParam>();

        extractAllMediaAttachs(photoAttaches, videoAttaches, locationAttaches, OGTagAttaches,
                AttachParam);

        List<AttachParam> processedPhotoAttaches = new ArrayList<AttachParam>();

        boolean isSetedRepresentation = false;

        // Example: with no stored representation the first photo is picked, and if there are no
        // photos the first video is. With a stored representation, the first attach that
        // PostEditorManager finds equal to it is picked.
        for (PhotoAttach photoAttach : photoAttaches) {
            AttachParam attachParam = new AttachParam(photoAttach);
            if (isSetRepresentation(isSetedRepresentation, photoAttach)) {
                attachParam.setIsPickImage(1);
                isSetedRepresentation = true;
            }
            processedPhotoAttaches.add(attachParam);
        }

        for (VideoAttach videoAttach : videoAttaches) {
            AttachParam video;
            // Local videos and links use different AttachParam constructors; the cast holds
            // because extractAllMediaAttachs builds links as VideoLinkAttach.
            if (videoAttach.getType().isVideo()) {
                video = new AttachParam(videoAttach);
            } else {
                video = new AttachParam((VideoLinkAttach) videoAttach);
            }

            if (isSetRepresentation(isSetedRepresentation, videoAttach)) {
                video.setIsPickImage(1);
                isSetedRepresentation = true;
            }

            processedPhotoAttaches.add(video);
        }

        for (LocationAttach locationAttach : locationAttaches) {
            processedPhotoAttaches.add(new AttachParam(locationAttach));
        }

        for (OGTagAttach OGTagAttach : OGTagAttaches) {
            processedPhotoAttaches.add(new AttachParam(OGTagAttach));
        }

        if (!AttachParam.isEmpty()) {
            processedPhotoAttaches.addAll(AttachParam);
        }

        return processedPhotoAttaches;
    }

    /**
     * True only while nothing has been picked yet and either no representation is stored or this
     * attach equals the stored one.
     */
    private boolean isSetRepresentation(boolean isSetedRepresentation, RepsentativeInfo attach) {
        return !isSetedRepresentation && ((metaData.getRepresentation() != null && PostEditorManager
                .getInstance().equalRepresentation(attach, metaData.getRepresentation()))
                || metaData.getRepresentation() == null);
    }

    /**
     * Parses every clip's contents again instead of using allClipAttachs, so it reflects what
     * updatePostClipWithUploadedAttach wrote. Each attach goes into the list for its type, and
     * videos that fail to parse are skipped.
     */
    private void extractAllMediaAttachs(List<PhotoAttach> photoAttaches,
            List<VideoAttach> videoAttaches, List<LocationAttach> locationAttaches,
            List<OGTagAttach> OGTagAttaches, List<AttachParam> AttachParam) {

        for (TempSavedClip clip : clips) {
            List<TempSavedClipAttach> clipAttaches = getTempSavedClipAttach(clip);
            if (null != clipAttaches) {
                for (TempSavedClipAttach clipAttach : clipAttaches) {
                    Attach.ATTACH_TYPE attachType = Attach.ATTACH_TYPE.find(clipAttach.getType());
                    if (attachType.isPhoto()) {
                        photoAttaches.add(JacksonUtils.objectFromJson(clipAttach.getJson(), PhotoAttach.class));
                    } else if (attachType.isVideoType()) {
                        VideoAttach videoAttach;
                        if (attachType.isVideoLink()) {
                            videoAttach = JacksonUtils.objectFromJson(clipAttach.getJson(),
                                    VideoLinkAttach.class);
                        } else {
                            videoAttach = JacksonUtils.objectFromJson(clipAttach.getJson(), VideoAttach.class);
                        }
                        if (videoAttach != null) {
                            videoAttaches.add(videoAttach);
                        }
                    } else if (attachType.isLocation()) {
                        locationAttaches.add(JacksonUtils.objectFromJson(clipAttach.getJson(),
                                LocationAttach.class));
                    } else if (attachType.isOGTag()) {
                        OGTagAttaches.add(JacksonUtils.objectFromJson(clipAttach.getJson(), OGTagAttach.class));
                    } else if (attachType.isUndefined()) {
                        // An undefined attachment contributes only its stored param, and only when
                        // it has one.
                        UndefinedAttach undefinedAttach = JacksonUtils.objectFromJson(clipAttach.getJson(),
                                UndefinedAttach.class);
                        if (undefinedAttach.getAttachParam() != null)
                            AttachParam.add(undefinedAttach.getAttachParam());
                    }
                }
            }
        }
    }

    /**
     * Null becomes an empty string, and every limit character string from PostEditorConstant is
     * removed. Used for the title and for each clip's publish HTML.
     */
    private String clearLimitChar(String string) {
        if (string == null) {
            return "";
        }
        for (String limitChar : PostEditorConstant.getLimitCharacters()) {
            string = string.replace(limitChar, "");
        }
        return string;
    }

    /**
     * Posts the listener call that matches type onto the main-thread handler. The bundle is read
     * there later, so callers must not change it after handing it over.
     */
    private void performCallBack(final int type, final Bundle datas) {
        switch (type) {
            case PERFORM_CALLBACK_START:
                callBackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPublishListener.onStart();
                    }
                });
                break;
            case PERFORM_CALLBACK_PROGRESS:
                callBackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Defaults used when no data was given: zero max and progress, and an
                        // absolute progress call.
                        int max = 0;
                        int progress = 0;
                        int type = 0;
                        boolean progressOneStep = false;

                        if (null != datas) {
                            max = datas.getInt(KEY_PUBLISH_PROGRESS_MAX);
                            progress = datas.getInt(KEY_PUBLISH_PROGRESS);
                            type = datas.getInt(KEY_PUBLISH_PROGRESS_TYPE);
                            progressOneStep = datas.getBoolean(KEY_PUBLISH_PROGRESS_ONE_STEP);
                        }

                        // The one-step flag takes precedence, and the absolute values are ignored
                        // when it is set.
                        if (progressOneStep)
                            onPublishListener.onProgressOneStep(ProgressWorkType.find(type));
                        else
                            onPublishListener.onProgress(max, progress, ProgressWorkType.find(type));
                    }
                });
                break;
            case PERFORM_CALLBACK_SUCCESS:
                callBackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Expects the bundle from the SUCCESS_PUBLISH message, which carries the
                        // volume number.
                        onPublishListener.onSucess(datas.getLong("com.nhn.android.post.write.postEditor.volumeNo"));
                    }
                });
                break;
            case PERFORM_CALLBACK_FAIL:
                callBackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A missing bundle or error reaches the listener as null.
                        Serializable error = datas != null ? datas
                                .getSerializable(KEY_PUBLISH_ERROR) : null;
                        onPublishListener.onFail(error != null ? (PublishError) error : null);
                    }
                });
                break;

            case PERFORM_CALLBACK_WARNING:
                callBackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Serializable warn = datas != null ? datas
                                .getSerializable(KEY_PUBLISH_WARN) : null;
                        onPublishListener.onOccurWarn(warn != null ? (PublishWarning) warn : null);

                    }
                });
                break;

        }
    }

    /**
     * Called after success or failure. Quitting the looper and removing queued messages means no
     * later stage message is handled, so the listener gets a single final outcome.
     */
    private void release() {
        publisherHandlerThread.quit();
        publisherHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Converts each clip to its publish HTML via ClipAttachManager and strips the limit characters
     * from it.
     */
    private List<ClipParam> convertToClipParamList(List<TempSavedClip> tempSavedClips) {
        List<ClipParam> clipParams = new ArrayList<ClipParam>();

        for (TempSavedClip tempSavedClip : tempSavedClips) {
            String processPublishHtml = ClipAttachManager.convertToPublishHtml(tempSavedClip);

            ClipParam clipParam = new ClipParam(tempSavedClip);
            clipParam.setContent(clearLimitChar(processPublishHtml));

            clipParams.add(clipParam);
        }

        return clipParams;
    }

    /**
     * Runs on the worker thread and advances the pipeline one stage per message; each stage method
     * posts the next message instead of calling the next stage directly.
     */
    private class PostPublisherHandler extends Handler {

        public PostPublisherHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            // A Message always returns a bundle here, but it is empty unless the sender set data.
            Bundle datas = msg.getData();

            switch (msg.what) {
                case START_PUBLISH:
                    // The start callback is posted before loading, so the listener hears of the
                    // start before any missing-file warning.
                    performCallBack(PERFORM_CALLBACK_START, datas);
                    loadTargetPost(postNo);
                    break;

                case COMPLETE_LOAD_POST_START_VALIDATION:
                    validate();
                    break;

                case COMPLETE_VALIDATE_START_UPLOAD_ATTACH_FILE:
                    uploadAttachFile();
                    break;

                case PROGRESS_UPLOAD_PHOTO:
                    performProgressOneStep(ProgressWorkType.localImage);
                    break;

                case COMPLETE_ALL_UPLOAD_PHOTO_START_LOCAL_VIDEO_UPLOAD:
                    // With queued videos, the uploader takes over and its completeUploadAll
                    // callback triggers the post upload; otherwise the post upload starts now.
                    if (videoAttachFileUploader.getVideoAttachs().size() > 0) {
                        videoAttachFileUploader.excuteUpload();
                    } else {
                        publisherHandler.obtainMessage(COMPLETE_ALL_VIDEO_START_UPLOAD_POST)
                                .sendToTarget();
                    }
                    break;

                case PROGRESS_UPLOAD_LOCAL_VIDEO_CHUNK:
                    performProgressOneStep(ProgressWorkType.localVideoChunk);
                    break;

                case PROGRESS_UPLOAD_LOCAL_VIDEO:
                    performProgressOneStep(ProgressWorkType.localVideo);
                    break;

                case COMPLETE_ALL_VIDEO_START_UPLOAD_POST:
                    uploadPost();
                    break;

                case SUCCESS_PUBLISH:
                    // Counts the final post-upload step, for which PROGRESS_SET_MAX reserved the
                    // extra unit.
                    performProgressOneStep(ProgressWorkType.uploadPost);
                    performCallBack(PERFORM_CALLBACK_SUCCESS, datas);
                    release();
                    break;

                case FAILED_PUBLISH:
                    performCallBack(PERFORM_CALLBACK_FAIL, datas);
                    release();
                    break;

                case PROGRESS_SET_MAX:
                    // One unit is added for the post upload itself; for example, 7 counted units
                    // give a maximum of 8.
                    int progressMax = msg.arg1 + 1;
                    performProgress(progressMax, 0, ProgressWorkType.setMax);
                    break;

            }

        }

    }

    /**
     * Receives every publish event on the main thread; onFail or onSucess is the last stage the
     * worker handles before it shuts down.
     */
    public interface OnPublishListener {

        public void onStart();

        public void onFail(PublishError error);

        public void onSucess(long volumeNo);

        public void onProgress(int max, int progress, ProgressWorkType type);

        public void onProgressOneStep(ProgressWorkType type);

        public void onOccurWarn(PublishWarning warn);

    }
}
