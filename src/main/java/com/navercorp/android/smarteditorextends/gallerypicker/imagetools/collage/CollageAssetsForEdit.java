/*
 * Holds process-wide button textures in a static map keyed by string id. load builds them from a
 * grid info once, getTexture looks them up, and dispose releases them so a later load rebuilds.
 * CNGridView's render thread calls load when it starts and dispose when it is destroyed.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage;

import com.navercorp.android.smarteditorextends.gallerypicker.R;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.CollageGridViewInfo;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.CollageTextureRegion;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.canvas.CNDrawable;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.canvas.CNTexture;

import java.util.HashMap;

public class CollageAssetsForEdit {

    public static final String ID_TEXTURE_BTN_ADD_NORMAL = "R.raw.camera_grid.btn_add";
    public static final String ID_TEXTURE_BTN_CHANGE_NORMAL = "R.raw.camera_grid.btn_chage";

    /**
     * Null means not loaded; it also serves as the guard in load.
     */
    private static HashMap<String,CollageTextureRegion> mTextureMap;
    private static CNTexture mBtnChangeTexture;
    private static CNTexture mBtnAddTexture;

    /**
     * Synchronized and idempotent: only the first gridInfo after a dispose is used.
     */
    public static synchronized void load(CollageGridViewInfo<CNDrawable> gridInfo) {
        if(mTextureMap != null) return;

        mBtnChangeTexture = new CNTexture(gridInfo, R.drawable.gp_btn_photo_merge_change);
        mBtnAddTexture = new CNTexture(gridInfo, R.drawable.gp_btn_photo_merge_change);

        mTextureMap = new HashMap<String, CollageTextureRegion>();
        mTextureMap.put(ID_TEXTURE_BTN_ADD_NORMAL, new CollageTextureRegion(mBtnAddTexture, mBtnAddTexture.getTextureSize()));
        mTextureMap.put(ID_TEXTURE_BTN_CHANGE_NORMAL, new CollageTextureRegion(mBtnChangeTexture, mBtnChangeTexture.getTextureSize()));
    }

    /**
     * Resets every static field to null, so the next load starts over.
     */
    public static synchronized void dispose() {
        if(mTextureMap != null) {
            mTextureMap.clear();
            mTextureMap = null;
        }

        if(mBtnChangeTexture != null) {
            mBtnChangeTexture.dispose();
            mBtnChangeTexture = null;
        }

        if(mBtnAddTexture != null) {
            mBtnAddTexture.dispose();
            mBtnAddTexture = null;
        }
    }

    /**
     * Not synchronized; returns null before load, after dispose, or for an unknown id.
     */
    public static CollageTextureRegion getTexture(String id) {
        if(mTextureMap == null) {
            return null;
        }

        return mTextureMap.get(id);
    }
}
