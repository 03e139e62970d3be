/*
 * Runs asynchronous place and address lookups for a location picker and reports results through
 * SearchPlaceListener. Each entry point first asks LocationApiBO whether a coordinate is local. It
 * then sends either the NMap request or the Google request and turns the response into
 * LocationModel lists or a MyLocationAddress. Keyword search keeps a Google page token across
 * calls, and photo lookups share photoList plus two counters until every coordinate has answered.
 * When searchLocationType has been set through setSearchLocation, it overrides the local check for
 * list searches, and getNextLocationList needs it set before it is called.
 */
package com.nhn.android.post.write.location;

import com.navercorp.android.smarteditor.location.LocationUtils;
import com.navercorp.android.smarteditor.location.SimpleCoordinate;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nhn.android.post.tools.ListUtils;
import com.nhn.android.post.write.location.blackword.BlackWordChecker;
import com.nhn.android.post.write.location.result.CheckLocalCoordinateResult;
import com.nhn.android.post.write.location.result.GMapSearchCoordToAddrResult;
import com.nhn.android.post.write.location.result.GMapSearchPlaceResult;
import com.nhn.android.post.write.location.result.GMapTextSearchResult;
import com.nhn.android.post.write.location.result.GoogleSearchCoordToAddrResult;
import com.nhn.android.post.write.location.result.GoogleSearchPlaceResult;
import com.nhn.android.post.write.location.result.GoogleTextSearchResult;
import com.nhn.android.post.write.location.result.LocalCoordinateResult;
import com.nhn.android.post.write.location.result.NMapSearchCoordToAddrResult;
import com.nhn.android.post.write.location.result.NMapSearchPlaceResult;
import com.nhn.android.post.write.location.result.SearchCoordToAddr;
import com.nhn.android.post.write.location.result.SearchPlace;

import java.util.ArrayList;
import java.util.List;

public class SearchPlaceController {

	/**
	 * Places requested per coordinate when a photo lookup has one coordinate; with two or more,
	 * MULTI_PHOTO_LIST is used, so 2 coordinates ask for 3 places each.
	 */
	private static final int DEFAULT_PHOTO_LIST = 6;
	/**
	 * Serves both as the empty keyword for the Google nearby request and as the "start from the
	 * first page" value of googleApiNextPageToken.
	 */
	private static final String EMPTY_KEYWORD = "";
	private static final boolean LOCAL = true;
	private static final boolean FOREIGN = false;
	/**
	 * Sent with every NMap keyword request; the page number itself comes from the caller's start
	 * argument.
	 */
	private static final int PAGE_SIZE = 20;
	private static final int MULTI_PHOTO_LIST = 3;

	private SearchPlaceListener searchPlaceListener;
	/**
	 * Overwritten by each response handler with the newly converted list before it is passed to
	 * the listener.
	 */
	private ArrayList<LocationModel> locationList;
	/**
	 * Collects results from all coordinates of one photo lookup; it is recreated at each
	 * getPhotoPlaceList(List) call.
	 */
	private ArrayList<LocationModel> photoList;
	private int photoListSize = DEFAULT_PHOTO_LIST;

	/**
	 * Number of coordinates in the current photo lookup; the combined list is delivered once
	 * photoCoordinateIndex reaches it.
	 */
	private int photoCoordinateSize = 0;
	/**
	 * Counts photo responses that have been handled without error; the empty-result case also
	 * counts.
	 */
	private int photoCoordinateIndex = 0;
	/**
	 * Null until setSearchLocation is called; once set, it decides local or foreign for list
	 * searches instead of the check result.
	 */
	private LocationType searchLocationType;
	/**
	 * Empty requests the first Google page, a non-empty value requests the page after it, and null
	 * means no further page exists, so getGoogleSearchPlaceList only hides the loading indicator.
	 */
	private String googleApiNextPageToken = EMPTY_KEYWORD;

