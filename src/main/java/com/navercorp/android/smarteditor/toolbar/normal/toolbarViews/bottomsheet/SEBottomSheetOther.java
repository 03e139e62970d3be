/*
 * Shows a bottom sheet whose only action is deleting the focused component through the shared
 * deleteBtnListener. It adds nothing when shown and ignores activity results.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.bottomsheet;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEEditorPresenter;

public class SEBottomSheetOther extends SEBottomSheet {

	private View mBtnDelete;

    public SEBottomSheetOther(SEEditorPresenter presenter, ViewGroup parent) {
        super(presenter, parent);
    }

    @Override
    protected void initView(Context context, ViewGroup attachView) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the inflater returns attachView, so the layout lookup runs on the
        // parent group.
        View layout = inflater.inflate(R.layout.se_layout_bottom_sheet_other, attachView, true);
        mBottomSheetLayout = layout.findViewById(R.id.bottom_sheet_other_layout);

        mBtnDelete = mBottomSheetLayout.findViewById(R.id.btn_delete);
        mBtnDelete.setOnClickListener(deleteBtnListener);
    }

    @Override
    public void showBottomSheet() {
        super.showBottomSheet();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

}
