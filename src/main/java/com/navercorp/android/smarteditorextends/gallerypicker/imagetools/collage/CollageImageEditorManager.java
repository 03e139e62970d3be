/*
 * Declares an image editor contract covering a working bitmap and file name, change and save
 * state, the device display, and closing the editor view.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage;

import android.graphics.Bitmap;
import android.view.Display;

public interface CollageImageEditorManager {

    /**
     * The default size of 480x640 is a 3:4 width-to-height ratio.
     */
    public static final int DEFAULT_IMAGE_WIDTH = 480;
    public static final int DEFAULT_IMAGE_HEIGHT = 640;
    public static final int SCREEN_LENGTH = 640;
    
    public int getMaximunImgWidthSize();
		
	public void setImgBitmap(Bitmap imgBitmap);
	
	public Bitmap getImgBitmap();

	public boolean isNeededToConfirm();

	public void setChanged();

	public boolean isSavable();
	
	public void setImageFilename(String filename);
	
	public String getImageFilename();
	
	public Display getDeviceDisplay();

	public boolean isImageSizeChanged();

	public void closeEditorView();
}
