/*
 * Holds the status part of a consent reply: a date, a result code, a result message and a screen
 * id, all as strings. Because codes are text, comparing them needs string equality rather than
 * numeric checks.
 */
package com.navercorp.android.smarteditor.location.result;

public class ResultContainer {
	private String DATE ;
	private String RESULT_CODE;
	private String RESULT_MESSAGE;
	private String SCREENID;
	
	public String getDATE() {
		return DATE;
	}
	public String getRESULT_CODE() {
		return RESULT_CODE;
	}
	public String getRESULT_MESSAGE() {
		return RESULT_MESSAGE;
	}
	public String getSCREENID() {
		return SCREENID;
	}
	public void setDATE(String dATE) {
		DATE = dATE;
	}
	public void setRESULT_CODE(String rESULT_CODE) {
		RESULT_CODE = rESULT_CODE;
	}
	public void setRESULT_MESSAGE(String rESULT_MESSAGE) {
		RESULT_MESSAGE = rESULT_MESSAGE;
	}
	public void setSCREENID(String sCREENID) {
		SCREENID = sCREENID;
	}
}
