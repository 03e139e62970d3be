/*
 * Shows the menu for a focused map component with two layout style buttons and delete. Style 1
 * stands for the "default" layout and style 2 for "map_text". Opening the sheet selects the button
 * that matches the map's current layout, and a click switches the layout, updates the buttons and
 * redraws the row.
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
import com.navercorp.android.smarteditor.componentModels.component.SEMap;

import org.json.JSONException;

public class SEBottomSheetMap extends SEBottomSheet implements View.OnClickListener {

	protected View mBtnStyle1;     // 스타일1
	protected View mBtnStyle2;     // 스타일2
	protected View mBtnDelete;     // 삭제

	public SEBottomSheetMap(SEEditorPresenter presenter, ViewGroup parent) {
		super(presenter, parent);
	}

	@Override
	protected void initView(Context context, ViewGroup attachView) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.se_layout_bottom_sheet_map, attachView, false);
		attachView.addView(layout);
		mBottomSheetLayout = layout.findViewById(R.id.map_menu_layout);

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
		setLayoutStyleButtonSelection(getMapComponent().layout);
	}

	/**
	 * Any value other than "default" selects style 2, so exactly one button ends up selected; the
	 * value must not be null.
	 */
	private void setLayoutStyleButtonSelection(String layoutStyle) {
		mBtnStyle1.setSelected(false);
		mBtnStyle2.setSelected(false);

		String defaultLayout = "default";

		if (layoutStyle.equals(defaultLayout))
			mBtnStyle1.setSelected(true);
		else
			mBtnStyle2.setSelected(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	protected SEMap getMapComponent() {
		return (SEMap) editorPresenter.getFocusedComponent();
	}

	@Override
	public void onClick(View view) {
		try {
			// Clicking the style that is already selected does nothing, so the layout is not
			// rebuilt for an unchanged choice.
			if (view.isSelected()) {
				return;
			}

			if (view == mBtnStyle1) {
				SEConfigs.sendNclicks("3pl.image");
				getMapComponent().invalidateLayout("default");
				setLayoutStyleButtonSelection("default");
				editorPresenter.notifyComponentItemChanged(getFocusedPosition());
			} else if (view == mBtnStyle2) {
				SEConfigs.sendNclicks("3pl.text");
				getMapComponent().invalidateLayout("map_text");
				setLayoutStyleButtonSelection("map_text");
				editorPresenter.notifyComponentItemChanged(getFocusedPosition());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
