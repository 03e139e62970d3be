/*
 * Shows the menu for a focused image strip, which offers only fit and extend alignment plus
 * delete. Opening the sheet marks the button for the strip's stored alignment. A click writes the
 * new alignment into the strip's style, updates the buttons and asks the presenter to redraw the
 * row. No activity results are handled.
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
import com.navercorp.android.smarteditor.componentCore.SEViewComponent.Alignment;
import com.navercorp.android.smarteditor.componentModels.component.SEImageStrip;

public class SEBottomSheetImageStrip extends SEBottomSheet implements View.OnClickListener {

	private View mBtnAlignJustify;
	private View mBtnAlignExtend;
	private View mBtnDelete;   //이미지 삭제 버튼

	public SEBottomSheetImageStrip(SEEditorPresenter presenter, ViewGroup parent) {
		super(presenter, parent);
	}

	@Override
	protected void initView(Context context, ViewGroup attachView) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true the inflater returns attachView itself, so the lookup for the
		// menu layout searches the whole parent.
		View layout = inflater.inflate(R.layout.se_layout_bottom_sheet_img_strip, attachView, true);
		mBottomSheetLayout = layout.findViewById(R.id.img_strip_menu_layout);
		mBtnAlignJustify = mBottomSheetLayout.findViewById(R.id.btn_align_justify);
		mBtnAlignExtend = mBottomSheetLayout.findViewById(R.id.btn_align_extend);
		mBtnDelete = mBottomSheetLayout.findViewById(R.id.btn_delete);

		mBtnAlignJustify.setOnClickListener(this);
		mBtnAlignExtend.setOnClickListener(this);
		mBtnDelete.setOnClickListener(deleteBtnListener);
	}

	@Override
	public void showBottomSheet() {
		super.showBottomSheet();
		SEImageStrip ic = (SEImageStrip) editorPresenter.getFocusedComponent();
		setAlignButtonSelection(ic.getStyle().getAlign());
	}

	/**
	 * Both buttons are cleared first, so any alignment other than justify or extend, such as left,
	 * leaves neither button selected.
	 */
	private void setAlignButtonSelection(String align) {
		mBtnAlignJustify.setSelected(false);
		mBtnAlignExtend.setSelected(false);
		if (Alignment.justify.value.equals(align)) {
			mBtnAlignJustify.setSelected(true);
		} else if (Alignment.extend.value.equals(align)) {
			mBtnAlignExtend.setSelected(true);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onClick(View view) {
		// Casts without a check, so the sheet must only be open while an image strip is focused.
		SEImageStrip ic = (SEImageStrip) editorPresenter.getFocusedComponent();
		int position = getFocusedPosition();

		if (view == mBtnAlignJustify) {
			SEConfigs.sendNclicks("3sb.fit");
			changeImageAlign(ic, position, Alignment.justify.value);
		} else if (view == mBtnAlignExtend) {
			SEConfigs.sendNclicks("3sb.over");
			changeImageAlign(ic, position, Alignment.extend.value);
		}
	}

	private void changeImageAlign(SEImageStrip ic, int position, String align) {
		ic.getStyle().setAlign(align);
		setAlignButtonSelection(align);
		editorPresenter.notifyComponentItemChanged(position);
	}
}
