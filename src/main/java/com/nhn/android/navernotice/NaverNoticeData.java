/*
 * Holds one notice, filled by setField with one call per XML element. seq and type are parsed as
 * ints, so non-numeric text throws NumberFormatException. The link, version and exposure fields
 * are trimmed; title, content, body and the flag fields keep their text as sent. osVersion is ALL
 * when its element is absent. validNotice starts true and is the only field with a public setter.
 */
package com.nhn.android.navernotice;

import java.io.Serializable;

/**
 * One notice of the notice list, as the notice server sends it (one element per field).
 */
public class NaverNoticeData implements Serializable {
	/**
	 * Changing this makes serialized copies made with the old value unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private int seq;
	private int type;
	private String title;
	private String content;
	private String body;
	private String linkURL;
	private String osVersion = "ALL";
	private String updateVersion;
	private String required;
	private String appStoreYN;
	private String closeOPT;
	private String provide;
	private String expsStartDate;
	private String expsStartTime;
	private String expsEndDate;
	private String expsEndTime;
	private boolean validNotice = true;

	public int getSeq() { return seq; }
	public int getType() { return type; }
	public String getTitle() { return title; }
	public String getContent() { return content; }
	public String getBody() { return body; }
	public String getLinkURL() { return linkURL; }
	public String getOsVersion() { return osVersion; }
	public String getUpdateVersion() { return updateVersion; }
	public String getRequired() { return required; }
	public String getAppStoreYN() { return appStoreYN; }
	public String getCloseOPT() { return closeOPT; }
	public String getProvide() { return provide; }
	public String getExpsStartDate() { return expsStartDate; }
	public String getExpsStartTime() { return expsStartTime; }
	public String getExpsEndDate() { return expsEndDate; }
	public String getExpsEndTime() { return expsEndTime; }
	public boolean getValidNotice() { return validNotice; }

	public void setValidNotice(boolean validNotice) {
		this.validNotice = validNotice;
	}

	/**
	 * Sets the field that an element of the notice list names; unknown names are ignored.
	 */
	void setField(String name, String value) {
		// A repeated element overwrites the earlier value; for example "seq" with text " 12 " sets
		// seq to 12, and "abc" throws before any change.
		switch (name) {
			case "seq": seq = Integer.parseInt(value.trim()); break;
			case "type": type = Integer.parseInt(value.trim()); break;
			case "title": title = value; break;
			case "content": content = value; break;
			case "body": body = value; break;
			case "linkURL": linkURL = value.trim(); break;
			case "osVersion": osVersion = value.trim(); break;
			case "updateVersion": updateVersion = value.trim(); break;
			case "required": required = value; break;
			case "appStoreYN": appStoreYN = value; break;
			case "closeOPT": closeOPT = value; break;
			case "provide": provide = value; break;
			case "expsStartDate": expsStartDate = value.trim(); break;
			case "expsStartTime": expsStartTime = value.trim(); break;
			case "expsEndDate": expsEndDate = value.trim(); break;
			case "expsEndTime": expsEndTime = value.trim(); break;
			default: break;
		}
	}
}
