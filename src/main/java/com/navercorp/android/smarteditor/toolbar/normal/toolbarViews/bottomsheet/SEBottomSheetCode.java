/*
 * Bottom sheet for a focused code component, with a delete button and three style buttons. A style
 * click maps the button to a layout name and applies it to the SECode component. It then recolors
 * that component's edit text directly when the view can be found, and refreshes which button is
 * selected. Showing the sheet also matches the selection to the focused component's current
 * layout.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.bottomsheet;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEEditorActivity;
import com.navercorp.android.smarteditor.SEEditorPresenter;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.component.SECode;
import com.navercorp.android.smarteditor.customview.SEEditText;

import org.json.JSONException;

public class SEBottomSheetCode extends SEBottomSheet implements View.OnClickListener{

    private View mBtnDelete;
    private View mBtnStyle1, mBtnStyle2, mBtnStyle3;

    /**
     * Indexes 0, 1 and 2 match mBtnStyle1, mBtnStyle2 and mBtnStyle3 in onClick.
     */
    private String[] mCodeStyles = {"default", "code_stripe", "code_black"};

    public SEBottomSheetCode(SEEditorPresenter editorPresenter, ViewGroup componentParentLayout) {
        super(editorPresenter, componentParentLayout);
    }

    @Override
    protected void initView(Context context, ViewGroup componentParentLayout) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mBottomSheetLayout = inflater.inflate(R.layout.se_layout_bottom_sheet_code, componentParentLayout, true).findViewById(R.id.code_menu_layout);

        mBtnDelete = mBottomSheetLayout.findViewById(R.id.btn_delete);
        mBtnDelete.setOnClickListener(deleteBtnListener);

        mBtnStyle1 = mBottomSheetLayout.findViewById(R.id.btn_style1);
        mBtnStyle2 = mBottomSheetLayout.findViewById(R.id.btn_style2);
        mBtnStyle3 = mBottomSheetLayout.findViewById(R.id.btn_style3);

        mBtnStyle1.setOnClickListener(this);
        mBtnStyle2.setOnClickListener(this);
        mBtnStyle3.setOnClickListener(this);

    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent intent) {
        //nothing;
    }

    private void setCodeStyle(SECode codeComponent, String layout){
        // The context comes from the parent layout and must be an SEEditorActivity for this cast
        // to succeed; the edit text is looked up by the focused component's position.
        SEEditorActivity activity = (SEEditorActivity) context;
        SEEditText textView = activity.getSEEditTextOnComponent(getFocusedPosition());

        try {
            // A JSONException here is only printed, and the recoloring below still runs against
            // whatever layout the component then holds.
            codeComponent.invalidateLayout(layout);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(textView != null){
            // Stripe support is cleared first so that only the code_stripe branch turns it on; a
            // layout matching none of the three names keeps the current colors.
            textView.setIsSupportStripe(false);

            if("default".equals(codeComponent.layout)) {
                textView.setBackgroundColor(this.context.getResources().getColor(R.color.se_code_default_bg));
                textView.setTextColor(this.context.getResources().getColor(R.color.se_code_default_text));

            }else if("code_stripe".equals(codeComponent.layout)){
                textView.setBackgroundColor(this.context.getResources().getColor(R.color.se_code_stripe_bg_1));
                textView.setTextColor(this.context.getResources().getColor(R.color.se_code_stripe_text));
                textView.setIsSupportStripe(true);

            }else if("code_black".equals(codeComponent.layout)){
                textView.setBackgroundColor(this.context.getResources().getColor(R.color.se_code_black_bg));
                textView.setTextColor(this.context.getResources().getColor(R.color.se_code_black_text));
            }

            textView.invalidate();
        } else {
            // When no edit text is found, the presenter is notified with -1 instead of a view
            // being recolored.
            editorPresenter.notifyComponentItemChanged(-1);
        }
    }

    @Override
    public void showBottomSheet() {
        super.showBottomSheet();
        setStyleButtonSelection();
    }

    @Override
    public void onClick(View v) {
        // Any view other than mBtnStyle2 or mBtnStyle3 falls back to index 0, so mBtnStyle1 gives
        // "default" and mBtnStyle3 gives "code_black".
        int index = 0;
        if(v == mBtnStyle2) index = 1;
        if(v == mBtnStyle3) index = 2;
        // The focused component must be an SECode for this cast.
        setCodeStyle((SECode)editorPresenter.getFocusedComponent(), mCodeStyles[index]);
        setStyleButtonSelection();
    }

    private void setStyleButtonSelection(){
        mBtnStyle1.setSelected(false);
        mBtnStyle2.setSelected(false);
        mBtnStyle3.setSelected(false);

        // Requires a focused component; any layout other than default or code_stripe selects the
        // third button.
        SEViewComponent component = (SEViewComponent)editorPresenter.getFocusedComponent();
        if(component.layout.equals("default")) {
            mBtnStyle1.setSelected(true);
            // An nclicks event is sent on every call, so showing the sheet also reports the
            // current style.
            SEConfigs.sendNclicks("3co.type1");
        }
        else if(component.layout.equals("code_stripe")) {
            mBtnStyle2.setSelected(true);
            SEConfigs.sendNclicks("3co.type2");
        }
        else {
            mBtnStyle3.setSelected(true);
            SEConfigs.sendNclicks("3co.type3");
        }
    }
}
