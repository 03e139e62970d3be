/*
 * Network kinds, each holding a display name plus a legacy type code and a transport type code.
 * The codes are plain ints set once by the constructor, and entries such as DUMMY and LOWPAN use
 * -1 in one field.
 */
package com.naver.login.core.util;

public enum NetworkUtil$NetworkType {
	BLUETOOTH("Bluetooth", 7, 2),
	DUMMY("Dummy", 8, -1),
	ETHERNET("Ethernet", 9, 3),
	CELLULAR("Mobile", 0, 0),
	DIAL_UP("Dial-Up Hotspot", 4, -1),
	HIPRI("High Priority Network", 5, -1),
	MMS("Multimedia Message Service", 2, -1),
	SUPL("Secure User Plane Location", 3, -1),
	VPN("Virtual Private Network", 17, 4),
	WIFI("Wi-Fi", 1, 1),
	WIMAX("WIMAX", 6, -1),
	WIFI_AWARE("Neighbor Awareness Network", -1, 5),
	LOWPAN("Low-Power Personal Area", -1, 6);

	/**
	 * Public and non-final, so any caller can reassign these values on the shared enum constants.
	 */
	public String displayName;
	public int legacyType;
	public int transportType;

	private NetworkUtil$NetworkType(String displayName, int legacyType, int transportType) {
		this.displayName = displayName;
		this.legacyType = legacyType;
		this.transportType = transportType;
	}
}
