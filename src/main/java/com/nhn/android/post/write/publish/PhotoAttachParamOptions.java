/*
 * Carries a photo's coordinates into the attachment's options; the PhotoAttach constructor copies
 * the two doubles once, so later changes to the photo do not reach this object.
 */
package com.nhn.android.post.write.publish;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nhn.android.post.write.attach.PhotoAttach;

/**
 * Options for "image" attachments, nested under the attachment's "options": where the photo was taken.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PhotoAttachParamOptions extends PostAttachParamOptions {

	private double latitude;
	private double longitude;

	/**
	 * Jackson builds the options through this constructor and then the setters, so both
	 * coordinates start at 0.
	 */
	public PhotoAttachParamOptions() {
		super();
	}

	public PhotoAttachParamOptions(PhotoAttach photoAttach) {
		this.latitude = photoAttach.getLatitude();
		this.longitude = photoAttach.getLongitude();
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
