/*
 * Shows one SNS image inside the preview pager. onCreate reads the image URL and a decode flag
 * from the arguments, onCreateView loads the URL into the image view with Glide only when the flag
 * is set, and onDestroy releases the views.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.sns;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.navercorp.android.smarteditorextends.gallerypicker.R;

public class GalleryPickerSnsImageFragment extends Fragment {

	@SuppressWarnings("unused")
	public final static String LOG_TAG = GalleryPickerSnsImageFragment.class.getSimpleName();

	private ImageView imageView;
	private RelativeLayout rootLayout;
	private Bitmap myBitmap;
	private String path;
	private boolean allowDecode = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle args = getArguments();
		path = args.getString("URL");
		// The flag defaults to false, so the image is loaded only when the arguments explicitly
		// allow decoding.
		allowDecode = args.getBoolean("com.navercorp.android.ugceditor.ImageFragment.galleryAllowDecode", false);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootLayout = (RelativeLayout) inflater.inflate(R.layout.gp_fragment_sns_image_preview, container, false);
		imageView = (ImageView) rootLayout.findViewById(R.id.gallery_picker_preview_imageview);
		if (allowDecode){
			// Glide.with(this) ties the request to this fragment's lifecycle.
			Glide.with(this).load(path).into(imageView);
		}

		return rootLayout;
	}

	@Override
	public void onDestroy() {
		releaseMemory();
		super.onDestroy();
	}

	@Override
	public void onResume(){
		super.onResume();



	}

	/**
	 * fragment 메모리 해제를 위해 사용
	 */
	public void releaseMemory() {
		// Clears the bitmap, the drawable and the view references; a second call finds them null
		// and returns early.
		if (myBitmap != null) {
			myBitmap.recycle();
			myBitmap = null;
		}
		if (imageView != null) {
			imageView.setImageDrawable(null);
		}
		if (rootLayout == null) {
			return;
		}
		rootLayout.removeView(imageView);
		imageView = null;
		rootLayout = null;
	}
}