	/**
	 * The assignment requires SearchPlaceActivity to implement SearchPlaceListener; every result
	 * or failure is reported through it.
	 */
	public SearchPlaceController(SearchPlaceActivity searchPlaceListener) {
		this.searchPlaceListener = searchPlaceListener;
	}

	public void getMyAddress(double latitude, double longitude) {
		final SimpleCoordinate coordinate = new SimpleCoordinate(latitude, longitude);
		searchSwitchLocation(coordinate);
	}

	/**
	 * A second call before the first lookup finishes resets the shared list and counters, so later
	 * responses from the earlier lookup are added to the new list.
	 */
	public void getPhotoPlaceList(List<SimpleCoordinate> coodinateList) {
		photoList = new ArrayList<LocationModel>();
		photoCoordinateSize = coodinateList.size();
		photoCoordinateIndex = 0;

		if(photoCoordinateSize > 1) {
			photoListSize = MULTI_PHOTO_LIST;
		} else {
			photoListSize = DEFAULT_PHOTO_LIST;
		}
		searchPhotoSwitchLocation(coodinateList);
	}

	/**
	 * On the local path, start is used as the page number; the foreign path ignores it and pages
	 * with the stored token instead.
	 */
	public void getLocationList(double latitude, double longitude, int start, String keyword) {
		final String finalSearchKeyword = keyword;
		final SimpleCoordinate coordinate = new SimpleCoordinate(latitude, longitude);
		final int pageNo = start;
		searchSwitchLocation(coordinate, pageNo, finalSearchKeyword);
	}

