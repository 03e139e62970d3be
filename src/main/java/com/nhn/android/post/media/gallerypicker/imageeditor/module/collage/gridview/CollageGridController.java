/*
 * Builds and drives a collage grid. setGridXMLResource parses a layout resource with
 * CollageGridDeserializer, disposes any previous child tree, and has the subclass's
 * CollageViewBuilder turn the parsed GRootView into a GridChildView tree held in mRootView.
 * Touches go to that root, and dispose tears it down. mGridViewInfo supplies the Context for
 * parsing, so it must be set before a resource is loaded.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview;

import android.view.MotionEvent;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.view.CollageViewBuilder;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.view.GridChildView;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.xml.CollageGridDeserializer;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.xml.xmlbean.GRootView;

public abstract class CollageGridController<T extends CollageGridView> implements GridChildView.OnClickListener {
	protected T mGridView = null;
	protected CollageGridViewInfo mGridViewInfo = null;
	protected GridChildView mRootView;
	protected GRootView mGRootViewData = null;

	public void setGridXMLResource(int structure) {
		mGRootViewData = (GRootView) CollageGridDeserializer.deserialize(mGridViewInfo.getContext().getResources(), structure);
		// A null parse result returns before clearing, so the previously built tree stays in
		// place.
		if(mGRootViewData == null) return;
		clearChildViews();
		mRootView = getViewBuilder().buildViews(mGRootViewData, mGridViewInfo);
	}

	/**
	 * View Builder를 반환한다.
     */
	protected abstract CollageViewBuilder getViewBuilder();

	/**
	 * GridElement간의 swap 등 터치 이벤트 처리 결과를 처리 한다.
	 * @param motionEvent
	 * @return true : 터치 이벤트 처리 완료, false : 터치 이벤트 처리 실패(ex, swap 불능 등...)
     */
	public boolean touchEvent(MotionEvent motionEvent) {
		// With no tree built yet, the touch counts as handled; false comes back only when a root
		// exists and rejects the event.
		if(mRootView == null || mRootView.touch(motionEvent))
			return true;
		return false;
	}

	private void clearChildViews() {
		if(mRootView == null) return;
		mRootView.dispose();
		// Nulling the root makes a second clear or dispose do nothing.
		mRootView = null;
		return;
	}

	public void dispose() {
		clearChildViews();
	}

	public GridChildView getChildView() {
		return mRootView;
	}


	public abstract void setGridView(T gridView);
}
