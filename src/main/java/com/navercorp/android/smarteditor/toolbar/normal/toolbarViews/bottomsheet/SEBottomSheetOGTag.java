/*
 * Shows the menu for a focused link-preview component with two layout style buttons and delete.
 * Opening the sheet makes the style row visible again and marks the current style. The row is
 * hidden when a non-default link has no thumbnail. A click on the style not yet in use toggles the
 * component's layout, redraws the row and reads the selection back from the model.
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
import com.navercorp.android.smarteditor.componentModels.component.SEOGLink;

public class SEBottomSheetOGTag extends SEBottomSheet implements View.OnClickListener {

	private ViewGroup mllLayoutStyle;  // 스타일 설정버튼이 모여있는 레이아웃
	private View mBtnStyle1;
	private View mBtnStyle2;
	private View mBtnDelete;           // 삭제 버튼

	public SEBottomSheetOGTag(SEEditorPresenter presenter, ViewGroup parent) {
		super(presenter, parent);
	}

	@Override
	protected void initView(Context context, ViewGroup attachView) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.se_layout_bottom_sheet_ogtag, attachView, true);
		mBottomSheetLayout = layout.findViewById(R.id.ogtag_menu_layout);

		mllLayoutStyle = mBottomSheetLayout.findViewById(R.id.ll_layout_style);
		mBtnStyle1 = mBottomSheetLayout.findViewById(R.id.btn_style1);
		mBtnStyle2 = mBottomSheetLayout.findViewById(R.id.btn_style2);
		mBtnDelete = mBottomSheetLayout.findViewById(R.id.btn_delete);

		mBtnStyle1.setOnClickListener(this);
		mBtnStyle2.setOnClickListener(this);
		mBtnDelete.setOnClickListener(deleteBtnListener);
	}

	@Override
	public void showBottomSheet() {
		super.showBottomSheet();
		SEOGLink custom = (SEOGLink) editorPresenter.getFocusedComponent();

		// Visibility and clickability are reset every time, because setLayoutStyleButtonSelection
		// may have hidden the row for an earlier link.
		mllLayoutStyle.setVisibility(View.VISIBLE);
		mBtnStyle1.setClickable(true);
		mBtnStyle2.setClickable(true);
		setLayoutStyleButtonSelection(custom);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onClick(View view) {
		// Each button acts only when the style differs from its own target, "default" for style 1
		// and "text" for style 2. toggleLayoutStyle takes no target, so this check keeps a
		// repeated click from switching back.
		if (view == mBtnStyle1) {
			if (!((SEOGLink) editorPresenter.getFocusedComponent()).getLayoutStyle().equals("default")) {
				SEConfigs.sendNclicks("3og.image");
				((SEOGLink) editorPresenter.getFocusedComponent()).toggleLayoutStyle();
				editorPresenter.notifyComponentItemChanged(getFocusedPosition());
				setLayoutStyleButtonSelection((SEOGLink) editorPresenter.getFocusedComponent());
			}
		} else if (view == mBtnStyle2) {
			if (!((SEOGLink) editorPresenter.getFocusedComponent()).getLayoutStyle().equals("text")) {
				SEConfigs.sendNclicks("3og.text");
				((SEOGLink) editorPresenter.getFocusedComponent()).toggleLayoutStyle();
				editorPresenter.notifyComponentItemChanged(getFocusedPosition());
				setLayoutStyleButtonSelection((SEOGLink) editorPresenter.getFocusedComponent());
			}
		}
	}

	private void setLayoutStyleButtonSelection(SEOGLink custom) {
		mBtnStyle1.setSelected(false);
		mBtnStyle2.setSelected(false);

		if (custom.getLayoutStyle().equals("default")) {
			mBtnStyle1.setSelected(true);
		} else if (custom.getThumbnailField().isNull()) {    // 썸네일이 불러오기 실패한 경우 - 스타일 변경 불가능
			mllLayoutStyle.setVisibility(View.GONE);
		} else {
			mBtnStyle2.setSelected(true);
		}
	}
}
