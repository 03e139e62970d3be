package com.nhn.android.post.network.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.nhn.android.post.BaseApplication;

/**
 * Fetches an image over the app's request queue and shows it in an image view; on failure the view
 * keeps what it showed.
 */
public class ImageDownLoader {

	public void download(String url, final ImageView imageView) {
		ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {

			@Override
			public void onResponse(Bitmap bitmap) {
				imageView.setImageBitmap(bitmap);
			}
		}, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, null);
		BaseApplication.mRequestQueue.add(request);
	}
}
