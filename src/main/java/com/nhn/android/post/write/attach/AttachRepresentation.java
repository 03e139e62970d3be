/*
 * A Jackson-serializable record of the attachment chosen as representative: its clip number,
 * attachment id, path and type. It is filled from a photo or video attachment. As a
 * RepsentativeInfo, it can be compared with editor items by id or path.
 */
package com.nhn.android.post.write.attach;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nhn.android.post.tools.JacksonUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AttachRepresentation implements RepsentativeInfo{

	private int clipNo = 0;
	private String attachId;
	private String path;
	private Attach.ATTACH_TYPE type;

	/**
	 * Lets Jackson create an instance before filling the fields from JSON.
	 */
	public AttachRepresentation(){

	}

	public AttachRepresentation(int paramClipNo, Attach attach) {
		clipNo = paramClipNo;
		setAttach(attach);
	}

	public void setAttach(Attach attach) {
		// Dispatches on the declared type and casts to the matching subclass. Types other than
		// photo or video leave every field unchanged.
		if (attach.getType().isPhoto()) {
			setPhotoAttach((PhotoAttach) attach);
		} else if (attach.getType().isVideoType()) {
			setVideoAttach((VideoAttach) attach);
		}
	}

	public void setPhotoAttach(PhotoAttach photoAttach) {
		type = photoAttach.getType();
		attachId = photoAttach.getImageId();
		path = photoAttach.getPath();
	}

	public void setVideoAttach(VideoAttach videoAttach) {
		type = videoAttach.getType();
		// For videos, the attachment id is the post video id rather than an image id.
		attachId = videoAttach.getPostVideoId();
		path = videoAttach.getPath();
	}

	public String toJson() {
		return JacksonUtils.jsonFromObject(this);
	}

	@Override
	public String getAttachId() {
		return attachId;
	}

	@Override
	public String getAttachPath() {
		return path;
	}

	public int getClipNo() {
		return clipNo;
	}

	public String getPath() {
		return path;
	}

	public Attach.ATTACH_TYPE getType() {
		return type;
	}

	public void setAttachId(String attachId) {
		this.attachId = attachId;
	}

	public void setClipNo(int clipNo) {
		this.clipNo = clipNo;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setType(Attach.ATTACH_TYPE type) {
		this.type = type;
	}
}
