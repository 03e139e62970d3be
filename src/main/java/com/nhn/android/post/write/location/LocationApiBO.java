/*
 * Turns each place lookup into a GET to the URL PostApiUrl gives for an API key, with its
 * parameters built as NameValuePairs and the answer handed to the listener as the given result
 * class. Every call except the autocomplete one goes through get and VolleyJsonHmacRequest.
 * Results and errors come back only through the passed listeners; no method returns data. Single
 * points are sent as x for longitude and y for latitude, while checkLocalCoordinate packs its list
 * into one coordinates value.
 */
package com.nhn.android.post.write.location;

import com.android.volley.Request;
import com.android.volley.Response;
import com.navercorp.android.smarteditor.location.SimpleCoordinate;
import com.nhn.android.post.tools.PostApiUrl;
import com.nhn.android.post.volley.VolleyJsonHmacRequest;
import com.nhn.android.post.volley.tools.NameValuePairs;
import com.nhn.android.post.write.location.result.CheckLocalCoordinateResult;
import com.nhn.android.post.write.location.result.GMapSearchCoordToAddrResult;
import com.nhn.android.post.write.location.result.GMapSearchPlaceResult;
import com.nhn.android.post.write.location.result.GMapTextSearchResult;
import com.nhn.android.post.write.location.result.NMapSearchCoordToAddrResult;
import com.nhn.android.post.write.location.result.NMapSearchPlaceResult;
import com.nhn.android.post.write.location.searchview.VolleyAutoCompleteRequest;
import com.nhn.android.post.write.location.searchview.model.AutoCompleteModel;

import java.util.Collections;
import java.util.List;

/**
 * The place search API: whether coordinates are local, the local and Google place searches,
 * addresses of coordinates and name suggestions. A coordinate goes out as "longitude,latitude",
 * several of them joined by ";".
 */
public class LocationApiBO {

	public static LocationApiBO newInstance() {
		// The object has no fields, so a new instance per use costs nothing.
		return new LocationApiBO();
	}

	public void checkLocalCoordinate(SimpleCoordinate coordinate, Response.Listener<CheckLocalCoordinateResult> listener,
			Response.ErrorListener errorListener) {
		// One coordinate is sent exactly like a list of one.
		checkLocalCoordinate(Collections.singletonList(coordinate), listener, errorListener);
	}

	public void checkLocalCoordinate(List<SimpleCoordinate> coordinates, Response.Listener<CheckLocalCoordinateResult> listener,
			Response.ErrorListener errorListener) {
		StringBuilder value = new StringBuilder();
		for (SimpleCoordinate coordinate : coordinates) {
			// The separator goes only between entries. For example, (127.1, 37.5) and (126.9,
			// 37.6) give 127.1,37.5;126.9,37.6, and an empty list sends an empty value.
			if (value.length() > 0) {
				value.append(';');
			}
			value.append(coordinate.getLongitude()).append(',').append(coordinate.getLatitude());
		}
		get("checkLocalCoordinate", NameValuePairs.newIntance().add("coordinates", value.toString()),
				listener, errorListener, CheckLocalCoordinateResult.class);
	}

	/**
	 * Local keyword search near a point; page and size are passed through unchanged.
	 */
	public void getSearchPlaceList(double longitude, double latitude, int page, int size, String keyword,
			Response.Listener<NMapSearchPlaceResult> listener, Response.ErrorListener errorListener) {
		get("searchPlaceList", coordinate(longitude, latitude).add("page", page).add("size", size).add("query", keyword),
				listener, errorListener, NMapSearchPlaceResult.class);
	}

	/**
	 * The overload is picked by the arguments. Without page and size, this one calls the Google
	 * nearby search and sends the text as keyword, not query.
	 */
	public void getSearchPlaceList(double longitude, double latitude, String keyword,
			Response.Listener<GMapSearchPlaceResult> listener, Response.ErrorListener errorListener) {
		get("googleNearbySearch", coordinate(longitude, latitude).add("keyword", keyword),
				listener, errorListener, GMapSearchPlaceResult.class);
	}

	/**
	 * The token goes in pagetoken and is added even when the caller passes null for a first page.
	 */
	public void getGoogleTextSearchList(String keyword, String nextPageToken,
			Response.Listener<GMapTextSearchResult> listener, Response.ErrorListener errorListener) {
		get("googleTextSearch", NameValuePairs.newIntance().add("query", keyword).add("pagetoken", nextPageToken),
				listener, errorListener, GMapTextSearchResult.class);
	}

	/**
	 * Reverse geocoding through the local service. getGoogleCoordToAddr takes the same parameters
	 * for the Google one.
	 */
	public void getCoordToAddr(double longitude, double latitude,
			Response.Listener<NMapSearchCoordToAddrResult> listener, Response.ErrorListener errorListener) {
		get("coordToAddr", coordinate(longitude, latitude), listener, errorListener, NMapSearchCoordToAddrResult.class);
	}

	public void getGoogleCoordToAddr(double longitude, double latitude,
			Response.Listener<GMapSearchCoordToAddrResult> listener, Response.ErrorListener errorListener) {
		get("googleCoordToAddr", coordinate(longitude, latitude), listener, errorListener, GMapSearchCoordToAddrResult.class);
	}

	/**
	 * Same API as the local keyword search, fixed to page 1 with an empty query, so it lists
	 * nearby places up to size.
	 */
	public void getPhotoPlaceList(double longitude, double latitude, int size,
			Response.Listener<NMapSearchPlaceResult> listener, Response.ErrorListener errorListener) {
		get("searchPlaceList", coordinate(longitude, latitude).add("page", 1).add("size", size).add("query", ""),
				listener, errorListener, NMapSearchPlaceResult.class);
	}

	public void getAutoComplete(String query, Response.Listener<AutoCompleteModel> listener, Response.ErrorListener errorListener) {
		// Unlike the others, this skips get and uses VolleyAutoCompleteRequest, sending the text
		// as q.
		VolleyAutoCompleteRequest.request(Request.Method.GET, PostApiUrl.getFullApisUrl("placeAutoComplete"), listener,
				errorListener, NameValuePairs.newIntance().add("q", query), AutoCompleteModel.class);
	}

	private static NameValuePairs coordinate(double longitude, double latitude) {
		// Longitude goes in x and latitude in y, the same order as the coordinates string.
		return NameValuePairs.newIntance().add("x", longitude).add("y", latitude);
	}

	private static <T> void get(String apiKey, NameValuePairs params, Response.Listener<T> listener,
			Response.ErrorListener errorListener, Class<T> classType) {
		// apiKey is only a name handed to PostApiUrl.getFullApisUrl, and the method is always GET.
		VolleyJsonHmacRequest.request(Request.Method.GET, PostApiUrl.getFullApisUrl(apiKey), listener, errorListener,
				params, classType);
	}
}
