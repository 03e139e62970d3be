/*
 * Callbacks that SearchPlaceController uses to return place lists, photo place lists and
 * addresses, with null signalling failure.
 */
package com.nhn.android.post.write.location;

import java.util.ArrayList;

public interface SearchPlaceListener {
    public void onRequestSearchPlaceList(ArrayList<LocationModel> locationList, boolean isLocal);

    public void onRequestPhotoPlaceList(ArrayList<LocationModel> locationList);

    public void onRequestCoordToAddr(SearchPlaceController.MyLocationAddress myLocationAddress, boolean isLocal);

    public void onRequestHideSimpleLoading();
}
