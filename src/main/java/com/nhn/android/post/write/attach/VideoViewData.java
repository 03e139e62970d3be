/*
 * Ties a VideoAttach to a PostEditorVideoLayout in the post editor. The layout shows the video's
 * thumbnail and additional info and toggles the representative marker. Only the constructor taking
 * ClipEditorViewData and VideoAttach builds the layout, filling in a missing file size from disk
 * first. The other constructors leave videoLayout null. Of the methods that use the layout, only
 * setRepresentationView checks for that.
 */
package com.nhn.android.post.write.attach;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.post.write.ClipEditorViewData;
import com.nhn.android.post.write.video.PostEditorVideoLayout;
import com.nhn.android.posteditor.PostEditorLayout;
import com.nhn.android.posteditor.PostEditorViewData;
import com.nhn.android.posteditor.childview.PostEditorChildClickListener;
import com.nhn.android.posteditor.childview.PostEditorSimpleImageLayoutListener;
import com.nhn.android.posteditor.dragdrop.PostEditorDragModeListener;

import java.io.File;

public class VideoViewData extends PostViewData implements PostEditorDragModeListener, AttachRepresentationData {

    /**
     * Created only in initView.
     */
    PostEditorVideoLayout videoLayout;

    public VideoViewData() {
        super();
    }

    public VideoViewData(View view) {
        super(view);
    }

    /**
     * attach must be set before initView, because initView reads it through getAttach.
     */
    public VideoViewData(ClipEditorViewData viewData, VideoAttach attach) {
        this.attach = attach;
        initView(viewData.getActivity());
    }

    @Override
    public long getSize() {
        return attach.getSize();
    }

    /**
     * The layout listener is set before the thumbnail and info are shown. setView receives the
     * layout only after it is fully set up.
     */
    private void initView(Context context) {
        videoLayout = new PostEditorVideoLayout(context);
        videoLayout.setLayoutListener(createSimpleImageLayoutListener());
        showThumbnailImageView(getAttach().getThumbnailPath(), getAttach().getPath());
        initAdditionalInfo((VideoAttach)attach);

        // Full width, with height following the content.
        PostEditorLayout.LayoutParams layoutParams = new PostEditorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setAllowGroup(false);
        videoLayout.setLayoutParams(layoutParams);

        setView(videoLayout);
    }

    /**
     * If the attach reports size 0 and has a local path, the file's length is stored instead. A
     * missing file yields a length of 0, so the size stays 0. For VideoLinkAttach, getSize keeps
     * returning 0 even after setSize.
     */
    private void initAdditionalInfo(VideoAttach attach) {
        long size = getAttach().getSize();
        if (size == 0 && attach != null && attach.getPath() != null) {
            File file = new File(attach.getPath());
            size = file.length();
            getAttach().setSize(size);
        }

        videoLayout.initAdditionalInfo(getAttach());
    }

    @Override
    public VideoAttach getAttach() {
        return (VideoAttach)super.getAttach();
    }

    @Override
    public void onStartDragMode() {
    }

    @Override
    public void onEndDragMode() {
    }

    private PostEditorSimpleImageLayoutListener createSimpleImageLayoutListener() {
        return new PostEditorSimpleImageLayoutListener() {

            // The video view supplies no resized rectangle and returns null.
            @Override
            public float[] onChangeSizeRectF(RectF sizeRect, RectF offsetRect) {
                return null;
            }

            @Override
            public PostEditorViewData getViewData() {
                return VideoViewData.this;
            }

        };
    }

    public void setChildClickListener(PostEditorChildClickListener listener) {
        videoLayout.setChildClickListener(listener);
    }

    public void showThumbnailImageView(String thumbnailPath, String videoPath) {
        videoLayout.showThumbnailImageView(thumbnailPath, videoPath);
    }

    /**
     * Redraws the thumbnail from the attach's paths once the file download completes. It does
     * nothing if no attach is set.
     */
    @Override
    public void onCompleteDownloadFile() {
        if (getAttach() == null) {
            return;
        }

        showThumbnailImageView(getAttach().getThumbnailPath(), getAttach().getPath());
    }

    /**
     * The attach itself serves as the representative info.
     */
    @Override
    public RepsentativeInfo getResRepsentativeInfo() {
        return getAttach();
    }

    @Override
    public void setRepresentationView(boolean isShow) {
        // Guards instances built without an attachment, whose layout was never created.
        if (this.videoLayout != null) {
            this.videoLayout.showRepresentation(isShow);
        }
    }
}
