/*
 * Wraps one MyLocationSKeyResult, which stays null until setResult is called.
 */
package com.navercorp.android.smarteditor.location.result;

public class MyLocationSKeyContainer {	
	
	private MyLocationSKeyResult result = null;

	public MyLocationSKeyResult getResult() {
		return result;
	}

	public void setResult(MyLocationSKeyResult result) {
		this.result = result;
	}
}
