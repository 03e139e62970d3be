package com.nhn.android.post.write.location;

import android.content.Intent;

import com.navercorp.android.smarteditor.location.SimpleCoordinate;
import com.nhn.android.post.constants.MugRequestCode;
import com.nhn.android.post.write.ClipEditorActivity;
import com.nhn.android.post.write.attach.PhotoAttach;
import com.nhn.android.post.write.attach.PhotoViewData;
import com.nhn.android.posteditor.PostEditorViewData;

import java.util.ArrayList;

/**
 * Opens the post editor's place search; the place comes back to request 10210 as
 * "com.nhn.android.post.MapInfo". The positions where the clip's photos were taken go along, so
 * the screen can offer the places near them.
 */
public class LocationAttachController {

	private final ClipEditorActivity activity;

	public LocationAttachController(ClipEditorActivity activity) {
		this.activity = activity;
	}

	public void showLocationAttachView() {
		ArrayList<SimpleCoordinate> photoExifList = new ArrayList<SimpleCoordinate>();
		for (PostEditorViewData data : activity.getPostEditorLayout().getChildDataList()) {
			if (data instanceof PhotoViewData) {
				PhotoAttach photo = ((PhotoViewData) data).getAttach();
				if (photo.getLatitude() != 0 && photo.getLongitude() != 0) {
					photoExifList.add(new SimpleCoordinate(photo.getLongitude(), photo.getLatitude()));
				}
			}
		}
		Intent intent = new Intent().setClassName(activity, "com.nhn.android.post.write.location.SearchPlaceActivity");
		intent.putExtra("photoExifList", photoExifList);
		activity.startActivityForResult(intent, MugRequestCode.WRITE_ATTACH_LOCATION);
	}
}
