/*
 * Presents a chooser between editor modes and launches the chosen editor with the shared write
 * data. initView wires the five buttons to onClick and hides the SE2 row for members limited to
 * SE3. It also opens a promotion dialog on top when isPromotionTime is true and isShowedToday is
 * false. onClick logs a click event, then opens either PostEditorActivity (through startEditor) or
 * SmartEditorActivity and dismisses this dialog. setPostEditorWriteData must be called before the
 * views are built, because initView already passes the data to the promotion dialog.
 */
package com.nhn.android.post.write.dialog;

import android.view.View;
import android.widget.ImageView;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.dialog.TransparentDialogFragment;
import com.nhn.android.post.comm.format.DateUtil;
import com.nhn.android.post.comm.preference.PreferenceManager;
import com.nhn.android.post.login.PostMemberManager;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.scheme.vo.PostEditorWriteData;
import com.nhn.android.post.smarteditor.SmartEditorActivity;
import com.nhn.android.post.write.PostEditorActivity;
import com.nhn.android.post.write.PostEditorStartType;

import java.util.Calendar;

public class PostSelectWriteModeDialog extends TransparentDialogFragment implements View.OnClickListener {

    /**
     * Write context passed unchanged to whichever editor or promotion dialog is opened; it stays
     * null unless the setter was called.
     */
    private PostEditorWriteData postEditorWriteData;

    @Override
    public void initView() {
        View mBtnEditorClose = findViewById(R.id.btn_post_editor_close);
        View mBtnWrite = findViewById(R.id.btn_post_editor_basics);
        View mBtnWriteCard = findViewById(R.id.btn_post_editor_card);
        View mBtnWriteSmarteditor = findViewById(R.id.btn_post_editor_smarteditor);
        View mBtnWriteCardSmarteditor = findViewById(R.id.btn_post_editor_smarteditor_card);
        View layoutWriteModeSE2 = findViewById(R.id.layout_write_mode_se2);

        ImageView ivWriteModeNew = (ImageView) findViewById(R.id.iv_write_mode_new);
        ImageView ivWriteModeSE3 = (ImageView) findViewById(R.id.iv_write_mode_se3);

        // Members flagged SE3-only see neither the SE2 layout nor the "new" badge, and the SE3
        // image is replaced by a new-user logo.
        if (PostMemberManager.getInstance().getPostMember().isSe3UseOnly()) {
            layoutWriteModeSE2.setVisibility(View.GONE);
            ivWriteModeNew.setVisibility(View.GONE);
            ivWriteModeSE3.setImageResource(R.drawable.se_img_logo_newuser);
        }

        setViewsOnClickListeners(mBtnEditorClose, mBtnWrite, mBtnWriteCard, mBtnWriteSmarteditor, mBtnWriteCardSmarteditor);


        // The promotion dialog is stacked over this one. Its start listener dismisses this
        // chooser, so both close when the user goes to the editor from the promotion.
        if (showPromotionDialog()) {
            PostWriteSmartEditorCardPromotionDialog promotionDialog = new PostWriteSmartEditorCardPromotionDialog();
            promotionDialog.setPostEditorWriteData(postEditorWriteData);
            promotionDialog.setOnClickStartEditorListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            promotionDialog.show(getActivity().getSupportFragmentManager(), "PostWriteSmartEditorCardDialog");
        }

    }

    private boolean showPromotionDialog() {
        return isPromotionTime() && !isShowedToday();
    }

    /**
     * Dismisses first, logs the click only when nclicksData is non-null, then opens
     * PostEditorActivity with the given start type. dismissAllowingStateLoss lets the dismiss go
     * through even after the activity has saved its state.
     */
    public void startEditor(PostEditorStartType type, NClicksData nclicksData) {
        dismissAllowingStateLoss();

        if (nclicksData != null) {
            NClicksHelper.requestNClicks(nclicksData);
        }

        PostEditorActivity.open(getActivity(), type, postEditorWriteData);
    }

    @Override
    public void onClick(View v) {
        // The two basic-editor buttons go through startEditor. The two smart-editor buttons log,
        // open SmartEditorActivity (card or normal) and dismiss. Close only logs and dismisses.
        switch (v.getId()) {
            case R.id.btn_post_editor_basics:
                startEditor(PostEditorStartType.TEXT, NClicksData.PWM_1PAGE);
                break;
            case R.id.btn_post_editor_card:
                startEditor(PostEditorStartType.PAGE, NClicksData.PWM_CARD);
                break;
            case R.id.btn_post_editor_close:
                NClicksHelper.requestNClicks(NClicksData.PWM_CLO);
                dismiss();
                break;

            case R.id.btn_post_editor_smarteditor_card:
                NClicksHelper.requestNClicks(NClicksData.PWM_SE3CARD);
                SmartEditorActivity.openCard((BaseActivity) getActivity(), postEditorWriteData);
                dismissAllowingStateLoss();
                break;

            case R.id.btn_post_editor_smarteditor:
                NClicksHelper.requestNClicks(NClicksData.PWM_SE3);
                SmartEditorActivity.open((BaseActivity) getActivity(), postEditorWriteData);
                dismissAllowingStateLoss();
            default:
                break;
        }
    }

    private BaseActivity getBaseActivity() {
        if (getActivity() instanceof BaseActivity) {
            return (BaseActivity) getActivity();
        }

        return null;
    }

    /**
     * True only while the current time is before a fixed expiry. Calendar.set changes only the
     * year, month and day of the new instance, so the expiry keeps the current time of day.
     */
    public boolean isPromotionTime() {
        Calendar today = Calendar.getInstance();

        Calendar expires = Calendar.getInstance();
        expires.set(2016, 2, 16);// month is zero-based: March 16, 2016
        if (today.before(expires))
            return true;
        else
            return false;
    }

    /**
     * Reads the date the promotion dialog last opened, which that dialog's initView writes, and
     * compares the formatted day strings of that date and now. A null stored date means it was
     * never opened, giving false. A stored date and a current date on the same day give equal
     * strings and true.
     */
    public boolean isShowedToday() {
        Calendar openDate = PreferenceManager.getInstance().getGeneralPreference().getPostEditorCardLayoutOpenDate();
        if (null == openDate) {
            return false;
        }

        return DateUtil.getDateMonthYearString(openDate).equals(DateUtil.getDateMonthYearString(Calendar.getInstance()));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_select_write_mode;
    }

    public void setPostEditorWriteData(PostEditorWriteData postEditorWriteData) {
        this.postEditorWriteData = postEditorWriteData;
    }

}
