/*
 * An ImageView that remembers a grid layout resource id and, at its first pre-draw, builds a
 * CollageGridViewInfo bound to itself with a CNDrawable created from null. setGridXMLResource
 * stores the id and registers that one-shot pre-draw listener. onDestory, also run from finalize,
 * removes the listener, drops the grid info and image, and empties the parent view.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.nhn.android.post.R;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.CollageGridViewInfo;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics.canvas.CNDrawable;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.view.GridChildView;

import java.util.ArrayList;

public class CollageItemView extends ImageView {

	/**
	 * Stays -1 until setGridXMLResource is called; getGridXMLResource returns it as is.
	 */
	private int mResourceId = -1;
	private CollageGridViewInfo<CNDrawable> mGridViewInfo;
	private ArrayList<GridChildView<CNDrawable>> mRootView;
	private View mCurrentView;
	private ViewTreeObserver.OnPreDrawListener onPreDrawListener;

	public CollageItemView(Context context) {
		super(context);
	}

	public CollageItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGridXMLParseInfo(int resourceId) {
		mGridViewInfo = new CollageGridViewInfo<CNDrawable>();
		mGridViewInfo.setGridView(this);
		mGridViewInfo.setDrawable(new CNDrawable(null));
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
	}

	public void selectedBoarderSet() {

	}

	public void setGridXMLResource(int resourceId) {
		mResourceId = resourceId;
		setSizeSetting(resourceId);
	}

	private void setSizeSetting(final int resourceId) {
		// On a plain view findViewById only matches the view itself, so mCurrentView is this view
		// when its id is menu_item_combine_image.
		mCurrentView = CollageItemView.this.findViewById(R.id.menu_item_combine_image);
		onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				if (mCurrentView != null) {
					int imageHeight = mCurrentView.getMeasuredHeight();
				}
				setGridXMLParseInfo(resourceId);
				selectedBoarderSet();
				if (mCurrentView != null) {
					// Removed after the first call so the grid info is built once; returning false
					// skips that drawing pass.
					mCurrentView.getViewTreeObserver().removeOnPreDrawListener(this);
				}
				return false;
			}
		};
		mCurrentView.getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
	}

	@Override
	protected void finalize() throws Throwable {
		onDestory();
		super.finalize();
	}

	public void setPreviewImageResource(int resid) {
		setImageResource(resid);
	}

	public void onDestory() {

		if (mCurrentView != null && onPreDrawListener != null) {
			mCurrentView.getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
		}
		mCurrentView = null;
		if (mGridViewInfo != null) {
			mGridViewInfo.setGridView(null);
			mGridViewInfo.setDrawable(null);
		}
		mGridViewInfo = null;
		setImageDrawable(null);

		// Removes every child of the parent, not only this view.
		if (getParent() != null && (getParent() instanceof ViewGroup)) {
			((ViewGroup) getParent()).removeAllViews();
		}
	}

	public int getGridXMLResource() {
		return mResourceId;
	}
}
