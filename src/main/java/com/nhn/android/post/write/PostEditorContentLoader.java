/*
 * Loads an existing post from the server for editing, turns its clips and attachments into local
 * temp-saved clip records, and starts downloads of photo files and video thumbnails into a local
 * clip directory. requestPostInfo checks connectivity and fetches the post; on success
 * parsePostInfo builds a PostVO, registers each clip with PostEditorManager, hands the post and
 * its clips to the activity and saves it locally. Attachment handling dispatches on the attach
 * type, and each download it starts raises attachTotalCount, while the download callbacks raise
 * attachDownloadCount or set it to Integer.MIN_VALUE on failure. afterParsePostInfo polls these
 * two counters once a second until every download has finished or one has failed, then broadcasts
 * completion and, for templates that are not simple, asks the activity to build clip thumbnails.
 */
package com.nhn.android.post.write;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.PostApiCallback;
import com.nhn.android.post.comm.PostApiErrorResult;
import com.nhn.android.post.imageviewer.util.DataManagerUtils;
import com.nhn.android.post.network.download.FileDownloadConstants;
import com.nhn.android.post.network.download.FileDownloadListener;
import com.nhn.android.post.network.download.FileDownloadResult;
import com.nhn.android.post.network.http.HttpFailure;
import com.nhn.android.post.network.http.HttpResult;
import com.nhn.android.post.network.utils.NetworkUtil;
import com.nhn.android.post.tools.ImageDownloadLagacy;
import com.nhn.android.post.tools.JacksonUtils;
import com.nhn.android.post.tools.LocalBroadcastor;
import com.nhn.android.post.viewer.viewer.MugTemplateType;
import com.nhn.android.post.write.attach.Attach;
import com.nhn.android.post.write.attach.AttachRepresentation;
import com.nhn.android.post.write.attach.ClipAttachManager;
import com.nhn.android.post.write.attach.CoverData;
import com.nhn.android.post.write.attach.LocationAttach;
import com.nhn.android.post.write.attach.OGTagAttach;
import com.nhn.android.post.write.attach.PhotoAttach;
import com.nhn.android.post.write.attach.StickerAttach;
import com.nhn.android.post.write.attach.UndefinedAttach;
import com.nhn.android.post.write.attach.VideoAttach;
import com.nhn.android.post.write.attach.VideoLinkAttach;
import com.nhn.android.post.write.publish.AttachParam;
import com.nhn.android.post.write.publish.ClipParam;
import com.nhn.android.post.write.publish.PhotoAttachParamOptions;
import com.nhn.android.post.write.publish.PostContent;
import com.nhn.android.post.write.publish.PostEditorClipAttach;
import com.nhn.android.post.write.publish.PostEditorDAO;
import com.nhn.android.post.write.publish.PostInfoResult;
import com.nhn.android.post.write.publish.VideoAttachParamOptions;
import com.nhn.android.post.write.publish.VolumeParam;
import com.nhn.android.post.write.temp.TempSavedClip;
import com.nhn.android.post.write.temp.TempSavedClipAttach;
import com.nhn.android.post.write.temp.TempSavedPost;
import com.nhn.android.post.write.temp.database.TempSavedStatus;
import com.nhn.android.post.write.temp.database.TempSavedTemplateType;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

public class PostEditorContentLoader {

    /**
     * Set by photo or video handling when the server marks an attachment with isPickImage 1; each
     * match overwrites it, so the last marked attachment in clip order wins. It is not reset
     * between parses and is copied into the PostVO after all clips are parsed.
     */
    private AttachRepresentation attachRepresentation;
    /**
     * Created on first use by getDownloadBO; the one instance serves every download started by
     * this loader.
     */
    private ImageDownloadLagacy downloadBO = null;
    private PostEditorActivity activity;
    private PostEditorDAO postEditorDAO;

    /**
     * Downloads started in the current parse. Its value is also part of each local file name,
     * which keeps names distinct when two downloads start in the same millisecond.
     */
    private int attachTotalCount = 0;
    /**
     * Successful downloads, raised by the download callbacks. Any failure sets it to
     * Integer.MIN_VALUE, so it stays negative even after a few later successes (MIN_VALUE plus 3
     * is still negative), and afterParsePostInfo treats any negative value as a failed load.
     */
    private int attachDownloadCount = 0;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs
     * this loader; used for the one-second polling and for the thumbnail request.
     */
    private Handler handler = new Handler();

