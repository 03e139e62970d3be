/*
 * Shows and drives the option bar for a focused video card component. The three buttons share one
 * click listener that does one of three things: deletes the focused component, makes it the
 * representative image, or opens the Cineditor video editor on the video's local file. Each time
 * the bar is shown, showOptionbar reads the focused component again to set the button states. The
 * editor's output comes back through onActivityResult under request code 11005, and the video is
 * then replaced with the returned path. Every handler casts the focused component to SEVideo, so
 * it relies on the focused component being a video while this bar is in use.
 */
package com.navercorp.android.smarteditor.toolbar.card.toolbarViews.componentOptionbars;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEEditorPresenter;
import com.navercorp.android.smarteditor.componentCore.SERepresentableImage;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.component.SEVideo;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditorextends.gallerypicker.gallery.GalleryPickerActivity;
import com.navercorp.cineditor.Cineditor;
import com.navercorp.cineditor.picker.permission.SEToast;

import java.io.FileNotFoundException;

import kotlin.Unit;

public class SECardOptionbarVideo extends SECardOptionbar {
    private View mOptionbarLayout;
    private View btnDelete;
    private View btnMainImage;
    private View btnEditVideo;
    private View viewReddot;

    public SECardOptionbarVideo(SEEditorPresenter editorPresenter, ViewGroup parentContainer) {
        super(editorPresenter, parentContainer);
        // The button fields must already be assigned by initView at this point. The listener field
        // is set by its field initializer, which runs after super() returns and before this call,
        // so the listener is not null here.
        setOnClickListener();
    }

    @Override
    protected void initView(Context context, ViewGroup parentContainer) {
        View.inflate(context, R.layout.se_optionbar_video, parentContainer);
        mOptionbarLayout = parentContainer.findViewById(R.id.card_optionbar_video);

        btnMainImage = mOptionbarLayout.findViewById(R.id.btn_set_main_img);
        btnDelete = mOptionbarLayout.findViewById(R.id.btn_delete);
        btnEditVideo = mOptionbarLayout.findViewById(R.id.btn_edit_video);
    }

    private void setOnClickListener() {
        btnDelete.setOnClickListener(listener);
        btnMainImage.setOnClickListener(listener);
        btnEditVideo.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == btnDelete) {
                SEViewComponent sevc = editorPresenter.getFocusedComponent();
                removeMediaCardContainedComponent(sevc);
            } else if (v == btnMainImage) {
                // The selected state mirrors isRepresent(), which showOptionbar sets. A click on a
                // video that is already the representative image does nothing.
                if (!btnMainImage.isSelected()) {
                    doSetMainImage();
                }
            } else if (v == btnEditVideo) {
                SEVideo seVideo = (SEVideo) editorPresenter.getFocusedComponent();
                try {
                    // hasLocal() can throw FileNotFoundException. Both the no-local branch and the
                    // catch show the malformed-video toast and hide the edit button, so the user
                    // cannot retry from this bar.
                    if (seVideo.hasLocal()) {
                        String inputPath = ((SEVideo) editorPresenter.getFocusedComponent()).get_localPathField().fieldValue();
                        // Unsupported inputs stop here with a toast, before any intent is built.
                        if (!Cineditor.isSupportedVideo(inputPath)) {
                            SEToast.INSTANCE.show(mContext, R.string.videoeditor_error_can_not_start, Toast.LENGTH_SHORT);
                            return;
                        }

                        // Edited output goes to the public Movies directory, and transcoded files
                        // go to its "my" subfolder.
                        String basePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath();
                        // Limits passed to the editor: the gallery picker's duration cap, a 100 MB
                        // file size cap, and metadata disabled. build() gives the finished intent
                        // to the lambda, which sends the click stat and starts the editor. The
                        // lambda returns Unit.INSTANCE because it implements a Kotlin function
                        // type.
                        new Cineditor.IntentBuilder(mContext)
                                .setInputFilePath(inputPath)
                                .setOutputDirPath(basePath)
                                .setTranscodingOutputDirPath(basePath + "/my")
                                .setMaxDurationMs(GalleryPickerActivity.CINEDITOR_MAX_DURATION)
                                .setMaxFileMbyteSize(100)
                                .setEnableMetaData(false)
                                .build((intent) -> {
                                    SEConfigs.sendNclicks("3ce.edit");
                                    // request code 11005: video editor result, handled in onActivityResult
                                    ((Activity) mContext).startActivityForResult(intent, 11005);
                                    return Unit.INSTANCE;
                                });
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.gallerypicker_toast_malformed_video), Toast.LENGTH_SHORT).show();
                        btnEditVideo.setVisibility(View.GONE);
                    }
                } catch (FileNotFoundException e) {
                    Toast.makeText(mContext, mContext.getString(R.string.gallerypicker_toast_malformed_video), Toast.LENGTH_SHORT).show();
                    btnEditVideo.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * If updateRepresent throws CanNotBeException, the remaining steps are skipped. The button
     * then stays unselected and nothing is notified.
     */
    private void doSetMainImage() {
        try {
            ((SEVideo) editorPresenter.getFocusedComponent()).updateRepresent(true);
            btnMainImage.setSelected(true);
            editorPresenter.notifyComponentItemChanged(-1);
            editorPresenter.getView().setFocusOnComponent(-1);
        } catch (SERepresentableImage.CanNotBeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showOptionbar(SEToolbarMenuType optionType) {
        // Button states are recomputed on every show because the focused video may have changed
        // since the last show.
        btnMainImage.setSelected(((SEVideo) editorPresenter.getFocusedComponent()).isRepresent());
        mOptionbarLayout.setVisibility(View.VISIBLE);

        SEVideo seVideo = (SEVideo) editorPresenter.getFocusedComponent();
        try {
            // The edit button is shown only when the video has a local file. If hasLocal throws,
            // the visibility set on an earlier show is left unchanged.
            if (seVideo.hasLocal()) {
                btnEditVideo.setVisibility(View.VISIBLE);
            } else {
                btnEditVideo.setVisibility(View.GONE);
            }
        } catch (FileNotFoundException e) {
            // do nothing
        }
    }

    @Override
    public void hideOptionbar() {
        mOptionbarLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean isVisible() {
        return mOptionbarLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are acted on only when they are RESULT_OK with code 11005, carry a non-empty
        // path, and the focused component is an SEVideo. The video is replaced, marked modified,
        // and the list is notified, in that order.
        if(resultCode == Activity.RESULT_OK) {
            if (requestCode == 11005) {
                String videoPath = data.getStringExtra("gp_extra_video_path");
                SEViewComponent focusedComponent = editorPresenter.getFocusedComponent();
                if (!TextUtils.isEmpty(videoPath) && focusedComponent != null) {
                    if (focusedComponent instanceof SEVideo) {
                        SEVideo video = (SEVideo) focusedComponent;
                        SEVideo.replaceVideoWithLocalVideoPath(mContext, video, videoPath);
                        video.onComponentIsModified();
                        editorPresenter.notifyComponentItemChanged(-1);
                    }
                }
            }
        }
    }
}
