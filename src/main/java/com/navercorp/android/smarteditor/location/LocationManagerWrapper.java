/*
 * Fetches the system LocationManager from the given context and keeps that same context as its
 * GPSListener, so the context must implement GPSListener or the constructor throws
 * ClassCastException.
 */
package com.navercorp.android.smarteditor.location;

import android.content.Context;
import android.location.Criteria;
import android.location.LocationManager;

public class LocationManagerWrapper {
    public static interface GPSListener {
        public void onGpsEvent();
    }

    public LocationManager locationManager;
    public Criteria criteria;

    public GPSListener gpsListener;


    public LocationManagerWrapper(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.gpsListener = (GPSListener) context;
    }
}
