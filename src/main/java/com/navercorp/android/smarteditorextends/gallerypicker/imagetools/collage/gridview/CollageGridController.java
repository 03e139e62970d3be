package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview;

import android.view.MotionEvent;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.view.CollageViewBuilder;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.view.GridChildView;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.CollageGridDeserializer;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.xmlbean.GRootView;

/**
 * Owns the root child view built from a grid XML resource and hands touch events to it. Subclasses
 * supply the grid view and the view builder.
 */
public abstract class CollageGridController<T extends CollageGridView> implements GridChildView.OnClickListener {
	
	// a instance of grid view
	protected T mGridView = null;
	
	// a instance of grid root view data
	protected GRootView mGRootViewData = null;
	
	// a instance of grid view info object
	protected CollageGridViewInfo mGridViewInfo = null;
	
	// a instance of a parent of grid views
	protected GridChildView mRootView;
	
	/**
	 * Initialize a grid view by setting xml resource
	 * @param resId		xml resource id
	 */
	public void setGridXMLResource(int resId) {
		mGRootViewData = (GRootView)  CollageGridDeserializer.deserialize(mGridViewInfo.getContext().getResources(), resId);
		// If deserializing returns null, the current root view is kept and nothing is rebuilt.
		if(mGRootViewData == null) {
			return;
		}
		
		// The old tree is disposed before the new one is built, so only one root view is held at a
		// time.
		clearChildViews();
		mRootView = getViewBuilder().buildViews(mGRootViewData, mGridViewInfo);
	}
	
	public boolean touchEvent(MotionEvent ev ) {
		//this is first parcel for receiving touch event
		//call children's touch function and return result
		if(mRootView != null) {
			return mRootView.touch(ev);
		} else {
			// With no root view built yet, the event is still reported as consumed.
			return true;
		}
	}

	private void clearChildViews() {
		if(mRootView == null) {
			return;
		}
		mRootView.dispose();
		mRootView = null;
	}
	
	/**
	 * release all instances in grid view. and clear strong reference objects except when use instances
	 */
	public void dispose() {
		clearChildViews();
	}
	
	/**
	 * Set grid view
	 * @param gridView	gridview
	 */
	public abstract void setGridView(T gridView);
	
	/**
	 * view builder associated with controller
	 */
	protected abstract CollageViewBuilder getViewBuilder();
	
	/**
	 * Return the root child view
	 * @return	root child view
	 */
	public GridChildView getChildView() {
		return mRootView;
	}
}
