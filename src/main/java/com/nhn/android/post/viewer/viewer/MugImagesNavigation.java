/*
 * Describes one image entry (id, href, media type, index and a data image id). It can be passed
 * across Android components as a Parcelable.
 */
package com.nhn.android.post.viewer.viewer;

import android.os.Parcel;
import android.os.Parcelable;

public class MugImagesNavigation implements Parcelable {

	private String id;
	private String href;
	private String mediaType;
	private int index;
	private String dataImageId;

	public MugImagesNavigation(String id, String href, String mediaType, int index, String dataImageId) {
		this.id = id;
		this.href = href;
		this.mediaType = mediaType;
		this.index = index;
		this.dataImageId = dataImageId;
	}

	/**
	 * Reads fields in the exact order writeToParcel writes them: id, href, mediaType, index.
	 * dataImageId is not part of the parcel, so it stays null here.
	 */
	public MugImagesNavigation(Parcel parcel) {
		this.id = parcel.readString();
		this.href = parcel.readString();
		this.mediaType = parcel.readString();
		this.index = parcel.readInt();
	}

	@Override
	public String toString() {
		return "id=" + id + " href=" + href + " mediaType=" + mediaType + " index=" + index + "dataImageId=" + dataImageId;
	}

	/**
	 * Android uses this creator to rebuild instances and arrays when unparcelling.
	 */
	public static final Parcelable.Creator<MugImagesNavigation> CREATOR = new Parcelable.Creator<MugImagesNavigation>() {
		@Override
        public MugImagesNavigation[] newArray(int size) {
			return new MugImagesNavigation[size];
		}

		@Override
        public MugImagesNavigation createFromParcel(Parcel parcel) {
			return new MugImagesNavigation(parcel);
		}
	};

	/**
	 * The write order must stay in step with the Parcel constructor, or the fields will be read
	 * into the wrong members.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(href);
		dest.writeString(mediaType);
		dest.writeInt(index);
	}

	@Override
    public int describeContents() {
		return 0;
	}

    public String getDataImageId() {
        return dataImageId;
    }

    public String getHref() {
		return href;
	}

	public String getId() {
		return id;
	}

	public int getIndex() {
		return index;
	}

	public String getMediaType() {
		return mediaType;
	}

}
