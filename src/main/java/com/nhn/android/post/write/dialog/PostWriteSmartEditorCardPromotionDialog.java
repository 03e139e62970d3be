/*
 * Promotion dialog for the card-style smart editor. initView wires the close, "more" and write
 * buttons and saves the current time as the open date in general preferences.
 * PostSelectWriteModeDialog.isShowedToday reads that date so it does not show the promotion again
 * the same day. Each button logs a click event: "more" opens a phase-specific page in SubActivity,
 * write runs the optional start listener and then opens the card editor, and close just dismisses.
 */
package com.nhn.android.post.write.dialog;

import android.view.View;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.dialog.TransparentDialogFragment;
import com.nhn.android.post.comm.preference.PreferenceManager;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.scheme.vo.PostEditorWriteData;
import com.nhn.android.post.smarteditor.SmartEditorActivity;
import com.nhn.android.post.sub.SubActivity;
import com.nhn.android.post.sub.SubType;
import com.nhn.android.post.tools.ConfigProperties;

import java.util.Calendar;

public class PostWriteSmartEditorCardPromotionDialog extends TransparentDialogFragment implements View.OnClickListener {

    private PostEditorWriteData postEditorWriteData;
    private View.OnClickListener onClickStartEditorListener;
    /**
     * Kept so that startEditor can pass the write button as the View argument of the start
     * listener.
     */
    private View writeSmartEditor;

    @Override
    public void initView() {
        // The assignment inside the argument list stores the write button while registering it.
        setViewsOnClickListeners(findViewById(R.id.btn_post_editor_close), findViewById(R.id.tv_more_layout), writeSmartEditor = findViewById(R.id.tv_write_smarteditor));
        PreferenceManager.getInstance().getGeneralPreference().setPostEditorCardLayoutOpenDate(Calendar.getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more_layout:
                NClicksHelper.requestNClicks(NClicksData.PRM_3CW_EVENT);
                showMoreUrl();
                break;
            case R.id.tv_write_smarteditor:
                NClicksHelper.requestNClicks(NClicksData.PRM_3CW_WRITE);
                startEditor();
                break;
            case R.id.btn_post_editor_close:
                NClicksHelper.requestNClicks(NClicksData.PRM_3CW_CLOSE);
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Checks the dev, QA and stage phases in that order and falls back to the production page when
     * none matches.
     */
    private void showMoreUrl() {
        String promotionUrl;
        if (ConfigProperties.isDevPhase()) {
            promotionUrl = "https://dev.post.example/promotion/se3card.nhn";
        } else if (ConfigProperties.isQAPhase()) {
            promotionUrl = "https://qa.post.example/promotion/se3card.nhn";
        } else if (ConfigProperties.isStagePhase()) {
            promotionUrl = "https://stage.post.example/promotion/se3card.nhn";
        } else {
            promotionUrl = "https://post.example/promotion/se3card.nhn";
        }
        SubActivity.open(getActivity(), SubType.NORMAL, promotionUrl);
    }

    /**
     * Runs the listener before opening the editor, so the caller can dismiss itself first. The
     * host activity is cast to BaseActivity for the launch.
     */
    private void startEditor() {
        if (onClickStartEditorListener != null)
            onClickStartEditorListener.onClick(writeSmartEditor);

        SmartEditorActivity.openCard((BaseActivity) getActivity(), postEditorWriteData);
        dismiss();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_write_smarteditor;
    }

    public void setOnClickStartEditorListener(View.OnClickListener onClickStartEditorListener) {
        this.onClickStartEditorListener = onClickStartEditorListener;
    }

    public void setPostEditorWriteData(PostEditorWriteData postEditorWriteData) {
        this.postEditorWriteData = postEditorWriteData;
    }
}
