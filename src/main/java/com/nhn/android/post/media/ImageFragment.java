/*
 * Builds a bare fit-center ImageView in onCreateView. It fills the view with a downsampled bitmap
 * of the file path only when the arguments carry the decode flag, and releases that bitmap in
 * onDestroyView.
 */
package com.nhn.android.post.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

/**
 * One page of the gallery preview: the picture at the "URL" path, decoded only when the picker
 * allows it.
 */
public class ImageFragment extends Fragment {

	private ImageView imageView;
	private Bitmap bitmap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		imageView = new ImageView(inflater.getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Without arguments or without the flag, the view stays empty.
		if (args != null && args.getBoolean("com.nhn.android.post.media.ImageFragment.galleryAllowDecode", false)) {
			bitmap = decode(args.getString("URL"), getResources().getDisplayMetrics().widthPixels);
			imageView.setImageBitmap(bitmap);
		}
		return imageView;
	}

	private static Bitmap decode(String path, int maxSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Picks the largest power of two that keeps the longer side at or above maxSize. For a
		// 4000-pixel side and maxSize 1080: 4000/2 = 2000 passes, so the sample becomes 2; then
		// 4000/4 = 1000 fails, so the image decodes at 2000.
		while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSize) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	@Override
	public void onDestroyView() {
		if (imageView != null) {
			// Detaches the bitmap from the view before recycling it.
			imageView.setImageDrawable(null);
		}
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		super.onDestroyView();
	}
}
