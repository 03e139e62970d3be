package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.CollageDrawable;

/**
 * Holds the Android view, the drawable and a render listener for one grid. The size getters
 * tolerate a missing view, but the other view accessors do not.
 */
public class CollageGridViewInfo<T extends CollageDrawable> {
	
	/**
	 * interface of grid view info 
	 */
	public interface GridViewInfoListener {
		/**
		 * When occurred grid view changed event, it will call this function. 
		 */
		public void onRequestRender();
	}
	/******************************************************
	 * object attribute
	 ******************************************************/
	
	// android view class 
	private View mGridView = null;
	
	// instance of T<CollageDrawable>
	private T 			 	mDrawable = null;
	
	// a instance of GridViewInfoListener
	private GridViewInfoListener mListener = null;
	
	/******************************************************
	 * public method
	 ******************************************************/
	
	public int getWidth() {
		// Returns 0 while no view is set or after onDestory, instead of failing.
		return (mGridView == null) ? 0 : mGridView.getWidth();
	}

	public int getHeight() {
		return (mGridView == null) ? 0 : mGridView.getHeight();
	}
	
	public Context getContext() {
		// Unlike getWidth, this needs a view to be set. After onDestory it throws
		// NullPointerException, and getPadding does too.
		return mGridView.getContext();
	}
	
	public Rect getPadding() {
		// A new Rect is built on each call, so callers may change it freely.
		Rect padding = new Rect();
		padding.left = mGridView.getPaddingLeft();
		padding.right = mGridView.getPaddingRight();
		padding.top = mGridView.getPaddingTop();
		padding.bottom = mGridView.getPaddingBottom();
		return padding;
	}
	
	/**
	 * request render to grid view 
	 */
	public void requestRender() {
		// is listener is not null, perform listener's do function.
		if (mListener!=null)
			mListener.onRequestRender();
	}
	
	public void onDestory() {
		// Dropping the listener makes requestRender a no-op after destroy.
		setListener(null);
		mGridView = null;
		mDrawable = null;
	}
	
	/******************************************************
	 * object public getter / setter
	 ******************************************************/
	
	public T getDrawable() {
		return mDrawable;
	}
	
	public void setDrawable(T drawable) {
		mDrawable = drawable;
	}
	
	public void setGridView(View view) {
		mGridView = view;
	}
	
	public View getGridView() {
		return mGridView;
	}
	
	public void setListener(GridViewInfoListener listener) {
		mListener = listener;
	}
}
