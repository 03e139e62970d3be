/*
 * Holds no state or behaviour beyond a no-argument constructor.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.photoinfraexif;

public class PhotoInfraExifDAO {

	public PhotoInfraExifDAO() {
	}
}
