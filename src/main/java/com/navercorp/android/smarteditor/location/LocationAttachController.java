package com.navercorp.android.smarteditor.location;

import android.app.Activity;
import android.content.Intent;

import com.navercorp.android.smarteditor.SEStateStorageProvider;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the place search for a result. The positions of the document's images go along, so the
 * screen can offer the places where the photos were taken.
 */
public class LocationAttachController {
	public static final String EXTRA_TITLE = "com.navercorp.android.smarteditor.location.activity.title";
	public static final String EXTRA_PHOTO_EXIF_LIST = "photoExifList";

	/** The place search screen, started by name: the app's place search, shared by both editors. */
	private static final String SEARCH_PLACE_ACTIVITY = "com.nhn.android.post.write.location.SearchPlaceActivity";

	private final Activity activity;

	public LocationAttachController(Activity activity) {
		this.activity = activity;
	}

	public void showLocationAttachView(int requestCode, List<SEPosition> imageLocations) {
		showLocationAttachView(requestCode, null, imageLocations);
	}

	public void showLocationAttachView(int requestCode, String title, List<SEPosition> imageLocations) {
		Intent intent = new Intent().setClassName(activity, SEARCH_PLACE_ACTIVITY);
		if (title != null) {
			intent.putExtra(EXTRA_TITLE, title);
		}
		intent.putExtra(EXTRA_PHOTO_EXIF_LIST, toCoordinates(imageLocations));
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * For a card: the card index and the card's target slot are kept in the activity's state
	 * bundle, where the card reads them back with the result.
	 */
	public void showLocationAttachView(int requestCode, List<SEPosition> imageLocations, int cardIndex, String keyName) {
		if (activity instanceof SEStateStorageProvider) {
			((SEStateStorageProvider) activity).bundle().putInt(SEStateStorageProvider.Key.CARD_INDEX, cardIndex);
			((SEStateStorageProvider) activity).bundle().putString(SEStateStorageProvider.Key.CARD_TARGET_COMPONENT, keyName);
		}
		showLocationAttachView(requestCode, imageLocations);
	}

	private static ArrayList<SimpleCoordinate> toCoordinates(List<SEPosition> positions) {
		ArrayList<SimpleCoordinate> coordinates = new ArrayList<SimpleCoordinate>();
		if (positions == null) {
			return coordinates;
		}
		for (SEPosition position : positions) {
			coordinates.add(new SimpleCoordinate(position.getLongitudeField().fieldValue().doubleValue(),
					position.getLatitudeField().fieldValue().doubleValue()));
		}
		return coordinates;
	}
}
