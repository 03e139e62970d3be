package com.nhn.android.post.write.location;

import com.navercorp.android.smarteditor.location.SearchEngineType;
import com.nhn.android.post.write.location.result.GoogleSearchPlaceResult;
import com.nhn.android.post.write.location.result.GoogleTextSearchResult;
import com.nhn.android.post.write.location.result.SearchPlace;

/**
 * A place attached to a post: the editor library's place with the post's location kind, map
 * thumbnail and place type.
 */
public class LocationModel extends com.navercorp.android.smarteditor.location.LocationModel {

	private String locationType;
	private String thumbnailUrl;
	private String type;

	public LocationModel(String locationType, String thumbnailUrl, String placeId, String title, String address,
			int zoomLevel, double longitude, double latitude, String type) {
		this.locationType = locationType;
		this.thumbnailUrl = thumbnailUrl;
		this.type = type;
		setPlaceId(placeId);
		setTitle(title);
		setAddress(address);
		setZoomLevel(zoomLevel);
		setLongitude(longitude);
		setLatitude(latitude);
	}

	public LocationModel() {
	}

	/** A place of the local search; its numeric code is its id. */
	public LocationModel(SearchPlace place, LocationType locationType) {
		this(locationType.getValue(), place.getThumbnail(), String.valueOf(place.getCode()), place.getName(),
				place.getAddress(), DEFAULT_ZOOM_LEVEL, place.getLongitude(), place.getLatitude(), place.getPlaceType());
	}

	/** A place of the Google nearby search. */
	public LocationModel(GoogleSearchPlaceResult place, LocationType locationType) {
		this(locationType.getValue(), null, place.getPlaceId(), place.getName(), place.getVicinity(), DEFAULT_ZOOM_LEVEL,
				place.getGeometry().getLocation().getLng(), place.getGeometry().getLocation().getLat(), null);
		setSearchEngine(SearchEngineType.GOOGLE.getCode());
	}

	/** A place of the Google text search. */
	public LocationModel(GoogleTextSearchResult place, LocationType locationType) {
		this(locationType.getValue(), null, place.getPlaceId(), place.getName(), place.getFormattedAddress(),
				DEFAULT_ZOOM_LEVEL, place.getGeometry().getLocation().getLng(), place.getGeometry().getLocation().getLat(), null);
		setSearchEngine(SearchEngineType.GOOGLE.getCode());
	}

	public String getLocationType() {
		return locationType;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public String getType() {
		return type;
	}
}