    PostEditorContentLoader(PostEditorActivity activity) {
        this.activity = activity;
    }

    private ImageDownloadLagacy getDownloadBO() {
        if (downloadBO == null) {
            this.downloadBO = new ImageDownloadLagacy();
        }

        return this.downloadBO;
    }

    /**
     * 수정할 경우 서버에서 정보를 읽어옴
     *
     * @param postNo
     * @param listener
     */
    void requestPostInfo(final long postNo, final PostEditorParsePostInfoListener listener) {
        // Editing needs the server copy, so when offline a message is shown whose button closes
        // the editor, and no request is made.
        if (!NetworkUtil.isOnline()) {
            activity.showAlertDialog(activity.getString(R.string.post_editor_message_offline_not_support), false, new
                    DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    activity.finish();
                }
            });
            return;
        }

        // The DAO is created on the first request and reused afterwards.
        if (postEditorDAO == null) {
            postEditorDAO = new PostEditorDAO();
        }

        postEditorDAO.getPostInfo(postNo, new PostApiCallback<HttpResult>(activity) {
            @Override
            public void onSucceedProcess(HttpResult result) {
                PostInfoResult postInfoResult = result.convertResultTo(PostInfoResult.class);

                // A result that cannot be converted ends the flow quietly: no dialog is shown and
                // the listener is not called.
                if (postInfoResult == null) {
                    return;
                }

                // Parsing runs before the listener is told whether the contents carry a table of
                // contents; missing contents give false. The listener is called even when
                // parsePostInfo stops early on an unsupported template.
                parsePostInfo(postInfoResult);
                if (listener != null) {
                    boolean isHasTOC = (postInfoResult.getContents() != null) && postInfoResult.getContents()
                            .isHasToc();
                    listener.afterParsePost(isHasTOC);
                }
            }

            @Override
            public void onFailedProcess(HttpFailure failResult) {
                // A transport failure shows the loading-failed dialog, whose button closes the
                // editor.
                showLoadingFailDialog();
            }

            @Override
            public void onSucceedErrorStatus(PostApiErrorResult result) {
                // An error status reported by the server shows the server's own message, and its
                // button also closes the editor.
                activity.showAlertDialog(result.getErrorMessage(), false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        activity.finish();
                    }
                });
            }
        });

    }

    /**
     * Used by parsePostInfo to refuse loading a post whose template type resolves, through
     * MugTemplateType.findType, to a link or more type.
     */
    public boolean isNotSupportedTemplateType(String templateType) {
        //링크 타입이나 더보기 타입의 템플릿은 지원하지 않는다
        MugTemplateType type = MugTemplateType.findType(templateType);
        return (type.isLinkType() || type.isMoreType());
    }

    /**
     * 서버에서 읽어온 데이터를 파싱하여 처리
     *
     * @param postInfoResult
     */
    private void parsePostInfo(PostInfoResult postInfoResult) {
        // Order matters here: clips are stored in PostEditorManager, the PostVO goes to the
        // activity, clips are added, clip numbers are recomputed, the post is saved, and only then
        // does the wait for downloads begin.
        PostVO postVO = new PostVO();
        PostContent content = postInfoResult.getContents();
        VolumeParam contentsMetaData = postInfoResult.getContentsMetaData();

        // An unsupported template stops before any clip is stored, so afterParsePostInfo never
        // runs and no completion broadcast is sent.
        if (isNotSupportedTemplateType(contentsMetaData.getTemplateType())) {
            activity.showValidDialog(711);
            return;
        }

        // Post metadata comes from the contents metadata; author and title are then filled in from
        // the result and its contents.
        TempSavedPost post = contentsMetaData.toTempSavedPost();
        post.setAuthorId(postInfoResult.getUserId());
        post.setAuthorName(postInfoResult.getAuthorName());
        post.setTitle(content.getTitle());

        postVO.setPost(post);
        // The same post number -2L is used for clip conversion, the download directory and the
        // PostEditorManager updates and retrieval, so these must stay in step.
        postVO.setPostNo(-2L);

        // parse clips
        List<TempSavedClip> clipList = parsePostContents(content, contentsMetaData.getImageDomain(), postVO);

        // Each parsed clip is registered in PostEditorManager under its clip number with status
        // CLIP_EDITED before the activity sees it.
        for (TempSavedClip TempSavedClip : clipList) {
            ClipEditorVO clipEditorVO = new ClipEditorVO();
            clipEditorVO.setClip(TempSavedClip);
            clipEditorVO.setSavedStatus(TempSavedStatus.CLIP_EDITED);
            PostEditorManager.getInstance().updatePostClip(-2L, (int) TempSavedClip.getClipNo(), clipEditorVO);
        }

        // The representative attachment is known only after parsePostContents has walked every
        // attachment, so this must follow it.
        postVO.setAttachRepresentation(attachRepresentation);

        // The PostVO is handed to the activity before the clips are added to it and to the view.
        activity.setPostVO(postVO);
        for (TempSavedClip TempSavedClip : clipList) {
            activity.addClipToPostVOAndView(TempSavedClip);
        }

        // reset last no of clip in EditText
        activity.resetPageNo();
        // Recomputed after every clip has been added, so the last clip number reflects the whole
        // loaded post.
        postVO.computeLastClipNo();

        // store data in local database
        activity.saveTempSavedPost(PostState.POST_MODIFY);
        // Downloads started during parsing may still be running at this point; afterParsePostInfo
        // waits for them.
        afterParsePostInfo(postVO.getPost().getTemplateType());
    }

    /**
     * 서버에서 읽어온 데이터를 기반으로 Clip 객체와 Attach 객체를 구성한다.(첨부파일 다운로드 포함)
     *
     * @param content
     * @param imageDomain
     * @return
     */
    private List<TempSavedClip> parsePostContents(PostContent content, String imageDomain, PostVO postVO) {
        // Builds one TempSavedClip per usable clip; attachments get their details from the
        // server's attachment list, and photo files and video thumbnails start downloading as a
        // side effect.
        List<TempSavedClip> TempSavedClipList = new ArrayList<TempSavedClip>();

        // Counters start from zero for each parse, so afterParsePostInfo only waits on downloads
        // started here.
        attachTotalCount = 0;
        attachDownloadCount = 0;

        // parse clip contents
        for (ClipParam clipParam : content.getClips()) {
            TempSavedClip TempSavedClip = clipParam.toTempSavedClip(-2L);

            // Clips that fail conversion, or whose clip number is 1, are left out entirely.
            if (TempSavedClip == null || TempSavedClip.getClipNo() == 1) {
                continue;
            }

            // parse clip
            List<PostEditorClipAttach> postEditorClipAttaches = getClipAttachs(clipParam);
            // A clip whose HTML cannot be converted is dropped rather than aborting the whole
            // load.
            if (postEditorClipAttaches == null) {
                continue;
            }

            List<TempSavedClipAttach> tempSavedClipAttaches = new ArrayList<TempSavedClipAttach>();
            //attach download를 위한 dir
            String clipParentDir = FileDownloadConstants.Stream.getClipThumbPath(-2L);
            int clipNo = (int) TempSavedClip.getClipNo();
            long attachTotalSize = 0;
            // Every attachment is processed and its size summed; for example, two photos of 100
            // and 250 bytes give an attachTotalSize of 350.
            for (PostEditorClipAttach postEditorClipAttach : postEditorClipAttaches) {
                tempSavedClipAttaches.add(addAttachInfoAndProcessClipAttach(clipNo, content.getAttachs(), imageDomain,
                        clipParentDir, postEditorClipAttach));
                attachTotalSize += postEditorClipAttach.getAttach().getSize();
            }

            // The post keeps the server's full attachment list; the same list is set on each pass
            // through the loop.
            postVO.getPost().setModifyAttachParamList(content.getAttachs());

            // special process for cover
            if ((int) TempSavedClip.getClipNo() == 0) {
                try {
                    setTempSavedClipForCover(clipParam, TempSavedClip, postEditorClipAttaches);
                } catch (UnsupportedEncodingException e) {
                    continue;
                }
            } else {
                // Other clips store the summed attachment size and the list of clip attaches
                // serialized as JSON.
                TempSavedClip.setAttachSize(attachTotalSize);
                TempSavedClip.setContents(JacksonUtils.jsonFromObject(tempSavedClipAttaches));
            }

            TempSavedClipList.add(TempSavedClip);
        }
        return TempSavedClipList;
    }

    /**
     * Starts from the clip's data JSON. When the cover has attachments, the first must be a
     * PhotoAttach; it is set into the CoverData, which is then serialized back, and its size
     * becomes the clip's attach size. With no attachments the raw data JSON is stored and the size
     * is left alone.
     */
    private void setTempSavedClipForCover(ClipParam clipParam, TempSavedClip TempSavedClip,
                                          List<PostEditorClipAttach> postEditorClipAttaches) throws
            UnsupportedEncodingException {
        String contentStr = ClipAttachManager.getDataJsonFromClipParam(clipParam);
        if (postEditorClipAttaches.size() > 0) {
            CoverData coverData = JacksonUtils.objectFromJson(contentStr, CoverData.class);
            PhotoAttach photoAttach = (PhotoAttach) postEditorClipAttaches.get(0).getAttach();

            coverData.setCoverPhotoAttach(photoAttach);
            contentStr = JacksonUtils.jsonFromObject(coverData);
            TempSavedClip.setAttachSize(photoAttach.getSize());
        }
        TempSavedClip.setContents(contentStr);
    }

    /**
     * Clip의 html 컨텐츠를 PostEditorClipAttach 목록으로 변환 (실패하면 null)
     *
     * @param clipParam
     * @return
     */
    private List<PostEditorClipAttach> getClipAttachs(ClipParam clipParam) {
        // Any exception during conversion yields null, and parsePostContents then skips the clip.
        List<PostEditorClipAttach> postEditorClipAttaches;

        try {
            postEditorClipAttaches = ClipAttachManager.convertClipHtmlToContent(clipParam.getContent());
        } catch (Exception e) {
            return null;
        }

        return postEditorClipAttaches;
    }

    /**
     * ClipAttach내의 Attach에 대한 세부정보를 처리하고 ClipAttach객체를 반환
     *
     * @param clipNo
     * @param attachParams
     * @param imageDomain
     * @param clipParentDir
     * @param postEditorClipAttach
     * @return TempSavedClipAttach
     */
    private TempSavedClipAttach addAttachInfoAndProcessClipAttach(int clipNo, List<AttachParam> attachParams,
                                                                  String imageDomain, String clipParentDir,
                                                                  PostEditorClipAttach postEditorClipAttach) {
        // Text attaches need no server lookup and are returned unchanged.
        if (postEditorClipAttach.getAttach().getType().isText()) {
            return postEditorClipAttach.getClipAttach();
        }

        Attach attach = postEditorClipAttach.getAttach();

        // Types not listed here fall through and keep the JSON they got from conversion.
        if (attach instanceof PhotoAttach) {
            addPhotoAttachInfo(clipNo, attachParams, imageDomain, clipParentDir, postEditorClipAttach);
        } else if (attach instanceof StickerAttach) {
            addStickerAttachInfo(postEditorClipAttach);
        } else if (attach instanceof VideoAttach) {
            addVideoAttachInfo(clipNo, attachParams, postEditorClipAttach, clipParentDir);
        } else if (attach instanceof LocationAttach) {
            addLocationAttachInfo(postEditorClipAttach);
        } else if (attach instanceof OGTagAttach) {
            addOGTagAttachInfo(postEditorClipAttach);
        } else if (attach instanceof UndefinedAttach) {
            addUndefinedAttachInfo(attachParams, postEditorClipAttach);
        }

        return postEditorClipAttach.getClipAttach();
    }

    /**
     * Matches the server attachment by id; the size is copied only when the server gives one, and
     * the JSON is rewritten even when nothing matched.
     */
    private void addUndefinedAttachInfo(List<AttachParam> attachParams, PostEditorClipAttach postEditorClipAttach) {
        UndefinedAttach undefinedAttach = (UndefinedAttach) postEditorClipAttach.getAttach();

        AttachParam attachParam = findAttachParam(attachParams, undefinedAttach.getId());

        if (attachParam != null) {
            if (attachParam.getSize() != null) {
                undefinedAttach.setSize(attachParam.getSize());
            }
            undefinedAttach.setAttachParam(attachParam);
        }

        postEditorClipAttach.getClipAttach().setJson(undefinedAttach.toJson());
    }

    /**
     * Linear search returning the first attachment whose id matches, or null. StringUtils.equals
     * treats two nulls as equal, so a null id matches the first attachment that also has a null
     * id.
     */
    private AttachParam findAttachParam(List<AttachParam> attachParams, String id) {
        AttachParam returnAttachParam = null;
        for (AttachParam attachParam : attachParams) {
            if (StringUtils.equals(id, attachParam.getId())) {
                returnAttachParam = attachParam;
                break;
            }
        }
        return returnAttachParam;
    }

    /**
     * PhotoAttach 객체 처리 - 다운로드 및 썸네일 정보 설정 ( 백그라운드에서 치리 )
     *
     * @param clipNo
     * @param attachParams
     * @param imageDomain
     * @param clipParentDir
     * @param postEditorClipAttach
     */
    private void addPhotoAttachInfo(int clipNo, List<AttachParam> attachParams, String imageDomain, String
            clipParentDir, final PostEditorClipAttach postEditorClipAttach) {
        // Photos are matched to the server list by image id.
        PhotoAttach photoAttach = (PhotoAttach) postEditorClipAttach.getAttach();
        AttachParam attachParam = findAttachParam(attachParams, photoAttach.getImageId());

        //이미지가 삭제된 경우
        if (attachParam == null) {
            // With no server entry the image is treated as deleted: the clip attach becomes
            // UNDEFINED, keeping the image's id, alt text, tag and the image type name. No
            // download starts, so the counters are unchanged.
            UndefinedAttach undefinedAttach = new UndefinedAttach(photoAttach.getImageId(), photoAttach
                    .getDataAlt(),
                    photoAttach.getImageTag(), Attach.ATTACH_TYPE.IMAGE.getName());
            postEditorClipAttach.getClipAttach().setType(Attach.ATTACH_TYPE.UNDEFINED.getValue());
            postEditorClipAttach.getClipAttach().setJson(undefinedAttach.toJson());

            return;
        }

        //isPickImage의 값이 1인 첨부사진이 대표이미지
        if (attachParam.getIsPickImage() != null && attachParam.getIsPickImage() == 1) {
            attachRepresentation = new AttachRepresentation(clipNo, photoAttach);
        }

        // FilenameUtils.getExtension gives an empty string for a name without a dot, so the local
        // name would then end in a bare dot.
        String fileExtension = FilenameUtils.getExtension(attachParam.getName());
        // The local name is the current time in milliseconds, the download count and the server
        // file's extension. For example, "cat.png" becomes "<millis>_<n>.png". The URL uses the
        // server file name; the download and the local path use the local name.
        String fileName = String.valueOf(System.currentTimeMillis()) + "_" + attachTotalCount + "." + fileExtension;
        // The stored URL joins https, the image domain, the server path, a slash and the server
        // file name.
        String attachFileURL = "https://" + imageDomain + attachParam.getPath() + "/" + attachParam.getName();
        // Only the download uses the w400 type query; the URL saved on the photo has no query.
        String attachFileOrignURL = attachFileURL + "?type=w400";

        // Counted before the download starts, so afterParsePostInfo waits for it; the file name
        // above already used the value from before this increment.
        attachTotalCount++;
        getDownloadBO().downloadImage(activity, attachFileOrignURL, clipParentDir, fileName, new FileDownloadListener
                () {

            @Override
            public void onDownloadTaskComplete(FileDownloadResult fileDownloadResult) {

                // A success marks the attach downloaded and adds one; any failure marks the whole
                // load as failed.
                if (fileDownloadResult.getDownloadResult() == FileDownloadConstants.Result.SUCCESS) {
                    postEditorClipAttach.setDownload(true);
                    attachDownloadCount++;
                } else {
                    attachDownloadCount = Integer.MIN_VALUE;
                }
            }

            @Override
            public void progressUpdate(long byteRead, long contentLength) {
            }
        });
        // The attach counts as not downloaded until the callback reports success.
        postEditorClipAttach.setDownload(false);

        photoAttach.setUrl(attachFileURL);
        // The directory is created if needed and the photo's local path points at the downloaded
        // file name.
        DataManagerUtils.makeDriectorys(clipParentDir);
        photoAttach.setPath(clipParentDir + "/" + fileName);

        photoAttach.setSize(attachParam.getSize());

        photoAttach.setHeight(attachParam.getHeight());
        photoAttach.setWidth(attachParam.getWidth());
        photoAttach.setName(attachParam.getName());
        // Coordinates are copied only when the server options are photo options.
        if (attachParam.getPostOptions() instanceof PhotoAttachParamOptions) {
            photoAttach.setLongitude(((PhotoAttachParamOptions) attachParam.getPostOptions()).getLongitude());
            photoAttach.setLatitude(((PhotoAttachParamOptions) attachParam.getPostOptions()).getLatitude());
        }

        // JSON is written last, so it reflects every field set above.
        postEditorClipAttach.getClipAttach().setJson(photoAttach.toJson());

    }

    /**
     * Stickers need no server data and are serialized as they are.
     */
    private void addStickerAttachInfo(PostEditorClipAttach postEditorClipAttach) {
        StickerAttach stickerAttach = (StickerAttach) postEditorClipAttach.getAttach();
        String json = JacksonUtils.jsonFromObject(stickerAttach);
        postEditorClipAttach.getClipAttach().setJson(json);
    }

    /**
     * VideoAttach 객체 처리
     *
     * @param clipNo
     * @param attachParams
     * @param postEditorClipAttach
     * @param clipParentDir
     */
    private void addVideoAttachInfo(int clipNo, List<AttachParam> attachParams, final PostEditorClipAttach
            postEditorClipAttach,
                                    String clipParentDir) {
        VideoAttach videoAttach = (VideoAttach) postEditorClipAttach.getAttach();
        // Videos are matched by their post video id; with no match the method returns and the clip
        // attach keeps its converted JSON.
        AttachParam attachParam = findAttachParam(attachParams, videoAttach.getPostVideoId());

        if (attachParam == null) {
            return;
        }

        //isPickImage의 값이 1인 첨부동영상이 대표이미지
        if (attachParam.getIsPickImage() != null && attachParam.getIsPickImage() == 1) {
            attachRepresentation = new AttachRepresentation(clipNo, videoAttach);
        }

        //altImage가 있으면 썸네일 이미지로 다운로드
        if (StringUtils.isNotBlank(attachParam.getAltImage())) {
            // The thumbnail extension comes from the alt image's URI path, defaulting to jpg, and
            // the download follows the same counting pattern as photos.
            Uri image = Uri.parse(attachParam.getAltImage());
            String fileExt = DataManagerUtils.getFileExt(image.getPath(), "jpg");
            String fileName = System.currentTimeMillis() + "_" + attachTotalCount + "." + fileExt;
            attachTotalCount++;
            getDownloadBO().downloadImage(activity, attachParam.getAltImage(), clipParentDir, fileName, new
                    FileDownloadListener() {

                @Override
                public void onDownloadTaskComplete(FileDownloadResult fileDownloadResult) {

                    if (fileDownloadResult.getDownloadResult() == FileDownloadConstants.Result.SUCCESS) {
                        postEditorClipAttach.setDownload(true);
                        attachDownloadCount++;
                    } else {
                        attachDownloadCount = Integer.MIN_VALUE;
                    }
                }

                @Override
                public void progressUpdate(long byteRead, long contentLength) {
                }
            });
            videoAttach.setThumbnailPath(clipParentDir + "/" + fileName);
        }

        // The thumbnail URL is set even when the alt image is blank, but a thumbnail path exists
        // only when a download was started.
        videoAttach.setThumbnailUrl(attachParam.getAltImage());
        videoAttach.setSize(attachParam.getSize());
        videoAttach.setPostVideoId(attachParam.getId());
        videoAttach.setContentId(attachParam.getContentId());

        // A positive size means an uploaded video. Otherwise it becomes a VideoLinkAttach, which
        // requires the server options to be VideoAttachParamOptions; the attach, its clip type and
        // its JSON are all replaced.
        if (videoAttach.getSize() > 0) {
            postEditorClipAttach.getClipAttach().setJson(videoAttach.toJson());
        } else {  //동영상 사이즈가 0 이 아닌 경우 일반 동영상  아닌 경우 링크를 대표 동영상
            VideoLinkAttach videoLinkAttach = new VideoLinkAttach(videoAttach);
            VideoAttachParamOptions videoAttachParamOptions = (VideoAttachParamOptions) attachParam.getPostOptions();
            videoLinkAttach.setVender(videoAttachParamOptions.getVender());
            videoLinkAttach.setVideoSoruce(videoAttachParamOptions.getSource());
            videoLinkAttach.setVideoTemplateSoruce(videoAttachParamOptions.getVideoTemplateSource());
            postEditorClipAttach.setAttach(videoLinkAttach);
            postEditorClipAttach.getClipAttach().setType(videoLinkAttach.getType().getValue());
            postEditorClipAttach.getClipAttach().setJson(videoLinkAttach.toJson());
        }

    }

    /**
     * Locations need no server data and are serialized as they are.
     */
    private void addLocationAttachInfo(PostEditorClipAttach postEditorClipAttach) {
        LocationAttach locationAttach = (LocationAttach) postEditorClipAttach.getAttach();
        String json = JacksonUtils.jsonFromObject(locationAttach);
        postEditorClipAttach.getClipAttach().setJson(json);
    }

    /**
     * OG tag attaches are serialized as they are.
     */
    private void addOGTagAttachInfo(PostEditorClipAttach postEditorClipAttach) {
        OGTagAttach OGTagAttach = (OGTagAttach) postEditorClipAttach.getAttach();
        String json = JacksonUtils.jsonFromObject(OGTagAttach);
        postEditorClipAttach.getClipAttach().setJson(json);
    }

    /**
     * Without an activity there is nothing to show or close. The button closes the editor and
     * dismisses the dialog.
     */
    private void showLoadingFailDialog() {
        if (activity == null) {
            return;
        }

        activity.showAlertDialog(activity.getString(R.string.post_editor_loading_failed), false, new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
                dialog.dismiss();
            }
        });
    }

    /**
     * Polls the download counters. For example, with 3 downloads started and 2 finished it
     * reschedules itself in 1000 ms; once the third succeeds, 3 equals 3 and it goes on. Any
     * failure sets a negative count and shows the loading-failed dialog. With no downloads, 0
     * equals 0 and it goes on at once. It keeps rescheduling as long as the count is short.
     */
    private void afterParsePostInfo(final TempSavedTemplateType type) {

        if (attachDownloadCount < 0) {
            showLoadingFailDialog();
            return;
        }

        //다운로드가 다 끝나지 않은경우
        if (attachDownloadCount < attachTotalCount) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    afterParsePostInfo(type);
                }
            }, 1000);
            return;
        }

        // Tells local listeners that every file download has finished.
        LocalBroadcastor.newInstance(activity).put("com.nhn.android.post.write.local.broadcast.end.files.download", true)
                .send();

        // Simple templates stop after the broadcast, with no clip thumbnails.
        if (type.isSimple()) {
            return;
        }

        // Clips are read back from PostEditorManager under the same post number and handed to the
        // activity for thumbnails in a task posted to the handler's thread.
        final List clips = PostEditorManager.getInstance().retrievePostAllClip(-2L);
        handler.post(new Runnable() {
            @Override
            public void run() {
                activity.createClipThumbnail(clips);
            }
        });
    }

    /**
     * Called once after a successful server load, with the table-of-contents flag from the post
     * contents.
     */
    public interface PostEditorParsePostInfoListener {
        void afterParsePost(boolean hasTOCTag);
    }
}
