package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics;

/**
 * Canvas or GL Instance abstract interface
 */

public interface CollageDrawable {
	
}