	private void searchSwitchLocation(final SimpleCoordinate coordinate, final int pageNo, final String finalSearchKeyword) {
		Response.Listener<CheckLocalCoordinateResult> listener = new Response.Listener<CheckLocalCoordinateResult>() {
			@Override
			public void onResponse(CheckLocalCoordinateResult checkLocalCoordinateResult) {
				// True only when the result list is non-empty, its first item is non-null and the
				// flag is exactly TRUE, so a null flag counts as foreign here.
				boolean existResultData = !ListUtils.isEmpty(checkLocalCoordinateResult.getResult())
						&& checkLocalCoordinateResult.getResult().get(0) != null
						&& Boolean.TRUE.equals(checkLocalCoordinateResult.getResult().get(0).getIsLocalCoordinate());
				switch (getListSwitch(existResultData)) {
					case LIST_MY_LOCAL :
						getSearchPlaceList(coordinate, pageNo, finalSearchKeyword);
						break;
					case LIST_MY_FOREIGN :
						// Clearing the token first makes a fresh search start at page one, even
						// when an earlier search had set it to null after its last page.
						clearNextPageToken();
						getGoogleSearchPlaceList(coordinate,finalSearchKeyword);
						break;
					default : break;
				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// If the check fails, this falls back to Google, clearing the token first so this
				// new search starts from the first page.
				clearNextPageToken();
				getGoogleSearchPlaceList(coordinate,finalSearchKeyword);

			}
		};

		LocationApiBO.newInstance().checkLocalCoordinate(coordinate, listener, errorListener);
	}

	private void getSearchPlaceList(SimpleCoordinate coordinate, int pageNo, String finalSearchKeyword) {
		Response.Listener<NMapSearchPlaceResult> listener = new Response.Listener<NMapSearchPlaceResult>() {
			@Override
			public void onResponse(NMapSearchPlaceResult response) {
				NMapSearchPlaceResult.SearchPlaceMessage.SearchPlaceResult searchPlaceResult = response.getMessage().getResult();
				// A null result becomes an empty list, so the listener still gets a non-null list,
				// reported as local.
				ArrayList<SearchPlace> searchPlaceResultItems = searchPlaceResult != null ? searchPlaceResult.getItems() : new ArrayList<>();
				locationList = portingLocationFromNaver(searchPlaceResultItems);
				// The true flag tells the listener the list came from the local search; the Google
				// path passes false.
				searchPlaceListener.onRequestSearchPlaceList(locationList, true);
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				searchPlaceListener.onRequestSearchPlaceList(null, false);
			}
		};
		// Longitude comes before latitude in this API call, and the same order holds for the other
		// LocationApiBO calls here.
		LocationApiBO.newInstance().getSearchPlaceList(coordinate.getLongitude(), coordinate.getLatitude(), pageNo, PAGE_SIZE, finalSearchKeyword, listener, errorListener);
	}

	private void getGoogleSearchPlaceList(SimpleCoordinate coordinate, String searchKeyword) {
		// A null token means the last page has already been loaded
		if(googleApiNextPageToken == null) {
			searchPlaceListener.onRequestHideSimpleLoading();
			return;
		}

		Response.Listener<GMapTextSearchResult> listener = new Response.Listener<GMapTextSearchResult>() {
			@Override
			public void onResponse(GMapTextSearchResult response) {
				// The token is stored before conversion, so the next getNextLocationList call
				// continues after this page or stops if the token is now null.
				getNextPageToken(response.getNextPageToken());
				ArrayList<GoogleTextSearchResult> searchPlaceResultItems = response.getResults();
				locationList = portingLocationFromGoogleTextSearch(searchPlaceResultItems);
				searchPlaceListener.onRequestSearchPlaceList(locationList, false);
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				searchPlaceListener.onRequestSearchPlaceList(null, false);
			}
		};
		// The keyword goes through checkSearchBlackword before it is sent, and the current token
		// selects the page.
		LocationApiBO.newInstance().getGoogleTextSearchList(BlackWordChecker.checkSearchBlackword(searchKeyword), googleApiNextPageToken,  listener, errorListener);
	}


	private void searchSwitchLocation(final SimpleCoordinate coordinate) {
		// A latitude or longitude of exactly zero is treated as missing and is reported as failure
		// without any request.
		if(coordinate == null || coordinate.getLatitude() == 0 || coordinate.getLongitude() == 0) {
			searchPlaceListener.onRequestCoordToAddr(null, false);
			return;
		}

		Response.Listener<CheckLocalCoordinateResult> listener = new Response.Listener<CheckLocalCoordinateResult>() {
			@Override
			public void onResponse(CheckLocalCoordinateResult checkLocalCoordinateResult) {

				// Unlike the keyword path, a missing check result or a null flag is reported as
				// failure rather than falling back to Google.
				if(checkLocalCoordinateResult == null || ListUtils.isEmpty(checkLocalCoordinateResult.getResult())) {
					searchPlaceListener.onRequestCoordToAddr(null, false);
					return;
				}

				LocalCoordinateResult result = checkLocalCoordinateResult.getResult().get(0);

				if(result == null || result.getIsLocalCoordinate() == null) {
					searchPlaceListener.onRequestCoordToAddr(null, false);
					return;
				}

				// Unboxing cannot throw here because the null flag has already returned above.
				boolean existResultData = result.getIsLocalCoordinate();

				switch (getAddressSwitch(existResultData)) {
					case COORD_MY_LOCAL :
						getCoordToAddr(coordinate);
						break;
					case COORD_MY_FOREIGN :
						getGoogleCoordToAddr(coordinate);
						break;
					default : break;
				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				searchPlaceListener.onRequestCoordToAddr(null, false);
			}
		};
		LocationApiBO.newInstance().checkLocalCoordinate(coordinate, listener, errorListener);
	}

	private void getCoordToAddr(final SimpleCoordinate coordinate) {
		Response.Listener<NMapSearchCoordToAddrResult> listener = new Response.Listener<NMapSearchCoordToAddrResult>() {
			@Override
			public void onResponse(NMapSearchCoordToAddrResult response) {
				// Only the first item is used, giving the name and address of the returned
				// location.
				if(ListUtils.isEmpty(response.getMessage().getResult().getItems())) {
					searchPlaceListener.onRequestCoordToAddr(null, false);
					return;
				}
				SearchCoordToAddr searchCoordToAddr = response.getMessage().getResult().getItems().get(0);
				MyLocationAddress myLocationAddress = new MyLocationAddress(searchCoordToAddr.getName(), searchCoordToAddr.getAddress());
				searchPlaceListener.onRequestCoordToAddr(myLocationAddress, true);
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				searchPlaceListener.onRequestCoordToAddr(null, false);
			}
		};
		LocationApiBO.newInstance().getCoordToAddr(coordinate.getLongitude(), coordinate.getLatitude(), listener, errorListener);
	}

	/**
	 * Uses the formatted address for both name and address; the success callback passes false,
	 * which for the isLocal parameter marks the address as foreign.
	 */
	public void getGoogleCoordToAddr(final SimpleCoordinate coordinate) {
		Response.Listener<GMapSearchCoordToAddrResult> listener = new Response.Listener<GMapSearchCoordToAddrResult>() {
			@Override
			public void onResponse(GMapSearchCoordToAddrResult response) {

				// A null or empty list is reported as failure; otherwise the first element is read.
				if(ListUtils.isEmpty(response.getResults())) {
					searchPlaceListener.onRequestCoordToAddr(null, false);
					return;
				}

				GoogleSearchCoordToAddrResult coordToAddrResult = response.getResults().get(0);
				MyLocationAddress myLocationAddress = new MyLocationAddress(coordToAddrResult.getFormattedAddress(), coordToAddrResult.getFormattedAddress());
				searchPlaceListener.onRequestCoordToAddr(myLocationAddress, false);
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				searchPlaceListener.onRequestCoordToAddr(null, false);
			}
		};
		LocationApiBO.newInstance().getGoogleCoordToAddr(coordinate.getLongitude(), coordinate.getLatitude(), listener, errorListener);
	}

	/**
	 * One check request covers the whole list, and each returned entry is routed separately using
	 * the coordinate string it carries.
	 */
	private void searchPhotoSwitchLocation(List<SimpleCoordinate> coodinateList) {
		final List<SimpleCoordinate> coordinateList = coodinateList;
		Response.Listener<CheckLocalCoordinateResult> listener = new Response.Listener<CheckLocalCoordinateResult>() {
			@Override
			public void onResponse(CheckLocalCoordinateResult checkLocalCoordinateResult) {

				for(LocalCoordinateResult result: checkLocalCoordinateResult.getResult()) {

					String resultCoordinate = result.getCoordinate();
					// Only an explicit FALSE counts as foreign here, so a null flag is treated as
					// local, the reverse of the keyword search rule.
					boolean existResultData = !Boolean.FALSE.equals(result.getIsLocalCoordinate());

					switch (getPhotoSwitch(existResultData)) {
						case LIST_PHOTO_LOCAL :
							// The returned coordinate string is turned back into a
							// SimpleCoordinate by LocationUtils.getCoordFromResult before the
							// per-point request.
							getPhotoPlaceList(LocationUtils.getCoordFromResult(resultCoordinate));
							break;
						case LIST_PHOTO_FOREIGN :
							getGooglePhotoPlaceList(LocationUtils.getCoordFromResult(resultCoordinate));
							break;
						default :
							break;
					}
				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// If the check fails, every original coordinate is sent to the local place search.
				for(SimpleCoordinate coordinate: coordinateList) {
					getPhotoPlaceList(coordinate);
				}
			}
		};
		LocationApiBO.newInstance().checkLocalCoordinate(coordinateList, listener, errorListener);
	}


	/**
	 * Results are appended as responses arrive, so the order of photoList follows response order,
	 * not the order of the input coordinates.
	 */
	private void getPhotoPlaceList(SimpleCoordinate coordinate) {
		Response.Listener<NMapSearchPlaceResult> listener = new Response.Listener<NMapSearchPlaceResult>() {
			@Override
			public void onResponse(NMapSearchPlaceResult response) {
				NMapSearchPlaceResult.SearchPlaceMessage.SearchPlaceResult searchPlaceResult = response.getMessage().getResult();
				ArrayList<SearchPlace> searchPlaceResultItems = searchPlaceResult != null ? searchPlaceResult.getItems() : new ArrayList<>();
				locationList = portingLocationFromNaver(searchPlaceResultItems);
				// Only the success path advances the counter; the error listener reports null
				// directly.
				photoCoordinateIndex++;

				for(LocationModel locationModel: locationList) {
					photoList.add(locationModel);
				}

				// With photoCoordinateSize 2, the first response moves the index to 1 and nothing
				// is sent; the second moves it to 2 and delivers the combined list.
				if(photoCoordinateIndex == photoCoordinateSize) {
					searchPlaceListener.onRequestPhotoPlaceList(photoList);
				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				searchPlaceListener.onRequestPhotoPlaceList(null);
			}
		};
		LocationApiBO.newInstance().getPhotoPlaceList(coordinate.getLongitude(), coordinate.getLatitude(), photoListSize, listener, errorListener);
	}

	private void getGooglePhotoPlaceList(SimpleCoordinate coordinate) {

		Response.Listener<GMapSearchPlaceResult> listener = new Response.Listener<GMapSearchPlaceResult>() {
			@Override
			public void onResponse(GMapSearchPlaceResult response) {

				// A ZERO_RESULTS status adds nothing to photoList but still advances the counter.
				if(response.getStatus().equals("ZERO_RESULTS")) {
					photoCoordinateIndex++;
					if(photoCoordinateIndex == photoCoordinateSize) {
						searchPlaceListener.onRequestPhotoPlaceList(photoList);
					}
					return;
				}

				ArrayList<GoogleSearchPlaceResult> searchPlaceResultItems = response.getResults();
				ArrayList<GoogleSearchPlaceResult> filterResultItems = new ArrayList<>();
				// Google results are cut to photoListSize locally; for example, 20 results with a
				// size of 3 keep the first three.
				for(int i=0;i<photoListSize && i<searchPlaceResultItems.size();i++) {
					filterResultItems.add(searchPlaceResultItems.get(i));
				}

				locationList = portingLocationFromGoogleSearchPlace(filterResultItems);
				photoCoordinateIndex++;

				for(LocationModel locationModel: locationList) {
					photoList.add(locationModel);
				}

				if(photoCoordinateIndex == photoCoordinateSize) {
					searchPlaceListener.onRequestPhotoPlaceList(photoList);
				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				searchPlaceListener.onRequestPhotoPlaceList(null);
			}
		};

		// This overload takes the empty keyword and no page size, which is why the trimming above
		// is needed.
		LocationApiBO.newInstance().getSearchPlaceList(coordinate.getLongitude(), coordinate.getLatitude(), EMPTY_KEYWORD, listener, errorListener);
	}

	/**
	 * Continues in whichever direction setSearchLocation chose; if the type is neither local nor
	 * foreign, no request is made.
	 */
	public void getNextLocationList(double latitude, double longitude, int start, String searchKeyword) {
		final int pageNo = start;
		final String finalSearchKeyword = searchKeyword;
		final SimpleCoordinate coordinate = new SimpleCoordinate(latitude, longitude);

		if(LocationType.isLocal(searchLocationType.getValue())) {
			getSearchPlaceList(coordinate, pageNo, finalSearchKeyword);
		} else if(LocationType.isForeign(searchLocationType.getValue())) {
			getGoogleSearchPlaceList(coordinate,finalSearchKeyword);
		}
	}

	/**
	 * Wraps each item as a LOCAL LocationModel and keeps the order of the input.
	 */
	private ArrayList<LocationModel> portingLocationFromNaver(ArrayList<SearchPlace> searchPlaceList) {
		ArrayList<LocationModel> touristObjectArrayList = new ArrayList<LocationModel>();
		for (SearchPlace searchResultItem : searchPlaceList) {
			LocationModel locationModel = new LocationModel(searchResultItem, LocationType.LOCAL);
			touristObjectArrayList.add(locationModel);
		}
		return touristObjectArrayList;
	}

	/**
	 * Each model is FOREIGN; its address is replaced by changeDokdoAddress applied to the title,
	 * and the model is then passed to changeDokdoByPlaceId.
	 */
	private ArrayList<LocationModel> portingLocationFromGoogleSearchPlace(ArrayList<GoogleSearchPlaceResult> googleSearchPlaceList) {
		ArrayList<LocationModel> touristObjectArrayList = new ArrayList<LocationModel>();
		for (GoogleSearchPlaceResult searchResultItem : googleSearchPlaceList) {
			LocationModel locationModel = new LocationModel(searchResultItem, LocationType.FOREIGN);
			locationModel.setAddress(BlackWordChecker.changeDokdoAddress(locationModel.getTitle()));
			BlackWordChecker.changeDokdoByPlaceId(locationModel);
			touristObjectArrayList.add(locationModel);
		}
		return touristObjectArrayList;
	}

	/**
	 * Applies the same conversion and BlackWordChecker steps as the nearby-search version, but to
	 * text-search results.
	 */
	private ArrayList<LocationModel> portingLocationFromGoogleTextSearch(ArrayList<GoogleTextSearchResult> googleSearchPlaceList) {
		ArrayList<LocationModel> touristObjectArrayList = new ArrayList<LocationModel>();
		for (GoogleTextSearchResult searchResultItem : googleSearchPlaceList) {
			LocationModel locationModel = new LocationModel(searchResultItem, LocationType.FOREIGN);
			locationModel.setAddress(BlackWordChecker.changeDokdoAddress(locationModel.getTitle()));
			BlackWordChecker.changeDokdoByPlaceId(locationModel);
			touristObjectArrayList.add(locationModel);
		}
		return touristObjectArrayList;
	}

	/**
	 * A null or empty token both become null, which marks the last page; for example, a response
	 * with no token stops further foreign paging.
	 */
	private void getNextPageToken(String nextPageToken) {
		if(nextPageToken == null || nextPageToken.isEmpty()) {
			googleApiNextPageToken = null;
		} else {
			googleApiNextPageToken = nextPageToken;
		}
	}

	/**
	 * A set searchLocationType takes priority; only when it is null or neither local nor foreign
	 * does existData choose, with true meaning local.
	 */
	public LocationApiType getListSwitch(boolean existData) {
		if(searchLocationType != null) {
			if(LocationType.isLocal(searchLocationType.getValue())) {
				return LocationApiType.LIST_MY_LOCAL;
			} else if(LocationType.isForeign(searchLocationType.getValue())) {
				return LocationApiType.LIST_MY_FOREIGN;
			}
		}

		if(existData) {
			return LocationApiType.LIST_MY_LOCAL;
		} else {
			return LocationApiType.LIST_MY_FOREIGN;
		}
	}

	/**
	 * For photo lookups, true picks the local place search and false picks the Google nearby
	 * search.
	 */
	private LocationApiType getPhotoSwitch(boolean existData) {
		if(existData) {
			return LocationApiType.LIST_PHOTO_LOCAL;
		} else {
			return LocationApiType.LIST_PHOTO_FOREIGN;
		}
	}

	private LocationApiType getAddressSwitch(boolean existData) {
		if(existData) {
			return LocationApiType.COORD_MY_LOCAL;
		} else {
			return LocationApiType.COORD_MY_FOREIGN;
		}
	}

	/**
	 * Resets to empty, the first-page value, rather than null, which would block the next Google
	 * request.
	 */
	private void clearNextPageToken() {
		googleApiNextPageToken = EMPTY_KEYWORD;
	}

	public void setSearchLocation(LocationType searchLocationType) {
		this.searchLocationType = searchLocationType;
	}

	/**
	 * Holds the name and address given to onRequestCoordToAddr; the Google path puts the same
	 * formatted address in both fields.
	 */
	public class MyLocationAddress {
		private String name;
		private String address;

		public MyLocationAddress(String name, String address) {
			this.name = name;
			this.address = address;
		}

		public String getAddress() {
			return address;
		}

		public String getName() {
			return name;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
