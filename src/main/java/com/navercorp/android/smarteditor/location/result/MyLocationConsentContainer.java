/*
 * Pairs the result part and the body part of a consent reply; both start null, so callers must
 * check them before use.
 */
package com.navercorp.android.smarteditor.location.result;

public class MyLocationConsentContainer {

	ResultContainer RESULT = null;
	BodyContainer BODY = null;
	
	public BodyContainer getBODY() {
		return BODY;
	}
	public ResultContainer getRESULT() {
		return RESULT;
	}
	public void setBODY(BodyContainer bODY) {
		BODY = bODY;
	}
	public void setRESULT(ResultContainer rESULT) {
		RESULT = rESULT;
	}
}
