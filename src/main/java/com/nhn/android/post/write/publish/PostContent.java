/*
 * Holds the post body that is read or sent as JSON: the title, the clip list, the attachment list,
 * the hasToc flag, and the volume type and number; unknown JSON fields are ignored.
 */
package com.nhn.android.post.write.publish;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Post Content
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PostContent {

	private String title;
	/**
	 * Clips and attachments are separate lists of ClipParam and AttachParam, and both stay null
	 * until set.
	 */
	private List<ClipParam> clips;
	private List<AttachParam> attachs;
	private boolean hasToc;
	private String volumeType;
	private int volumeNo;
	/**
	 * Starts false and changes only through setbCoverChange.
	 */
	private boolean bCoverChange = false;

	public List<AttachParam> getAttachs() {
		return attachs;
	}

	public List<ClipParam> getClips() {
		return clips;
	}

	public String getTitle() {
		return title;
	}

	public int getVolumeNo() {
		return volumeNo;
	}

	public String getVolumeType() {
		return volumeType;
	}

	public boolean isHasToc() {
		return hasToc;
	}

	public boolean isbCoverChange() {
		return bCoverChange;
	}

	public void setAttachs(List<AttachParam> attachs) {
		this.attachs = attachs;
	}

	public void setClips(List<ClipParam> clips) {
		this.clips = clips;
	}

	public void setHasToc(boolean hasToc) {
		this.hasToc = hasToc;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVolumeNo(int volumeNo) {
		this.volumeNo = volumeNo;
	}

	public void setVolumeType(String volumeType) {
		this.volumeType = volumeType;
	}

	public void setbCoverChange(boolean bCoverChange) {
		this.bCoverChange = bCoverChange;
	}
}
