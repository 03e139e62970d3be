/*
 * Wraps a GL10 handle so that shapes drawn through the CollageDrawable interface can issue GL
 * calls; draw methods read mDrawable directly.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.gl;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.CollageDrawable;

import javax.microedition.khronos.opengles.GL10;

public class GLDrawable implements CollageDrawable {

	public final GL10 mDrawable;   
	
	public GLDrawable(GL10 gl){
		mDrawable = gl;
	}
}
