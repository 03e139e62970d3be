package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview;

import android.net.Uri;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.CollageDrawable;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.CollageTextureRegion;

/**
 * Contract for a collage grid surface. The activity drives pause/resume and start/stop, and T is
 * the drawable type carried by its view info.
 */
public interface CollageGridView<T extends CollageDrawable> {

	/**
	 * All graphic objects should release while run activity's onPause method. This method performed by activity
	 */
	public void pause();

	/**
	 * All graphic objects that can be released, should be loading by this method
	 */
	public void resume();

    /**
     * All graphic objects that can be loaded, should be loaded by this method
     */
    public void start();

    /**
     * All graphic objects that released, should be releasing by this method
     */
    public void stop();

	/**
	 * Set Grid view controller
	 * @param controller	grid controller
	 */
	public void setGridController(CollageGridController controller);

	/**
	 * Return grid controller
	 * @return
	 */
	public CollageGridController getGridController();
	/**
	 * Set callback handler
	 * @param callback
	 */
	public void setCallback(LifeCycleCallback callback);
	
	/**
	 * Set grid view layout by xml resource
	 * @param resId	xml resource
	 */
	public void setGridXMLResource(int resId);
	
	/**
	 * Set grid texture at pointed index object 
	 * @param index	a grid view index
	 * @param texture	texture
	 */
	public void setTextureAtChild(int index, Uri texture);

	/**
	 * Set texture to all grid objects
	 * @param textureRegion
	 */
	public void setTextureAtChilds(CollageTextureRegion textureRegion);
	
	/**
	 * Set background texture
	 * @param texture	texture
	 */
	public void setBackgroundTexture(CollageTextureRegion texture);
	
	/**
	 * Return grid view info model
	 * @return	view info 
	 */
	public CollageGridViewInfo<T> getGridViewInfo();

	
	/**
	 * Notifications from the grid view to its owner: when an XML layout has been loaded, and when
	 * the grid is activated or deactivated.
	 */
	public interface LifeCycleCallback {
		
		public void onCompletedToLodeXMLResource();
		
		public void onActivited();
		
		public void onDeactivated();
	}
}
