/*
 * Plain holder for an ID and an agreement flag string; both private fields stay null until their
 * setters run.
 */
package com.navercorp.android.smarteditor.location.result;

public class BodyContainer {
	private String ID;
	private String AGREE_YN;
	
	public String getAGREE_YN() {
		return AGREE_YN;
	}
	public String getID() {
		return ID;
	}
	public void setAGREE_YN(String aGREE_YN) {
		AGREE_YN = aGREE_YN;
	}
	public void setID(String iD) {
		ID = iD;
	}
}
