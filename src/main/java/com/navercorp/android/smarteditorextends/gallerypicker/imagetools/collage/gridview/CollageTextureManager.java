/*
 * Declares the contract for a store of texture regions: each is created from a polygon and an
 * image Uri, looked up by an int key, or deleted singly, and dispose releases the store.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview;

import android.net.Uri;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.CollageTextureRegion;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.view.CollagePolygon;

public interface CollageTextureManager {

	public void dispose();

	public CollageTextureRegion addTextureInfo(CollagePolygon polygon, Uri uri);

	public void deleteTextureInfo(CollageTextureRegion textureRegion);

	public CollageTextureRegion getTexture(int key);
}
