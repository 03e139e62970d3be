/*
 * Holds a click-log domain and short click codes, grouped by prefix into update, event and normal
 * sets; it has no behavior.
 */
package com.nhn.android.navernotice;

public class NClickConstant {

	public static final String NCLICKS_DOMAIN = "clicklog.example";
	
	/**
	 * These codes are plain text, and NClickSender.send puts any code into its query string
	 * without encoding it.
	 */
	public static final String UPDATE_UPDATE = "upd.update"; 
	public static final String UPDATE_LATER = "upd.later";
	public static final String UPDATE_MANDATORY = "upd.mandatory";
	
	public static final String EVENT_GO = "evt.go";
	public static final String EVENT_OK = "evt.ok";
	public static final String EVENT_CANCEL = "evt.cancel";
	public static final String EVENT_NEVER = "evt.never";
	public static final String EVENT_00DAY = "evt.00day";
	public static final String EVENT_CLOSE = "evt.X";
	public static final String EVENT_NEVER_CLOSE = "evt.neverX";
	public static final String EVENT_00DAY_CLOSE = "evt.00dayX";
	
	public static final String NORMAL_GO = "nrm.go";
	public static final String NORMAL_OK = "nrm.ok";
	public static final String NORMAL_CANCEL = "nrm.cancel";
	
}
