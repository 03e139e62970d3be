/*
 * Holds the result of resolving a video link, read from JSON and passed between Android components
 * as a Parcelable. Unknown JSON fields are ignored, and the Parcel constructor reads fields in the
 * same order that writeToParcel writes them.
 */
package com.nhn.android.post.write.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * JSON fields that have no matching property are skipped, so new server fields do not fail
 * parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoLinkResult implements Parcelable {
	/**
	 * A numeric result code; VideoLinkStatus.find can turn it into a named status.
	 */
	private int status;
	private String source;
	private String videoId;
	private String vendor;
	private String title;
	private String thumbnail;
	private String type;
	private String videoTemplate;
	private String videoTemplateSource;
	private int width;
	private int height;

	public VideoLinkResult() {	}

	/**
	 * Reads fields in the exact order writeToParcel writes them; changing one order without the
	 * other mixes up the values.
	 */
	public VideoLinkResult(Parcel in) {
		this.status = in.readInt();
		this.source = in.readString();
		this.videoId = in.readString();
		this.vendor = in.readString();
		this.title = in.readString();
		this.thumbnail = in.readString();
		this.type = in.readString();
		this.videoTemplate = in.readString();
		this.videoTemplateSource = in.readString();
		this.width = in.readInt();
		this.height = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.status);
		dest.writeString(this.source);
		dest.writeString(this.videoId);
		dest.writeString(this.vendor);
		dest.writeString(this.title);
		dest.writeString(this.thumbnail);
		dest.writeString(this.type);
		dest.writeString(this.videoTemplate);
		dest.writeString(this.videoTemplateSource);
		dest.writeInt(this.width);
		dest.writeInt(this.height);
	}

	@Override
	public int describeContents() {
		// No file descriptors are stored, so no special content flags apply.
		return 0;
	}

	/**
	 * Lets Android rebuild instances and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<VideoLinkResult> CREATOR = new Parcelable.Creator<VideoLinkResult>() {
		@Override
		public VideoLinkResult createFromParcel(Parcel source) {
			return new VideoLinkResult(source);
		}

		@Override
		public VideoLinkResult[] newArray(int size) {
			return new VideoLinkResult[size];
		}
	};

	public int getHeight() {
		return height;
	}
	public String getSource() {
		return source;
	}
	public int getStatus() {
		return status;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public String getTitle() {
		return title;
	}
	public String getType() {
		return type;
	}
	public String getVendor() {
		return vendor;
	}
	public String getVideoId() {
		return videoId;
	}
	public String getVideoTemplate() {
		return videoTemplate;
	}
	public String getVideoTemplateSource() {
		return videoTemplateSource;
	}

	public int getWidth() {
		return width;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setVendor(String vendor) {
		this.vendor = vendor;
	}
	public void setVideoId(String video_id) {
		this.videoId = video_id;
	}
	public void setVideoTemplate(String video_template) {
		this.videoTemplate = video_template;
	}
	public void setVideoTemplateSource(String video_template_source) {
		this.videoTemplateSource = video_template_source;
	}
	public void setWidth(int width) {
		this.width = width;
	}
}
