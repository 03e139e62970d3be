/*
 * Lets the user replace the account shown by the focused talk component through a selection
 * dialog. initView wires the edit button to onClick and the delete button to the inherited
 * deleteBtnListener. onClick opens the dialog with the component's current account id. When a
 * result arrives, its account id and profile name are copied into that same component and the
 * sheet is hidden.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.bottomsheet;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEEditorPresenter;
import com.navercorp.android.smarteditor.componentModels.component.SETalkTalk;
import com.navercorp.android.smarteditor.talktalk.TalkTalkSelectDialogFragment;
import com.navercorp.android.smarteditor.utils.SEUtils;

public class SEBottomSheetTalkTalk extends SEBottomSheet implements View.OnClickListener {

    public SEBottomSheetTalkTalk(final SEEditorPresenter editorPresenter, ViewGroup parent) {
        super(editorPresenter, parent);
    }

    @Override
    protected void initView(Context context, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.se_layout_bottom_sheet_talktalk, parent, true);
        // The view is inflated with attachToRoot true, so v is parent, and the sheet layout is
        // looked up beneath it.
        mBottomSheetLayout = ((ViewGroup) v).findViewById(R.id.bottom_sheet_layout);
        mBottomSheetLayout.findViewById(R.id.btn_edit).setOnClickListener(this);
        mBottomSheetLayout.findViewById(R.id.btn_delete).setOnClickListener(deleteBtnListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onClick(View v) {
        FragmentActivity context = (FragmentActivity) v.getContext();
        SETalkTalk component = (SETalkTalk) editorPresenter.getFocusedComponent();
        // The callback captures the component that had focus at click time, so the result is
        // written to it even if focus moves while the dialog is open.
        final SETalkTalk focusedTalkTalk = component;
        String accountId =  component.getAccountId().fieldValue();

        try {
            TalkTalkSelectDialogFragment.show(context, accountId, new TalkTalkSelectDialogFragment.TalkTalkResultListener() {
                @Override
                public void onResult(SETalkTalk talktalk) {
                    focusedTalkTalk.getAccountId().setFieldValue(talktalk.getAccountId().fieldValue());
                    focusedTalkTalk.getProfileName().setFieldValue(talktalk.getProfileName().fieldValue());
                    // Only the account id and profile name are copied from the result. The sheet
                    // is then hidden, and no presenter notification is sent here.
                    hideBottomSheet();
                }
            });
        } catch (SEConfigNotDefinedException e) {
            e.printStackTrace();
            SEUtils.showUnknownErrorToast(context, e);
        }
    }
}
