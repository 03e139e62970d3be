/*
 * Holds four text fields of a key reply: msg, rtncd, skey and sval. Each is private, null until
 * set, and stored by its setter with no checks.
 */
package com.navercorp.android.smarteditor.location.result;

public class MyLocationSKeyResult {

	private String msg;
	private String rtncd;
	private String skey;
	private String sval;

	public String getMsg() {
		return msg;
	}
	public String getRtncd() {
		return rtncd;
	}
	public String getSkey() {
		return skey;
	}
	public String getSval() {
		return sval;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setRtncd(String rtncd) {
		this.rtncd = rtncd;
	}
	public void setSkey(String skey) {
		this.skey = skey;
	}
	public void setSval(String sval) {
		this.sval = sval;
	}
}
