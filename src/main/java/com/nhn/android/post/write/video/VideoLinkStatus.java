/*
 * Maps numeric link status codes to named values, and marks only COMPLETE as success.
 */
package com.nhn.android.post.write.video;

public enum VideoLinkStatus {
	NO_DATA(-1),
	COMPLETE(0),
	CAN_NOT_LINK(10),
	NO_VIDEO_DATA(20),
	PERMITION_DENIED(30)
	;
	
	int status;
	
	VideoLinkStatus(int status) {
		this.status = status;
	}
	
	/**
	 * Searches the values in order; an unknown code such as 5 gives NO_DATA, and 20 gives
	 * NO_VIDEO_DATA.
	 */
	public static VideoLinkStatus find(int status) {
		for (VideoLinkStatus videoLinkStatus : values()) {
			if (videoLinkStatus.getStatus() == status) {
				return videoLinkStatus;
			}
		}
		
		return NO_DATA;
	}

	public int getStatus() {
		return status;
	}
	
	public boolean isSuccess() {
		return this == COMPLETE;
	}
}
