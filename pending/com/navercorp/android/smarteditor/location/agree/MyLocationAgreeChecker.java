package com.navercorp.android.smarteditor.location.agree;

import com.navercorp.android.smarteditor.location.LocationBaseActivity;

public class MyLocationAgreeChecker {
	public LocationBaseActivity activity;
	public MyLocationAgreeListener listener;
	public boolean agreed;
	
	public MyLocationAgreeChecker(LocationBaseActivity activity, boolean agreed) {
		this.activity = (LocationBaseActivity) activity;
		// The activity must also implement MyLocationAgreeListener, or this cast throws
		// ClassCastException.
		this.listener = (MyLocationAgreeListener) activity;
		this.agreed = agreed;
	}
}
