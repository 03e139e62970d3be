/*
 * Contract for the view that hosts a collage grid: it loads a grid layout, assigns images to
 * cells, reports lifecycle changes through LifeCycleCallback, and exposes its CollageGridViewInfo.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview;

import android.net.Uri;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics.CollageDrawable;

public interface CollageGridView<T extends CollageDrawable> {
	public interface LifeCycleCallback {
		public void onActivited();
		public void onDeactivated();
		public void onCompletedToLodeXMLResource();
	}

	void setGridXMLResource(int gridXMLResource);
	/**
	 * The index picks a child cell of the loaded grid, and the image is given by URI.
	 */
	void setTextureAtChild(int index, Uri imageUri);
	void setCallback(LifeCycleCallback callback);
	void pause();
	void resume();
	void start();
	void stop();
	void setGridController(CollageGridController gridController);
	CollageGridViewInfo<T> getGridViewInfo();
}
