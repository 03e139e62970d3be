/*
 * Holds one process-wide, static cache of the collage button textures, keyed by string id. load
 * builds both textures and their regions only once, getTexture looks a region up, and dispose
 * frees the textures and drops the map so that a later load builds them again. Before load runs,
 * or after dispose, getTexture returns null.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage;

import com.nhn.android.post.R;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.CollageGridViewInfo;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics.CollageTextureRegion;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics.canvas.CNDrawable;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics.canvas.CNTexture;

import java.util.HashMap;

public class CollageAssetsForEdit {

	public static final String ID_TEXTURE_BTN_ADD_NORMAL = "R.raw.camera_grid.btn_add";
	public static final String ID_TEXTURE_BTN_CHANGE_NORMAL = "R.raw.camera_grid.btn_chage";
			
	private static HashMap<String, CollageTextureRegion> mTextureMap;
	private static CNTexture mBtnChangeTexture;
	private static CNTexture mBtnAddTexture;
	

	public synchronized static void load(CollageGridViewInfo<CNDrawable> drawableInfo) {

		// The map also serves as the loaded flag, so repeated load calls keep the first textures
		// and ignore the new drawableInfo.
		if (mTextureMap != null) {
			return;
		}
		// Both textures come from the same drawable resource but are separate objects, and dispose
		// frees each one on its own.
		mBtnChangeTexture = new CNTexture(drawableInfo, R.drawable.gallery_btn);
		mBtnAddTexture = new CNTexture(drawableInfo, R.drawable.gallery_btn);
		
		
		mTextureMap = new HashMap<String, CollageTextureRegion>();
		mTextureMap.put(ID_TEXTURE_BTN_ADD_NORMAL, new CollageTextureRegion(mBtnAddTexture, mBtnAddTexture.getTextureSize()));
		mTextureMap.put(ID_TEXTURE_BTN_CHANGE_NORMAL, new CollageTextureRegion(mBtnChangeTexture, mBtnChangeTexture.getTextureSize()));
	}

	public synchronized static void dispose() {

		if (mTextureMap != null) {
			mTextureMap.clear();
			mTextureMap = null;
		}
		if (mBtnChangeTexture != null) {
			mBtnChangeTexture.dispose();
			mBtnChangeTexture = null;
		}

		if (mBtnAddTexture != null) {
			mBtnAddTexture.dispose();
			mBtnAddTexture = null;
		}

	}

	/**
	 * Returns null both for an unknown id and when nothing is loaded.
	 */
	public static CollageTextureRegion getTexture(String textureId) {
		if (mTextureMap == null) {
			return null;
		}
		return mTextureMap.get(textureId);
	}
}
