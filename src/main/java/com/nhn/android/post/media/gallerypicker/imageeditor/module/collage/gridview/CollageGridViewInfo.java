/*
 * Holds what grid components share about the host: the attached View for size, padding and
 * Context, the current drawable, and a listener that requestRender forwards to. Width and height
 * read 0 until a view is attached, while getContext and getPadding read the view directly and need
 * setGridView first.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics.CollageDrawable;

public class CollageGridViewInfo<T extends CollageDrawable>{
	public interface GridViewInfoListener {
		public void onRequestRender();
	};

	private View mGridView = null;
	private T mDrawable = null;
	private GridViewInfoListener mListener = null;

	public CollageGridViewInfo() {
	}

	public int getWidth() {
		if(mGridView == null) return 0;
		return mGridView.getWidth();
	}

	public int getHeight() {
		if(mGridView == null) return 0;
		return mGridView.getHeight();
	}

	public Context getContext() {
		return mGridView.getContext();
	}

	public Rect getPadding() {
		// Returns a new Rect on each call, holding the four padding amounts rather than a
		// position.
		Rect paddings = new Rect();
		paddings.left = mGridView.getPaddingLeft();
		paddings.right = mGridView.getPaddingRight();
		paddings.top = mGridView.getPaddingTop();
		paddings.bottom = mGridView.getPaddingBottom();
		return paddings;
	}

	public void requestRender() {
		if(mListener != null)
			mListener.onRequestRender();
	}

	/**
	 * After this, requestRender does nothing and width and height read 0 again.
	 */
	public void onDestory() {
		setListener(null);
		mGridView = null;
		mDrawable = null;
	}

	public T getDrawable() {
		return mDrawable;
	}

	public void setDrawable(T drawable) {
		this.mDrawable = drawable;
	}

	public void setListener(GridViewInfoListener listener) {
		this.mListener = listener;
	}

	public void setGridView(View gridView) {
		this.mGridView = gridView;
	}
}
