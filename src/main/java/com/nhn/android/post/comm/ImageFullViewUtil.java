package com.nhn.android.post.comm;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.imageviewer.ImageViewActivity;
import com.nhn.android.post.viewer.MugViewerViewType;
import com.nhn.android.post.viewer.model.ImageFileVO;
import com.nhn.android.post.viewer.viewer.MugImagesNavigation;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens images full screen in the image viewer.
 */
public class ImageFullViewUtil {

	/**
	 * One image alone, without a page number.
	 */
	public static void startImageViewActivity(BaseActivity activity, String imageUrl) {
		ArrayList<MugImagesNavigation> images = new ArrayList<MugImagesNavigation>();
		images.add(new MugImagesNavigation(imageUrl, imageUrl, "image", 1, imageUrl));
		ImageViewActivity.open(activity, images, "1", null, MugViewerViewType.getDefaultType(), false, true);
	}

	/**
	 * The post's images in order, numbered from 1, each known by its image id.
	 */
	public static ArrayList<MugImagesNavigation> convertToImageNavigation(List<ImageFileVO> imageFiles) {
		ArrayList<MugImagesNavigation> images = new ArrayList<MugImagesNavigation>();
		if (imageFiles == null) {
			return images;
		}
		for (int i = 0; i < imageFiles.size(); i++) {
			ImageFileVO imageFile = imageFiles.get(i);
			images.add(new MugImagesNavigation(imageFile.getObjectId(), imageFile.getImageUrl(), "image", i + 1, imageFile.getImageId()));
		}
		return images;
	}
}
