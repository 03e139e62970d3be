/*
 * Abstract fragment contract for collage screens: check availability, save the result, clear the
 * shown bitmap, and refresh images from lists of picture info.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.nhn.android.post.write.attach.PostImageSizeType;

import java.util.List;

public abstract class CollageBaseFragmant extends Fragment {

	public abstract boolean isAvailable();
	public abstract boolean saveImage(String path, PostImageSizeType sizeType);
	/**
	 * Scoped-storage form of saveImage: it takes a file name and returns a Uri instead of a
	 * boolean.
	 */
	public abstract Uri saveImageWithScopeStorageMode(String fileName, PostImageSizeType sizeType);
	public abstract void clearImageViewBitmap();
	public abstract void refreshOneImage(int contentIndex, List<CollagePictureInfoVO> dataList);
	public abstract void refreshLinkImages(List<CollagePictureInfoVO> dataList);

}
