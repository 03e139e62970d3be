package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.photoinfraexif;

/**
 * The error part of a photo-infra EXIF answer: its code and message.
 */
public class PhotoInfraExifErrorResult {
	private String code;
	private String message;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
