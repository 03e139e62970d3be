/*
 * Pairs the system LocationManager with a GPS event listener taken from the same context, so the
 * context passed in must implement GPSListener or construction throws ClassCastException.
 */
package com.nhn.android.post.write.location;

import android.content.Context;
import android.location.Criteria;
import android.location.LocationManager;

public class LocationManagerWrapper {

    public LocationManager locationManager;

    public GPSListener gpsListener;

    public Criteria criteria;

    public static interface GPSListener {

        void onGpsEvent();
    }

    public LocationManagerWrapper(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        gpsListener = (GPSListener) context;
    }
}
