/*
 * Login state in the "pref_key_login" group: id, pw, cookie, cmsdomain, useridx and reservedid
 * strings, plus auto-login, logged-in and in-progress flags. Id, cookie and useridx are read with
 * refresh set to true, and the rest use the default of false.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.preference;

import android.content.Context;

public class CollageLoginPreference extends CollageDefaultPreference{
	protected static final String PREF_KEY = "pref_key_login";
	
	protected static final String KEY_ID = "key_id";
	protected static final String KEY_PW = "key_pw";
	protected static final String KEY_COOKIE = "key_cookie";
	protected static final String KEY_AUTOLOGIN = "key_autologin";
	protected static final String KEY_CMSDOMAIN = "key_cmsdomain";
	protected static final String KEY_USERIDX = "key_useridx";
	protected static final String KEY_RESERVEDID = "key_reservedid";
	protected static final String KEY_ISINLOGGING = "key_is_in_logging";
	protected static final String KEY_ISLOGINED = "key_isLogined";
	

	CollageLoginPreference(Context context) {
		super(context, PREF_KEY);
	}
	/**
	 * Takes a boxed Boolean and unboxes it, so null throws NullPointerException before anything is
	 * written.
	 */
	public void setIsInLoggingProcess(Boolean isInLoggingProcess){
		setPreference(KEY_ISINLOGGING, isInLoggingProcess.booleanValue());
	}
	public boolean isInLoggingProcess(){
		return getPreferenceBoolean(KEY_ISINLOGGING, false);
	}

	/**
	 * Passes refresh true to CollagePreferenceCash, unlike getPw and most other string getters;
	 * returns an empty string when absent.
	 */
	public String getId(){
		return getPreferenceString(KEY_ID, "", true);
	}
	
	public void setId(String id){
		setPreference(KEY_ID, id);
	}
	
	public String getPw(){
		return getPreferenceString(KEY_PW, "");
	}
	
	public void setPw(String pw){
		setPreference(KEY_PW, pw);
	}
	
	public String getCookie(){
		return getPreferenceString(KEY_COOKIE, "", true);
	}
	
	public void setCookie(String cookie){
		setPreference(KEY_COOKIE, cookie);
	}
	
	public boolean isAutoLogin(){
		return getPreferenceBoolean(KEY_AUTOLOGIN, false);
	}
	
	public void setAutoLogin(boolean isAutoLogin){
		setPreference(KEY_AUTOLOGIN, isAutoLogin);
	}
	
	public String getCmsdomain(){
		return getPreferenceString(KEY_CMSDOMAIN, "");
	}
	
	public void setCmsdomain(String cmsdomain){
		setPreference(KEY_CMSDOMAIN, cmsdomain);
	}
	/**
	 * Unlike the other string getters, this returns null rather than an empty string when nothing
	 * is stored.
	 */
	public String getUseridx(){
		return getPreferenceString(KEY_USERIDX, null, true);
	}
	
	public void setUseridx(String useridx){
		setPreference(KEY_USERIDX, useridx);
	}
	
	public String getReservedid(){
		return getPreferenceString(KEY_RESERVEDID, "");
	}
	
	public void setReservedid(String reservedid){
		setPreference(KEY_RESERVEDID, reservedid);
	}
	
	/**
	 * Writes under "key_isLogined", a separate entry from the in-progress flag stored under
	 * "key_is_in_logging".
	 */
	public void setIsLoggined(boolean isLoggined){
		setPreference(KEY_ISLOGINED, isLoggined);
	}
	
	public boolean isLoggined(){
		return getPreferenceBoolean(KEY_ISLOGINED, false);
	}
}
