/*
 * An ImageView that shows a collage layout preview. Once it has a grid XML resource, it waits for
 * the next pre-draw pass, then builds a CollageGridViewInfo bound to itself and deserializes the
 * grid XML into a GRootView. setGridXMLResource records the id and registers a one-shot pre-draw
 * listener that parses and then removes itself, replacing any listener still pending. onDestory,
 * also run from finalize, detaches that listener, disposes the grid children, drops the grid state
 * and the image, and empties the parent layout.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.navercorp.android.smarteditorextends.gallerypicker.R;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.CollageGridViewInfo;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.canvas.CNDrawable;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.view.GridChildView;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.CollageGridDeserializer;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.xmlbean.GRootView;

import java.util.ArrayList;

public class CollageItemView extends ImageView {
	private View mCurrentView;
	private CollageGridViewInfo<CNDrawable> mGridViewInfo;
	private ArrayList<GridChildView<CNDrawable>> mRootView;
	private GRootView mGRootViewData = null;
	private ViewTreeObserver.OnPreDrawListener onPreDrawListener;
	/**
	 * -1 until setGridXMLResource is called; getGridXMLResource returns it unchanged.
	 */
	private int mResourceId = -1;
	
	public CollageItemView(Context context) {
		super(context);
	}
	public CollageItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Builds fresh grid info on every call, so earlier parsed data is replaced rather than merged;
	 * the XML is read through the resources of the context that CollageGridViewInfo reports.
	 */
	public void setGridXMLParseInfo(int gridXmlResource) {
		mGridViewInfo = new CollageGridViewInfo<CNDrawable>();
		mGridViewInfo.setGridView(this);
		mGridViewInfo.setDrawable(new CNDrawable(null));
		mGRootViewData = (GRootView) CollageGridDeserializer.deserialize(mGridViewInfo.getContext().getResources(), gridXmlResource);
    }
	
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
	}
	
	public void selectedBoarderSet() {
	}
	
	public void setGridXMLResource(final int gridXmlResource) {
		mResourceId = gridXmlResource;
		setSizeSetting(gridXmlResource);
	}
	
	private void setSizeSetting(final int gridXmlResource) {
		// Removes a listener left by an earlier call that has not fired yet, so switching
		// resources quickly parses only the latest one.
		if (this.mCurrentView != null && onPreDrawListener != null) {
			this.mCurrentView.getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
		}
		// A plain View's findViewById matches only the view itself, so this view must carry the id
		// menu_item_combine_image for the listener to be registered.
		this.mCurrentView = this.findViewById(R.id.menu_item_combine_image);
		this.mCurrentView.getViewTreeObserver().addOnPreDrawListener(onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				int height = 0;
					if (mCurrentView != null) {
						height = mCurrentView.getMeasuredHeight();
					}
					
					// Parsing is deferred to the pre-draw pass, when the view is attached and
					// measured, rather than done at the moment the resource is set.
					setGridXMLParseInfo(gridXmlResource);
				selectedBoarderSet();
				
				if(mCurrentView != null) {
					// One-shot: removing itself keeps later frames from parsing the XML again.
					mCurrentView.getViewTreeObserver().removeOnPreDrawListener(this);
				}
				// Returning false cancels the current draw pass; the next frame draws with the
				// parsed data in place.
				return false;
			}
		});
	}
	
	@Override
	protected void finalize() throws Throwable {
		// Each step in onDestory checks for or tolerates already-cleared fields, so running it
		// again at collection time after an explicit call is harmless.
		onDestory();
		super.finalize();
	}
	
	public void setPreviewImageResource(int previewImageResource) {
		setImageResource(previewImageResource);
	}
	
	public void onDestory() {
		if(mCurrentView != null) {
			if(onPreDrawListener != null) {
				mCurrentView.getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
			}
		}
		mCurrentView = null;
		
		// Each grid child gets dispose() before the list is cleared and dropped.
		if (mRootView != null) {
			for (GridChildView<CNDrawable> gridChild : mRootView) {
				gridChild.dispose();
			}
			mRootView.clear();
			mRootView = null;
		}
		
		if(mGridViewInfo != null) {
			mGridViewInfo.setGridView(null);
			mGridViewInfo.setDrawable(null);
		}
		mGridViewInfo = null;
		mGRootViewData = null;
		setImageDrawable(null);
		
		// This removes every child of the parent, siblings included, not just this view.
		if(getParent() != null && getParent() instanceof ViewGroup) {
			((ViewGroup)getParent()).removeAllViews();
		}
	}
	
	public int getGridXMLResource() {
		return mResourceId;
	}
}
