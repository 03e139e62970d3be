/*
 * Bottom sheet for a focused divider component, with eight style buttons and a delete button. A
 * style click logs an nclicks event, sets the divider's layout name, highlights the matching
 * button and asks the presenter to redraw the component at the focused position. Showing the sheet
 * highlights the button for the divider's current layout. setStyleButtonSelection is the single
 * place that maps layout names back to buttons, and both paths use it.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.bottomsheet;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEEditorPresenter;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;

import org.json.JSONException;

public class SEBottomSheetDivider extends SEBottomSheet implements View.OnClickListener {

    private View mBtnDelete;
    /**
     * mBtnStyle0 maps to the default layout, and mBtnStyle1 to mBtnStyle7 map to line1 to line7.
     */
    private View mBtnStyle0, mBtnStyle1, mBtnStyle2, mBtnStyle3, mBtnStyle4, mBtnStyle5, mBtnStyle6, mBtnStyle7;
    private ViewGroup mStyleGroup;

    public SEBottomSheetDivider(SEEditorPresenter editorPresenter, ViewGroup componentParentLayout) {
        super(editorPresenter, componentParentLayout);
    }

    @Override
    protected void initView(Context context, ViewGroup componentParentLayout) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mBottomSheetLayout = inflater.inflate(R.layout.se_layout_bottom_sheet_divider, componentParentLayout, true)
                .findViewById(R.id.divider_menu_layout);

        // Container whose requestChildFocus is called whenever a button is highlighted.
        mStyleGroup = (ViewGroup) mBottomSheetLayout.findViewById(R.id.style_container);

        mBtnStyle0 = mBottomSheetLayout.findViewById(R.id.btn_style0);
        mBtnStyle1 = mBottomSheetLayout.findViewById(R.id.btn_style1);
        mBtnStyle2 = mBottomSheetLayout.findViewById(R.id.btn_style2);
        mBtnStyle3 = mBottomSheetLayout.findViewById(R.id.btn_style3);
        mBtnStyle4 = mBottomSheetLayout.findViewById(R.id.btn_style4);
        mBtnStyle5 = mBottomSheetLayout.findViewById(R.id.btn_style5);
        mBtnStyle6 = mBottomSheetLayout.findViewById(R.id.btn_style6);
        mBtnStyle7 = mBottomSheetLayout.findViewById(R.id.btn_style7);

        mBtnDelete = mBottomSheetLayout.findViewById(R.id.btn_delete);

        mBtnStyle0.setOnClickListener(this);
        mBtnStyle1.setOnClickListener(this);
        mBtnStyle2.setOnClickListener(this);
        mBtnStyle3.setOnClickListener(this);
        mBtnStyle4.setOnClickListener(this);
        mBtnStyle5.setOnClickListener(this);
        mBtnStyle6.setOnClickListener(this);
        mBtnStyle7.setOnClickListener(this);

        mBtnDelete.setOnClickListener(deleteBtnListener);
    }

    @Override
    public void showBottomSheet() {
        super.showBottomSheet();

        // Assumes a focused component exists; its layout field decides which button is
        // highlighted.
        SEViewComponent divider = (SEViewComponent) editorPresenter.getFocusedComponent();
        setStyleButtonSelection(divider.layout);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent intent) {
        //nothing
    }

    @Override
    public void onClick(View v) {

        // Each button N from 1 to 7 sets layout lineN and sends event type N+1; for mBtnStyle4
        // that is line4 and 3dv.type5.
        try {

            if (v == mBtnStyle1) {
                SEConfigs.sendNclicks("3dv.type2");
                editorPresenter.getFocusedComponent().invalidateLayout("line1");
                setStyleButtonSelection("line1");

            } else if (v == mBtnStyle2) {
                SEConfigs.sendNclicks("3dv.type3");
                editorPresenter.getFocusedComponent().invalidateLayout("line2");
                setStyleButtonSelection("line2");

            } else if (v == mBtnStyle3) {
                SEConfigs.sendNclicks("3dv.type4");
                editorPresenter.getFocusedComponent().invalidateLayout("line3");
                setStyleButtonSelection("line3");

            } else if (v == mBtnStyle4) {
                SEConfigs.sendNclicks("3dv.type5");
                editorPresenter.getFocusedComponent().invalidateLayout("line4");
                setStyleButtonSelection("line4");

            } else if (v == mBtnStyle5) {
                SEConfigs.sendNclicks("3dv.type6");
                editorPresenter.getFocusedComponent().invalidateLayout("line5");
                setStyleButtonSelection("line5");

            } else if (v == mBtnStyle6) {
                SEConfigs.sendNclicks("3dv.type7");
                editorPresenter.getFocusedComponent().invalidateLayout("line6");
                setStyleButtonSelection("line6");

            } else if (v == mBtnStyle7) {
                SEConfigs.sendNclicks("3dv.type8");
                editorPresenter.getFocusedComponent().invalidateLayout("line7");
                setStyleButtonSelection("line7");

            } else {
                SEConfigs.sendNclicks("3dv.type1");
                editorPresenter.getFocusedComponent().invalidateLayout("default");
                setStyleButtonSelection("default");
            }

            // Runs only when invalidateLayout did not throw, so the component at the focused
            // position is refreshed after its layout changes.
            editorPresenter.notifyComponentItemChanged(getFocusedPosition());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setStyleButtonSelection(String layout) {
        // All buttons are cleared first so that exactly one ends up selected.
        mBtnStyle0.setSelected(false);
        mBtnStyle1.setSelected(false);
        mBtnStyle2.setSelected(false);
        mBtnStyle3.setSelected(false);
        mBtnStyle4.setSelected(false);
        mBtnStyle5.setSelected(false);
        mBtnStyle6.setSelected(false);
        mBtnStyle7.setSelected(false);

        // Calling equals on the literal lets a null layout fall through to the default button,
        // just as any unknown name does.
        if ("line1".equals(layout)) {
            setFocusAndSelect(mBtnStyle1);

        } else if ("line2".equals(layout)) {
            setFocusAndSelect(mBtnStyle2);

        } else if ("line3".equals(layout)) {
            setFocusAndSelect(mBtnStyle3);

        } else if ("line4".equals(layout)) {
            setFocusAndSelect(mBtnStyle4);

        } else if ("line5".equals(layout)) {
            setFocusAndSelect(mBtnStyle5);

        } else if ("line6".equals(layout)) {
            setFocusAndSelect(mBtnStyle6);

        } else if ("line7".equals(layout)) {
            setFocusAndSelect(mBtnStyle7);

        } else {
            setFocusAndSelect(mBtnStyle0);
        }
    }

    private void setFocusAndSelect(View view){
        // The container is told that this button is its focused child before the button is marked
        // selected.
        mStyleGroup.requestChildFocus(view, view);
        view.setSelected(true);
    }
}
