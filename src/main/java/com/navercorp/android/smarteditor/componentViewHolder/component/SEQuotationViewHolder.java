/*
 * A thin holder for a quotation item. It hands layout, styling, the focus area, the editable texts
 * and the toolbar type to an SEQuotationViewPresenter built from the cell view. Text watchers
 * attach to the presenter's value view, so only changes in that view reach observers. The focus
 * callbacks do nothing here.
 */
package com.navercorp.android.smarteditor.componentViewHolder.component;

import android.graphics.Rect;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.componentViewHolderCore.SEFocusableViewHolder;
import com.navercorp.android.smarteditor.componentViewLayout.normal.SETextComponentObserver;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.document.SEComponentStyle;
import com.navercorp.android.smarteditor.document.SEComponentThemeStyle;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;

public class SEQuotationViewHolder extends RecyclerView.ViewHolder
		implements SEFocusableViewHolder, SETextComponentObserver {

	/**
	 * Created once per holder and kept for its lifetime, so every delegated call works on the same
	 * presenter and its views.
	 */
	public final SEQuotationViewPresenter presenter;

	public SEQuotationViewHolder(View cellView) {
		super(cellView);
		this.presenter = new SEQuotationViewPresenter(cellView);
	}

	public void setQuoteLayout(String defaultStyle) {
		// Passes the default style name through. The presenter chooses the layout from it.
		presenter.setQuoteLayout(defaultStyle);
	}

	public void setStyle(SEComponentStyle style, SEComponentThemeStyle themeStyle, String defaultStyle) {
		this.presenter.setStyle(style, themeStyle, defaultStyle);
	}

	@Override
	public Rect determineFocusedBorderArea(boolean showsAllArea) {
		// showsAllArea is forwarded unchanged, so the presenter alone decides how it affects the
		// area.
		return this.presenter.determineFocusedBorderArea(showsAllArea);
	}

	@Override
	public SEEditText[] getEditTexts() {
		return this.presenter.getEditTexts();
	}

	@Override
	public SEToolbarMenuType getToolbarMenuType() {
		return this.presenter.getToolbarMenuType();
	}

	/* SETextComponentObserver 구현 */

	@Override
	public void addTextWatcher(final TextWatcher textWatcher) {
		presenter.getValueView().addTextChangedListener(textWatcher);
	}

	@Override
	public void removeTextWatcher(final TextWatcher textWatcher) {
		presenter.getValueView().removeTextChangedListener(textWatcher);
	}

	@Override
	public void onBindFocusedState() {

	}

	@Override
	public void onBindUnFocusedState(boolean removed) {

	}

}
