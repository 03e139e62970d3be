package com.navercorp.android.smarteditor.location;

import org.apache.commons.lang3.StringUtils;

/**
 * Helpers for picked places.
 */
public class LocationUtils {
	/**
	 * Places of the domestic (Naver) search have numeric ids; those of the Google search do not.
	 */
	public static boolean isLocalPlaceId(String placeId) {
		return StringUtils.isNotEmpty(placeId) && StringUtils.isNumeric(placeId);
	}
}
