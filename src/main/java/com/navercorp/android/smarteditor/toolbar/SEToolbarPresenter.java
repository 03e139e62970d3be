/*
 * Contract for a toolbar presenter that is linked to the main editor presenter and to a view of
 * type T.
 */
package com.navercorp.android.smarteditor.toolbar;

import com.navercorp.android.smarteditor.SEEditorPresenter;

public interface SEToolbarPresenter<T> {

	void setMainPresenter(SEEditorPresenter editorPresenter);

	/**
	 * ToolbarView
	 */
	void setView(T documentToolbarView);
}
