/*
 * Abstract fragment that collage screens extend. It saves the composed image to a path, either as
 * a success flag or as a Uri in scoped-storage mode. It also clears bitmaps, reports availability,
 * and refreshes images from CollagePictureInfoVO lists.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerImageSizeType;

import java.util.List;

public abstract class CollageBaseFragmant extends Fragment {

	public abstract boolean saveImage(String saveFilePath, GalleryPickerImageSizeType imageSizeType);

	public abstract Uri saveImageWithScopeStorageMode(String saveFilePath, GalleryPickerImageSizeType imageSizeType);

	public abstract void clearImageViewBitmap();

	public abstract boolean isAvailable();

	public abstract void refreshLinkImages(List<CollagePictureInfoVO> pictureInfoList);

	/**
	 * selectedIndex picks which image in the list is refreshed.
	 */
	public abstract void refreshOneImage(final int selectedIndex, List<CollagePictureInfoVO> selectLinkImagesList);
}
