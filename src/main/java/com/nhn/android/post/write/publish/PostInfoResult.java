/*
 * Jackson-mapped holder for a post loaded for editing: author name, contents, content metadata,
 * member and user ids, volume number and volume type. Setters store values as given with no
 * checks. Int fields stay 0 when the JSON omits them.
 */
package com.nhn.android.post.write.publish;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Lets JSON carrying extra properties deserialize without failing; those properties are dropped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PostInfoResult{
	private String authorName;
	private PostContent contents;
	private VolumeParam contentsMetaData;
	private int memberNo;
	private String userId;
	private int volumeNo;
	private String volumeType;
	public String getAuthorName() {
		return authorName;
	}
	public PostContent getContents() {
		return contents;
	}
	public VolumeParam getContentsMetaData() {
		return contentsMetaData;
	}
	public int getMemberNo() {
		return memberNo;
	}
	public String getUserId() {
		return userId;
	}
	public int getVolumeNo() {
		return volumeNo;
	}
	public String getVolumeType() {
		return volumeType;
	}
	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}
	public void setContents(PostContent contents) {
		this.contents = contents;
	}
	public void setContentsMetaData(VolumeParam contentsMetaData) {
		this.contentsMetaData = contentsMetaData;
	}
	public void setMemberNo(int memberNo) {
		this.memberNo = memberNo;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setVolumeNo(int volumeNo) {
		this.volumeNo = volumeNo;
	}
	public void setVolumeType(String volumeType) {
		this.volumeType = volumeType;
	}
	
	
}
