package com.navercorp.android.smarteditor.location;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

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

	/**
	 * Reads a coordinate of the place search API, written "longitude,latitude".
	 */
	public static SimpleCoordinate getCoordFromResult(String coordinate) {
		String[] parts = StringUtils.split(coordinate, ',');
		return new SimpleCoordinate(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
	}

	/**
	 * The photos' coordinates with each place once: photos taken at the same spot ask for its
	 * places once.
	 */
	public static List<SimpleCoordinate> getPhotoCoordSet(List<SimpleCoordinate> coordinates) {
		List<SimpleCoordinate> set = new ArrayList<SimpleCoordinate>();
		for (SimpleCoordinate coordinate : coordinates) {
			boolean known = false;
			for (SimpleCoordinate kept : set) {
				known |= kept.getLongitude() == coordinate.getLongitude() && kept.getLatitude() == coordinate.getLatitude();
			}
			if (!known) {
				set.add(coordinate);
			}
		}
		return set;
	}
}
