/*
 * Represents a map location in a post and turns it into the content tag stored in the post body. A
 * LocationModel seeds the fields and a fresh attachment id; getContent packs the fields into JSON,
 * encodes it with PostUrlEncoder and wraps it through ClipAttachManager.makeContentTag under the
 * LOCATION type name. Center and marker coordinates start equal, the latitude and longitude
 * setters keep them equal, and the plain getters read the center pair.
 */
package com.nhn.android.post.write.attach;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nhn.android.post.tools.PostUrlEncoder;
import com.nhn.android.post.write.location.LocationModel;

import org.json.JSONException;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true) 
public class LocationAttach extends Attach { 
	private double centerLatitude; 
	private double centerLongitude;
	private String address;
	private String locationType;
	private double markerLatitude;
	private double markerLongitude;
	private String placeId;
	private String postLocationId;
	private String thumbnailUrl;
	private String title;
	private String type;
	private int zoomLevel;
	
	public LocationAttach() {
		super();
	}
	
	public LocationAttach(LocationModel model) { 
		this();
		// Each attachment built from a model gets a new id, passed as the first argument of its
		// content tag.
		postLocationId = ClipAttachManager.makeAttchId();
		locationType = model.getLocationType();
		thumbnailUrl = model.getThumbnailUrl();
		placeId = model.getPlaceId();
		title = model.getTitle();
		address = model.getAddress();
		zoomLevel = model.getZoomLevel();
		// Center and marker both take the model's one coordinate pair, so the marker starts at the
		// map center.
		centerLongitude = model.getLongitude();
		centerLatitude = model.getLatitude();
		markerLongitude = model.getLongitude();
		markerLatitude = model.getLatitude();
		type = model.getType();
	}
	
	public ATTACH_TYPE getType(){
		return ATTACH_TYPE.LOCATION;
	}
	
	/**
	 * Rebuilt from the current fields on every call, so setter changes appear in the next tag.
	 */
	public String getContent() {
		return ClipAttachManager.makeContentTag(postLocationId, 
				ATTACH_TYPE.LOCATION.getName(), getLocationDataJson().toString());
	}

	/**
	 * org.json drops a key whose String value is null, so missing fields are absent from the
	 * output rather than written as null.
	 */
	private CharSequence getLocationDataJson() {
		JSONObject jsonObject = new JSONObject();
		
		try {
			jsonObject.put("locationType", locationType);
			jsonObject.put("placeId", placeId);
			jsonObject.put("thumbnailUrl", thumbnailUrl);
			jsonObject.put("title", title);			
			jsonObject.put("address", address);
			jsonObject.put("zoomLevel", zoomLevel);
			jsonObject.put("centerLongitude", centerLongitude);
			jsonObject.put("centerLatitude", centerLatitude);
			jsonObject.put("markerLongitude", markerLongitude);
			jsonObject.put("markerLatitude", markerLatitude);
			jsonObject.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return PostUrlEncoder.encode(jsonObject.toString());
	}
	
	// locationAttach 용량은 contents 내용물 수로 파악
	public long getSize(){
		return getContent().length();
	}

	public String getAddress() {
		return address;
	}
	public double getCenterLatitude() {
		return centerLatitude;
	}
	public double getCenterLongitude() {
		return centerLongitude;
	}
	public double getLatitude() {
		return centerLatitude;
	}
	
	public String getLocationType() {
		return locationType;
	}
	public double getLongitude() {
		return centerLongitude;
	}
	public String getMapTitle() {
		return title;
	}
	public String getMapType() {
		return type;
	}
	public double getMarkerLatitude() {
		return markerLatitude;
	}
	public double getMarkerLongitude() {
		return markerLongitude;
	}
	public String getPlaceId() {
		return placeId;
	}
	public String getPostLocationId() {
		return postLocationId;
	}
	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
	public int getZoomLevel() {
		return zoomLevel;
	}

	
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * Moves center and marker latitude together.
	 */
	public void setLatitude(double centerLatitude) {
		this.centerLatitude = centerLatitude;
		this.markerLatitude = centerLatitude;
	}

	public void setLocationType(String locationType) {
		this.locationType = locationType;
	}
	public void setLongitude(double centerLongitude) {
		this.centerLongitude = centerLongitude;
		this.markerLongitude = centerLongitude;
	}
	public void setMapTitle(String mapTitle) {
		this.title = mapTitle;
	}
	
	public void setMapType(String mapType) {
		this.type = mapType;
	}
	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}
	public void setPostLocationId(String postLocationId) {
		this.postLocationId = postLocationId;
	}
	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
	public void setZoomLevel(int zoomLevel) {
		this.zoomLevel = zoomLevel;
	}

}
