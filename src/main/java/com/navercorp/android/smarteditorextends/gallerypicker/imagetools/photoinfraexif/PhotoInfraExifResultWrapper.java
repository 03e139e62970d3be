/*
 * Holds an error object and a result object side by side with plain accessors; nothing here
 * requires either one to be set.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.photoinfraexif;

public class PhotoInfraExifResultWrapper {

	private PhotoInfraExifErrorResult error;
	private PhotoInfraExifResult result;
	
	public PhotoInfraExifErrorResult getError() {
		return error;
	}
	public PhotoInfraExifResult getResult() {
		return result;
	}
	public void setError(PhotoInfraExifErrorResult error) {
		this.error = error;
	}
	public void setResult(PhotoInfraExifResult result) {
		this.result = result;
	}
}
