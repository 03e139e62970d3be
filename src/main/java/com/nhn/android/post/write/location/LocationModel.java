package com.nhn.android.post.write.location;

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
