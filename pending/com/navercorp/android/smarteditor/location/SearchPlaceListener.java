/*
 * Callbacks that SearchPlaceActivity implements so that the SearchPlaceController it creates can
 * deliver list pages (null on failure), a coordinate's address, photo places, and a request to
 * hide the small loading dialog.
 */
package com.navercorp.android.smarteditor.location;

import java.util.ArrayList;

public interface SearchPlaceListener {

	public void onRequestSearchPlaceList(ArrayList<LocationModel> result, boolean isError);

	public void onRequestCoordToAddr(SearchPlaceController.MyLocationAddress myLocationAddress, boolean isRecommendedLocation);

	public void onRequestPhotoPlaceList(ArrayList<LocationModel> result);

	public void onRequestHideSimpleLoading();
	
}
