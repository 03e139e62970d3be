package com.nhn.android.post.write.publish;

import com.nhn.android.post.write.attach.VideoAttach;

/**
 * A video waiting for upload, with where it sits in the post: the clip's index and number and the
 * attachment's index in that clip.
 */
public class VideoAttachWrapper {

	private final VideoAttach videoAttach;
	private final int clipIndex;
	private final int clipNo;
	private final int attachIndex;

	public VideoAttachWrapper(VideoAttach videoAttach, int clipIndex, int clipNo, int attachIndex) {
		this.videoAttach = videoAttach;
		this.clipIndex = clipIndex;
		this.clipNo = clipNo;
		this.attachIndex = attachIndex;
	}

	public VideoAttach getVideoAttach() {
		return videoAttach;
	}

	public int getClipIndex() {
		return clipIndex;
	}

	public int getClipNo() {
		return clipNo;
	}

	public int getAttachIndex() {
		return attachIndex;
	}
}
