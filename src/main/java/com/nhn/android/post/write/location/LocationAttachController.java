package com.nhn.android.post.write.location;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the post editor's place search; the place comes back to request 10210 as
 * "com.nhn.android.post.MapInfo".
 */
public class LocationAttachController {

	private final Activity activity;

	public LocationAttachController(Activity activity) {
		this.activity = activity;
	}

	public void showLocationAttachView() {
		Intent intent = new Intent().setClassName(activity, "com.nhn.android.post.write.location.SearchPlaceActivity");
		activity.startActivityForResult(intent, 10210);
	}
}
