/*
 * Maps the integer status of a video-link response to named cases; only COMPLETE counts as
 * success.
 */
package com.navercorp.android.smarteditor.videolink;

public enum VideoLinkStatus {
	NO_DATA(-1), // Unknown
	COMPLETE(0),
	CAN_NOT_LINK(10),
	NO_VIDEO_DATA(20),
	PERMITION_DENIED(30),
	;

	int status;

	VideoLinkStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Linear search over the values; an unknown code such as 40 falls back to NO_DATA, which is
	 * not success.
	 */
	public static VideoLinkStatus find(int status) {
		for (VideoLinkStatus remoteError : VideoLinkStatus.values()) {
			if (remoteError.getStatus() == status) {
				return remoteError;
			}
		}
		return NO_DATA;
	}

	public boolean isSuccess() {
		return this == COMPLETE;
	}
}
