/*
 * Holds one server answer about a video link and carries it between components as a Parcelable,
 * for example as the result extra of the link activity. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them: an int, nine strings, then two ints. Adding,
 * removing or reordering a field means changing both methods together, or later values are read
 * into the wrong members.
 */
package com.navercorp.android.smarteditor.videolink;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoLinkResult implements Parcelable{
	/**
	 * Read through VideoLinkStatus.find, where only 0 counts as success.
	 */
	private int status; // 0 (complete), -1 (Unknown), 10 (can't link), 20 (no video)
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
	
	public VideoLinkResult() {
	}

	public VideoLinkResult(Parcel in) {
		status = in.readInt();
		source = in.readString();
		videoId = in.readString();
		vendor = in.readString();
		title = in.readString();
		thumbnail = in.readString();
		type = in.readString();
		videoTemplate = in.readString();
		videoTemplateSource = in.readString();
		width = in.readInt();
		height = in.readInt();
	}

	@Override
	public int describeContents() {
		// Zero because no file descriptors are written to the parcel.
		return 0;
	}
	
	/**
	 * Used by the platform to rebuild single instances and arrays from a Parcel, as when the
	 * result extra is read.
	 */
	public static final Parcelable.Creator<VideoLinkResult> CREATOR = new Parcelable.Creator<VideoLinkResult>() {
		public VideoLinkResult createFromParcel(Parcel in) {
			return new VideoLinkResult(in);
		}

		public VideoLinkResult[] newArray(int size) {
			return new VideoLinkResult[size];
		}
	};

	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(status);
		out.writeString(source);
		out.writeString(videoId);
		out.writeString(vendor);
		out.writeString(title);
		out.writeString(thumbnail);
		out.writeString(type);
		out.writeString(videoTemplate);
		out.writeString(videoTemplateSource);
		out.writeInt(width);
		out.writeInt(height);
	}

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

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public void setVideoTemplateSource(String videoTemplateSource) {
		this.videoTemplateSource = videoTemplateSource;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
